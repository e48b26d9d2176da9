/*
 * Gallery screen for one snap point's album of a chosen type, optionally opened on a specific
 * picture. onCreate reads the point id, picture id and gallery type from the intent. It uses a
 * point already held by SnapPointManager when there is one; otherwise fetchSnapPoint shows a
 * spinner and loads the point asynchronously, applying it on the main thread. On both paths
 * startOnRequestedPicture adjusts mStartIndex before setAlbum receives the album. Delete and vote
 * callbacks forward to SnapPointManager using mPoint's id, so they depend on mPoint having been
 * set.
 */
package com.welnenix.snapoint.activities.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.welnenix.snapoint.annotations.SaveInteger;
import com.welnenix.snapoint.annotations.SaveSerializable;
import com.welnenix.snapoint.content.SnapPointManager;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.SnapPoint;
import com.welnenix.snapoint.utils.GAUtil;
import com.welnenix.snapoint.utils.Logger;

import javax.inject.Inject;

import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SnapPointGalleryActivity extends GalleryActivity {


    /**
     * Adds no pictureId extra, so onCreate reads the default 0 and keeps the given start index.
     */
    public static Intent getIntent(Context context, int pointId, int galleryType, int startIndex, String title) {
        Intent i = new Intent(context, SnapPointGalleryActivity.class);
        i.putExtra("snapPointId", pointId);
        i.putExtra("startIndex", startIndex);
        i.putExtra("title", title);
        i.putExtra("gallery_type", galleryType);
        return i;
    }

    /**
     * A pictureId of 0 means no picture was requested; a nonzero id moves the start index to that
     * picture, whether the point is cached or fetched.
     */
    public static Intent getIntent(Context context, int pointId, int galleryType, int startIndex, int pictureId, String title) {
        Intent i = getIntent(context, pointId, galleryType, startIndex, title);
        i.putExtra("pictureId", pictureId);
        return i;
    }



    @Inject SnapPointManager mSnapPointManager;

    // data
    @SaveSerializable("point") private SnapPoint mPoint;
    /**
     * Kept apart from mPoint because fetchSnapPoint needs the id before any point object exists.
     */
    @SaveInteger("pointId") private int mPointId;
    @SaveInteger("galleryType") private int mGalleryType;
    /**
     * 0 means no picture was requested; any other value is an id searched for in the album.
     */
    @SaveInteger("pictureId") private int mPictureId;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // fetch the snap point
        if (getIntent().hasExtra("snapPointId")) {
            // These defaults of 0 only apply to the optional pictureId and gallery_type, since
            // hasExtra has already confirmed that snapPointId is present.
            mPointId = getIntent().getIntExtra("snapPointId", 0);
            mPictureId = getIntent().getIntExtra("pictureId", 0);
            mGalleryType = getIntent().getIntExtra("gallery_type", 0);
            mPoint = mSnapPointManager.getPoint(mPointId);
            // A cached point is shown at once; the start index from the intent may be a position
            // in another album (a geography's), so the requested picture is looked up here too.
            if (mPoint != null) {
                startOnRequestedPicture();
                setAlbum(mPoint.getGalleryForType(mGalleryType));
            } else {
                // No cached point, so the album stays unset until the fetch succeeds or the screen
                // finishes.
                fetchSnapPoint();
            }
        }
    }

    @Override
    protected boolean forSnapPoint() {
        return true;
    }

    @Override
    protected void deletePictureAtIndex(int index) {
        // Logged under point_gallery so these events are kept separate from the profile gallery's.
        GAUtil.trackEvent(this, "point_gallery", "delete_click", "", 0);
        // The point is reloaded right after subscribing, not in the success callback, and failures
        // only show a toast.
        mSnapPointManager.deletePicture(mPoint.getId(), mGalleryType, index)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(SnapPointGalleryActivity.this, "Problem deleting picture. Please try again", Toast.LENGTH_SHORT).show();
                    }
                });

        // reload the point so the album reflects the deletion
        mPoint = mSnapPointManager.getPoint(mPoint.getId());
        setAlbum(mPoint.getGalleryForType(mGalleryType));
    }

    @Override
    protected void upVote(Picture picture, int position) {
        GAUtil.trackEvent(this, "point_gallery", "upvote_click", "", 0);
        // Keyed by point id and picture id; position is unused and no result is observed.
        mSnapPointManager.upVotePicture(mPoint.getId(), picture.getId());
    }

    @Override
    protected void downVote(Picture picture, int position) {
        GAUtil.trackEvent(this, "point_gallery", "downvote_click", "", 0);
        // Mirrors upVote with the same keys; position is ignored.
        mSnapPointManager.downVotePicture(mPoint.getId(), picture.getId());
    }

    //******************************************************************************************
    // Private Methods
    //******************************************************************************************

    private void startOnRequestedPicture() {
        // With no requested picture, mStartIndex keeps its existing value.
        if (mPictureId != 0) {
            // locate the requested picture by id to start the gallery on it
            Picture fakePic = new Picture();
            // indexOf compares with equals, so this finds the picture only if Picture.equals
            // matches on the id set here.
            fakePic.setId(mPictureId);
            // indexOf gives -1 when the id is not in this album, and max clamps that to 0. For
            // example, a match at position 3 starts at 3, and a missing id starts at 0.
            mStartIndex = Math.max(mPoint.getGalleryForType(mGalleryType).indexOf(fakePic), 0);
        }
    }

    private void fetchSnapPoint() {
        // The spinner is made visible before the request starts and is hidden only in the success
        // callback.
        mHoldr.gallerySpinner.setVisibility(View.VISIBLE);
        mHoldr.gallerySpinner.show();
        mSnapPointManager.fetchPoint(mPointId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SnapPoint>() {
                    @Override
                    public void call(SnapPoint snapPoint) {
                        // The fetched point replaces mPoint, then the start index is resolved
                        // against it before the album is set.
                        mPoint = snapPoint;
                        mHoldr.gallerySpinner.hide();
                        startOnRequestedPicture();
                        setAlbum(mPoint.getGalleryForType(mGalleryType));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.debug("problem fetching SnapPoint");
                        Logger.error(throwable);
                        // A failed fetch closes the screen, since there is no point whose album
                        // could be shown.
                        finish();
                    }
                });
    }

}
