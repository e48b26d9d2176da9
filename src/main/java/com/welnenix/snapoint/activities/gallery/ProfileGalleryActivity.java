/*
 * Gallery screen for one profile's album of a chosen type. getIntent packs a user id, gallery
 * type, start index and title into extras. onCreate looks the profile up in ProfileManager and
 * gives the matching album to GalleryActivity through setAlbum, or finishes when no profile is
 * found. The delete and vote callbacks from the base class log an analytics event and forward to
 * ProfileManager using mProfile's id, so mProfile must be set before any of them runs.
 */
package com.welnenix.snapoint.activities.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.welnenix.snapoint.annotations.SaveInteger;
import com.welnenix.snapoint.annotations.SaveSerializable;
import com.welnenix.snapoint.content.ProfileManager;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.Profile;
import com.welnenix.snapoint.utils.GAUtil;

import javax.inject.Inject;

import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ProfileGalleryActivity extends GalleryActivity {


    /**
     * Only userId and gallery_type are read in this class; startIndex and title are not read here.
     */
    public static Intent getIntent(Context context, int userId, int galleryType, int startIndex, String title) {
        Intent i = new Intent(context, ProfileGalleryActivity.class);
        i.putExtra("userId", userId);
        i.putExtra("startIndex", startIndex);
        i.putExtra("title", title);
        i.putExtra("gallery_type", galleryType);
        return i;
    }

    @Inject ProfileManager mProfileManager;

    // data
    @SaveSerializable("profile") private Profile mProfile;
    /**
     * Saved under the key galleryType so the same album type can be selected again from mProfile.
     */
    @SaveInteger("galleryType") private int mGalleryType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a userId extra, neither field is set here and no album is passed to setAlbum.
        if (getIntent().hasExtra("userId")) {
            mProfile = mProfileManager.getProfile(getIntent().getIntExtra("userId", 0));
            if (mProfile != null) {
                mGalleryType = getIntent().getIntExtra("gallery_type", 0);
                setAlbum(mProfile.getGalleryForType(mGalleryType));
            } else {
                // An unknown user id closes the screen instead of showing an empty gallery.
                finish();
            }
        }

    }

    @Override
    protected boolean forSnapPoint() {
        return false;
    }

    @Override
    protected void deletePictureAtIndex(int index) {
        GAUtil.trackEvent(this, "profile_gallery", "delete_click", "", 0);
        // The request result arrives on the main thread, but the reload below runs right after
        // subscribing, not from the success callback.
        mProfileManager.deletePicture(mProfile.getId(), mGalleryType, index)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response>() {
                    // A successful response is ignored; the album is refreshed after the subscribe
                    // call instead.
                    @Override
                    public void call(Response response) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure only a toast is shown; the album has already been reloaded
                        // from ProfileManager.
                        Toast.makeText(ProfileGalleryActivity.this, "Problem deleting picture. Please try again", Toast.LENGTH_SHORT).show();
                    }
                });

        // reload the profile so the album reflects the deletion
        mProfile = mProfileManager.getProfile(mProfile.getId());
        setAlbum(mProfile.getGalleryForType(mGalleryType));
    }


    @Override
    protected void upVote(Picture picture, int position) {
        GAUtil.trackEvent(this, "profile_gallery", "upvote_click", "", 0);
        // The vote is keyed by profile id and picture id; position is not used.
        mProfileManager.upVotePicture(mProfile.getId(), picture.getId());
    }

    @Override
    protected void downVote(Picture picture, int position) {
        GAUtil.trackEvent(this, "profile_gallery", "downvote_click", "", 0);
        // Same as upVote: the position argument is ignored, and no result is observed here.
        mProfileManager.downVotePicture(mProfile.getId(), picture.getId());
    }

}
