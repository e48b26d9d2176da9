package com.welnenix.snapoint.activities.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.activities.InjectableActivity;
import com.welnenix.snapoint.activities.ShowActivity;
import com.welnenix.snapoint.content.AccountManager;
import com.welnenix.snapoint.holdr.Holdr_ActivityGallery;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.ResultsResponse;
import com.welnenix.snapoint.utils.GAUtil;
import com.welnenix.snapoint.views.GalleryView;

import javax.inject.Inject;

/**
 * Full-screen gallery of one album. Subclasses pick the album (setAlbum) and say how its pictures
 * are voted on and deleted; this class shows it, starting at the "startIndex" extra, under the
 * "title" extra. Never started itself, so it is abstract.
 */
public abstract class GalleryActivity extends InjectableActivity implements Holdr_ActivityGallery.Listener {

    // Not private: Dagger injects this class by reflection.
    @Inject AccountManager mAccountManager;

    protected Holdr_ActivityGallery mHoldr;

    /**
     * Applied by every setAlbum, because GalleryView never reads a start index itself. Subclasses
     * may move it before they call setAlbum.
     */
    protected int mStartIndex;

    // A copy of the album the view shows, so the owner check reads the same picture the view is
    // on even when a manager re-sorts its cached list after a vote.
    private ResultsResponse<Picture> mAlbum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Built before the subclasses' onCreate goes on, since they call setAlbum and use the
        // spinner right after super.onCreate.
        mHoldr = new Holdr_ActivityGallery(findViewById(android.R.id.content));
        mHoldr.setListener(this);

        // Without the extra the gallery opens at the first picture.
        mStartIndex = getIntent().getIntExtra("startIndex", 0);
        mHoldr.title.setText(getIntent().getStringExtra("title"));
        mHoldr.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mHoldr.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hidden until an album shows one of the user's own pictures.
        setDeleteButtonState();
        // The voters and comments panels fill the gallery until they are moved off it, which
        // takes their measured size, so it waits for the first layout.
        mHoldr.gallery.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first: a global layout listener fires on every layout pass, and the
                // panels must be moved only once.
                mHoldr.gallery.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mHoldr.gallery.hideVoters();
                mHoldr.gallery.hideComments();
            }
        });
    }

    /**
     * The caller sees RESULT_OK with the picture last shown under "startIndex". The result is set
     * before super.finish(), or it would not reach the caller, and the Intent is always sent
     * because UserMapActivity reads it without a null check.
     */
    @Override
    public void finish() {
        // Read before super.finish() while the view still holds its position.
        int index = mHoldr.gallery.getCurrentItem();
        Intent data = new Intent();
        // -1 means nothing is shown, so the index the gallery was opened at goes back.
        data.putExtra("startIndex", index > -1 ? index : mStartIndex);
        setResult(RESULT_OK, data);
        super.finish();
    }

    protected void setAlbum(ResultsResponse<Picture> album) {
        // An album the subclass could not find leaves the gallery as it is.
        if (album == null) {
            return;
        }
        mAlbum = new ResultsResponse<>(album);
        // The user is read at each call, so the owner line follows the signed-in account at the
        // time the album is set.
        mHoldr.gallery.setAlbum(album, mAccountManager.getUser(), mVoteCallback, null, forSnapPoint());
        // Applied after setAlbum, so the index counts positions in the album just given.
        mHoldr.gallery.setAtIndex(mStartIndex);
    }

    /**
     * True shows who took each picture, false the point it belongs to (see GalleryView).
     */
    protected abstract boolean forSnapPoint();

    /**
     * The index is the position in the album last given to setAlbum. The subclass deletes the
     * picture and gives the updated album to setAlbum.
     */
    protected abstract void deletePictureAtIndex(int index);

    /**
     * position is the gallery's current index when the vote came in.
     */
    protected abstract void upVote(Picture picture, int position);

    protected abstract void downVote(Picture picture, int position);

    /**
     * Called by GalleryView on every page change: the delete icon shows only on the user's own
     * pictures.
     */
    public void setDeleteButtonState() {
        // While no album is set, isOwnPicture is false, so the icon stays hidden.
        mHoldr.delete.setVisibility(isOwnPicture(mHoldr.gallery.getCurrentItem()) ? View.VISIBLE : View.GONE);
    }

    /**
     * GalleryView slides it away with its own bottom bar, so it must not be null.
     */
    public Toolbar getToolbar() {
        return mHoldr.toolbar;
    }

    @Override
    public void onShowClick(ImageView v) {
        int index = mHoldr.gallery.getCurrentItem();
        // -1 or an index past the album does nothing.
        if (index > -1 && index < mAlbum.size()) {
            GAUtil.trackEvent(this, "gallery", "show_click", "", 0);
            startActivity(ShowActivity.getIntent(this, mAlbum.get(index)));
        }
    }

    @Override
    public void onShareClick(ImageView v) {
        int index = mHoldr.gallery.getCurrentItem();
        if (index > -1 && index < mAlbum.size()) {
            GAUtil.trackEvent(this, "gallery", "share_click", "", 0);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // Only the picture's URL is shared, as plain text.
            share.putExtra(Intent.EXTRA_TEXT, mAlbum.get(index).getUrl());
            startActivity(Intent.createChooser(share, "Share to"));
        }
    }

    @Override
    public void onDeleteClick(ImageView v) {
        int index = mHoldr.gallery.getCurrentItem();
        if (isOwnPicture(index)) {
            // The album set again after the deletion opens where the deleted picture was, so the
            // next picture is shown.
            mStartIndex = index;
            deletePictureAtIndex(index);
            // GalleryView ignores an empty album and would go on showing the deleted picture.
            if (mAlbum.isEmpty()) {
                finish();
            }
        }
    }

    private boolean isOwnPicture(int index) {
        // -1 means no current picture; before the first setAlbum nothing counts as the user's own.
        if (mAlbum == null || index < 0 || index >= mAlbum.size()) {
            return false;
        }
        Picture picture = mAlbum.get(index);
        // A picture with no taker is never treated as the user's own.
        return picture.getTakenBy() != null && picture.getTakenBy().getId() == mAccountManager.getUser().getId();
    }

    /**
     * GalleryView reports a vote as +1 or -1 on the picture being shown; it has already applied it
     * on screen.
     */
    private GalleryView.PictureVoteCallback mVoteCallback = new GalleryView.PictureVoteCallback() {
        @Override
        public void onPictureVote(Picture picture, int vote) {
            // Read from the view when the vote arrives, not from the picture, and passed on with
            // it.
            int position = mHoldr.gallery.getCurrentItem();
            // Any positive vote counts as up; zero or below goes to downVote.
            if (vote > 0) {
                upVote(picture, position);
            } else {
                downVote(picture, position);
            }
        }
    };
}
