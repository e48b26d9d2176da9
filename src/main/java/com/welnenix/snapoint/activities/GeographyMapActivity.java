/*
 * Shows a pager of one snap point's score album pictures over a map, fetched by point id. onCreate
 * injects, reads the id from the intent and starts an asynchronous geography fetch while a spinner
 * is shown; the result fills mPoint and the pager. Tapping a pager item opens the gallery for a
 * result, and a successful gallery return reloads the album from SnapPointManager and resets the
 * pager. A marker click opens the profile of the snap point that owns the current pager picture.
 */
package com.welnenix.snapoint.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.activities.gallery.SnapPointGalleryActivity;
import com.welnenix.snapoint.annotations.SaveInteger;
import com.welnenix.snapoint.annotations.SaveSerializable;
import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.content.SnapPointManager;
import com.welnenix.snapoint.holdr.Holdr_ActivityUserMap;
import com.welnenix.snapoint.intents.Requests;
import com.welnenix.snapoint.model.Cluster;
import com.welnenix.snapoint.model.PagedResultsResponse;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.SnapPoint;
import com.welnenix.snapoint.model.SnapPointSummary;
import com.welnenix.snapoint.utils.Logger;
import com.google.android.gms.maps.model.LatLng;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GeographyMapActivity extends MapViewHostActivity {

    /**
     * Builds the launch intent; onCreate reads the same snapPointId extra.
     */
    public static Intent getIntent(Context context, int snapPointId){
        Intent i = new Intent(context, GeographyMapActivity.class);
        i.putExtra("snapPointId", snapPointId);
        return i;
    }

    @Inject SnapPointManager mPointManager;
    @SaveInteger("pointId") private int mSnapPointId;
    private Holdr_ActivityUserMap mHoldr;
    @SaveSerializable("point") private SnapPoint mPoint;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        ((SnapPointApp) getApplication()).inject(this);
        setContentView(R.layout.activity_user_map);
        mHoldr = new Holdr_ActivityUserMap(findViewById(android.R.id.content));

        if (!getIntent().hasExtra("snapPointId")) finish();
        mSnapPointId = getIntent().getIntExtra("snapPointId", 0);

        // The spinner is hidden again by either callback in fetchGeography, on success or on
        // error.
        mHoldr.mapSpinner.setVisibility(View.VISIBLE);
        mHoldr.mapSpinner.show();
        fetchGeography();
    }
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the gallery request triggers a reload; any other result
        // leaves the pager as it was.
        if (resultCode == RESULT_OK && requestCode == Requests.START_GALLERY) {
            // get the updated album and re-set it on the map
            PagedResultsResponse<Picture> album = mPointManager.getPointAlbum(mSnapPointId);
            mPoint.setScoreAlbum(album);
            // Resetting both the point's album and the pager keeps them in the same order, which
            // the click handlers rely on when they index by pager position.
            mHoldr.mapViewPager.setAlbum(album, mMapItemClick);
        }
    }

    /**
     * Looks up the clicked picture by the pager's current position, which assumes the pager and
     * the score album share the same order. The gallery opens on the score album (type 0) at that
     * picture.
     */
    private View.OnClickListener mMapItemClick = new View.OnClickListener() {
        @Override public void onClick(View v) {
            int currentItem = mHoldr.mapViewPager.getCurrentItem();
            Picture currentPic = mPoint.getScoreAlbum().get(currentItem);
            startActivityForResult(SnapPointGalleryActivity.getIntent(GeographyMapActivity.this, currentPic.getSnapPointId(), 0, currentItem,
                    currentPic.getId(), currentPic.getSnapPointName()), Requests.START_GALLERY);
        }
    };

    /**
     * Map callbacks other than the int marker click do nothing here, and shouldAddMarkerToMap
     * returns false.
     */
    @Override public void onMarkerClick(SnapPointSummary point) { /* no-op */ }
    @Override public void onMarkerClick(Cluster cluster) { /* no-op */ }
    @Override public void onMarkerClick(Picture pic) { /* no-op */ }
    @Override public void onMapClick(final LatLng location) { /* no-op */ }
    @Override public boolean shouldAddMarkerToMap() { return false; }
    @Override public void onCameraChange() { /* no-op */ }

    @Override public void onMarkerClick(int position) {
        // The size check guards the lookup: with 3 pictures, current item 2 passes and current
        // item 3 is skipped. The position argument is not read; the pager's current item picks the
        // picture.
        if (mPoint.getScoreAlbum().size() > mHoldr.mapViewPager.getCurrentItem()) {
            int pointId = mPoint.getScoreAlbum().get(mHoldr.mapViewPager.getCurrentItem()).getSnapPointId();
            startActivity(SnapPointProfileActivity.getIntent(this, pointId));
        }
    }

    private void fetchGeography() {
        // observeOn moves both callbacks to the main thread, since each of them touches views.
        mPointManager.getGeography(mSnapPointId).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<SnapPoint>() {
                    @Override public void call(SnapPoint response) {
                        mPoint = response;
                        // mMapItemClick is passed along with the album so that each pager item
                        // opens the gallery at its own index.
                        mHoldr.mapViewPager.setAlbum(mPoint.getScoreAlbum(), mMapItemClick);
                        mHoldr.mapSpinner.hide();
                    }
                },
                new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        Logger.debug("problem fetching Geography");
                        Logger.error(throwable);
                        mHoldr.mapSpinner.hide();
                    }
                }
        );
    }
}
