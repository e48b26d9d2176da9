/*
 * Shows one profile's gallery of pictures on a map with a pager, chosen by the profile id and
 * gallery type in the launching intent. onCreate injects ProfileManager, looks up the profile and
 * gives the pager the gallery and a shared click listener. Tapping a pager item opens the gallery
 * screen for a result; on return the album is fetched again and the pager is moved to the returned
 * index. Marker and map taps use the pager's current position to open a snap point profile, or the
 * main screen at that picture's coordinates.
 */
package com.welnenix.snapoint.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.activities.gallery.ProfileGalleryActivity;
import com.welnenix.snapoint.annotations.SaveInteger;
import com.welnenix.snapoint.annotations.SaveSerializable;
import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.content.ProfileManager;
import com.welnenix.snapoint.holdr.Holdr_ActivityUserMap;
import com.welnenix.snapoint.intents.Requests;
import com.welnenix.snapoint.model.Cluster;
import com.welnenix.snapoint.model.PagedResultsResponse;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.Profile;
import com.welnenix.snapoint.model.SnapPointSummary;
import com.welnenix.snapoint.utils.GAUtil;
import com.google.android.gms.maps.model.LatLng;

import javax.inject.Inject;

public class UserMapActivity extends MapViewHostActivity {

    @SaveInteger("profileId") private int mProfileId;
    @SaveInteger("galleryType") private int mGalleryType;
    @SaveSerializable("profile") private Profile mProfile;
    /**
     * Set by the application's inject(this) call in onCreate and null before it, so ProfileManager
     * is used only after that call.
     */
    @Inject ProfileManager mProfileManager;

    private Holdr_ActivityUserMap mHoldr;

    /**
     * Writes the extras under userId and gallery_type, the keys onCreate reads back; changing one
     * side without the other leaves onCreate with defaults or finishing.
     */
    public static Intent getIntent(Context context, int profileId, int galleryType) {
        Intent i = new Intent(context, UserMapActivity.class);
        i.putExtra("userId", profileId);
        i.putExtra("gallery_type", galleryType);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!getIntent().hasExtra("userId")) {
            finish();
        }

        ((SnapPointApp) getApplication()).inject(this);

        setContentView(R.layout.activity_user_map);
        mHoldr = new Holdr_ActivityUserMap(findViewById(android.R.id.content));

        // A missing gallery_type extra gives 0, and a profile that ProfileManager cannot supply is
        // handled below by finishing.
        mProfileId = getIntent().getIntExtra("userId", 0);
        mProfile = mProfileManager.getProfile(mProfileId);
        mGalleryType = getIntent().getIntExtra("gallery_type", 0);

        if (mProfile == null) {
            finish();
        } else {
            // mMapItemClick is a field initializer, so it already exists when onCreate passes it
            // to the pager.
            mHoldr.mapViewPager.setAlbum(mProfile.getGalleryForType(mGalleryType), mMapItemClick);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == Requests.START_GALLERY) {
            // returning from the gallery
            // fetch updated album and set the item click listener again
            int index = data.getIntExtra("startIndex", mHoldr.mapViewPager.getCurrentItem());
            PagedResultsResponse<Picture> album =
                    mProfileManager.getProfileAlbum(mProfileId, mGalleryType);
            mHoldr.mapViewPager.setAlbum(album, mMapItemClick);
            // The position is set after setAlbum so that it indexes into the freshly fetched
            // album.
            mHoldr.mapViewPager.setCurrentItem(index);
        }
    }

    /**
     * Shared by every pager item; the current pager position becomes the gallery's starting index,
     * and onActivityResult reads startIndex back, falling back to the current position.
     */
    private View.OnClickListener mMapItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            GAUtil.trackEvent(UserMapActivity.this, "user_map", "item_click", "", 0);
            startActivityForResult(ProfileGalleryActivity.getIntent(UserMapActivity.this,
                            mProfileId,
                            mGalleryType,
                            mHoldr.mapViewPager.getCurrentItem(),
                            mProfile.getNickname()),
                    Requests.START_GALLERY);
        }
    };

    @Override
    public void onMarkerClick(int markerPosition) {
        GAUtil.trackEvent(this, "user_map", "marker_click", "", 0);
        // Guards the get below: with a gallery of 3 pictures and current item 3, the tap does
        // nothing.
        if(mProfile.getGalleryForType(mGalleryType).size() > mHoldr.mapViewPager.getCurrentItem()){
            int snapPointId = mProfile.getGalleryForType(mGalleryType)
                    .get(mHoldr.mapViewPager.getCurrentItem()).getSnapPointId();
            startActivity(SnapPointProfileActivity.getIntent(this, snapPointId));
        }
    }

    @Override
    public void onMarkerClick(Cluster cluster) {
        // not clusters here
    }

    @Override
    public void onMarkerClick(SnapPointSummary summary) {
        // no sp summaries here
    }

    @Override
    public void onMarkerClick(Picture picture) {
        GAUtil.trackEvent(this, "user_map", "marker_click", "", 0);
        // Opened for a result with SNAP_POINT_PROFILE_REQUEST; onActivityResult here acts only on
        // START_GALLERY, so this result goes no further than the superclass.
        startActivityForResult(SnapPointProfileActivity.getIntent(this, picture.getSnapPointId()), Requests.SNAP_POINT_PROFILE_REQUEST);

    }

    @Override
    public void onMapClick(LatLng latLng) {
        GAUtil.trackEvent(this, "user_map", "map_click", "", 0);
        // As in onMarkerClick, a position past the end, as in an empty gallery, has no picture.
        if (mProfile.getGalleryForType(mGalleryType).size() <= mHoldr.mapViewPager.getCurrentItem()) {
            return;
        }
        Picture currentPicture = mProfile.getGalleryForType(mGalleryType)
                .get(mHoldr.mapViewPager.getCurrentItem());
        // MainActivity receives the current picture's coordinates as lat and lng extras.
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("lat", currentPicture.getLat());
        i.putExtra("lng", currentPicture.getLng());
        startActivity(i);
    }

    @Override
    public void onCameraChange() {

    }

    @Override
    public boolean shouldAddMarkerToMap() {
        return false;
    }
}
