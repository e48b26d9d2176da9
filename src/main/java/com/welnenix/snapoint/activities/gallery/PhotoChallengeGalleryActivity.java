package com.welnenix.snapoint.activities.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welnenix.snapoint.content.PhotoChallengeManager;
import com.welnenix.snapoint.content.PictureManager;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.ResultsResponse;
import com.welnenix.snapoint.model.challenges.PhotoChallengeDetails;
import com.welnenix.snapoint.utils.GAUtil;

import javax.inject.Inject;

/**
 * Gallery of the current photo challenge's pictures. Votes and deletes go through PictureManager,
 * whose bus events PhotoChallengeManager turns into updated challenge details.
 */
public class PhotoChallengeGalleryActivity extends GalleryActivity {

    /**
     * galleryType is PhotoChallengeDetails.RANK_GALLERY_TYPE or RECENT_GALLERY_TYPE. No challenge
     * goes in the intent: the pictures are those of the details PhotoChallengeManager holds.
     */
    public static Intent getIntent(Context context, int galleryType, int startIndex, String title) {
        Intent i = new Intent(context, PhotoChallengeGalleryActivity.class);
        i.putExtra("gallery_type", galleryType);
        i.putExtra("startIndex", startIndex);
        i.putExtra("title", title);
        return i;
    }

    // Not private: Dagger injects this class by reflection.
    @Inject PhotoChallengeManager mChallengeManager;
    @Inject PictureManager mPictureManager;

    // This gallery's own copy of the album: PhotoChallengeManager re-sorts and trims the cached
    // lists when vote and delete events arrive, which would move the indexes the view uses.
    private ResultsResponse<Picture> mPictures;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate builds the holder and reads "startIndex", which setAlbum below applies.
        super.onCreate(savedInstanceState);

        // PhotoChallengeDetailsActivity fetches the details before any of its pictures can be
        // tapped; without them (e.g. after the process was killed) there is nothing to show.
        PhotoChallengeDetails details = mChallengeManager.getCurrentChallengeDetails();
        if (details != null) {
            // Without the extra, gallery type 0 is asked for. The list is copied, so the manager's
            // later re-sorting leaves this album's indexes alone.
            mPictures = new ResultsResponse<>(details.getGalleryForType(getIntent().getIntExtra("gallery_type", 0)));
            setAlbum(mPictures);
        } else {
            // Goes through GalleryActivity.finish, so the caller still gets RESULT_OK with the
            // start index.
            finish();
        }
    }

    /**
     * Challenge pictures compete by who took them, so the owner line shows the user.
     */
    @Override
    protected boolean forSnapPoint() {
        return true;
    }

    @Override
    protected void deletePictureAtIndex(int index) {
        GAUtil.trackEvent(this, "photo_challenge_gallery", "delete_click", "", 0);
        // The picture leaves this gallery at once; the challenge's cached albums lose it when the
        // server confirms the delete.
        mPictureManager.deletePicture(mPictures.remove(index));
        // Opens at the index onDeleteClick stored, so the picture after the deleted one is shown.
        setAlbum(mPictures);
    }

    @Override
    protected void upVote(Picture picture, int position) {
        GAUtil.trackEvent(this, "photo_challenge_gallery", "upvote_click", "", 0);
        // position is not needed here; PictureManager is given the picture itself.
        mPictureManager.upVotePicture(picture);
    }

    @Override
    protected void downVote(Picture picture, int position) {
        GAUtil.trackEvent(this, "photo_challenge_gallery", "downvote_click", "", 0);
        mPictureManager.downVotePicture(picture);
    }
}
