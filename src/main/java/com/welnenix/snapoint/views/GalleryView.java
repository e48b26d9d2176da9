/*
 * Shows a picture album in a swipeable pager, with vote, comment, voter and owner controls for the
 * picture on screen. setAlbum copies the album and calls setupGallery. That builds the pager
 * adapter, attaches the page listener and replays onPageSelected, so the bottom bar matches the
 * current page. Clicks reach this view through the holder's listener and act on the picture at the
 * pager's current index. Votes change that picture in place and then notify the
 * PictureVoteCallback. Tapping a photo flips mToolbarsShowing, which slides the host toolbar and
 * the bottom bar and fades the caption and owner line. Several paths cast the context, so the view
 * must live inside a GalleryActivity.
 */
package com.welnenix.snapoint.views;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.activities.ProfileActivity;
import com.welnenix.snapoint.activities.SnapPointProfileActivity;
import com.welnenix.snapoint.activities.WebViewActivity;
import com.welnenix.snapoint.activities.gallery.GalleryActivity;
import com.welnenix.snapoint.adapters.GalleryPagerAdapter;
import com.welnenix.snapoint.holdr.Holdr_ViewGallery;
import com.welnenix.snapoint.intents.Requests;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.ResultsResponse;
import com.welnenix.snapoint.model.User;
import com.welnenix.snapoint.spannable.HipchatSpannableFactory;
import com.welnenix.snapoint.utils.GAUtil;
import com.welnenix.snapoint.utils.Logger;

import uk.co.senab.photoview.PhotoViewAttacher;

public class GalleryView extends FrameLayout implements Holdr_ViewGallery.Listener {
    private final int ANIMATION_DURATION = 500;

    /**
     * Called after the vote has already been applied to the picture and the bar, with 1 for an
     * upvote or -1 for a downvote.
     */
    public interface PictureVoteCallback {
        void onPictureVote(Picture picture, int vote);
    }

    /**
     * A private copy made in setAlbum, and its indices are the pager positions; it is null until a
     * non-null, non-empty album arrives, and deletePicture removes entries from it.
     */
    private ResultsResponse<Picture> mAlbum;
    private ShareActionProvider mShareProvider;
    private User mUser;
    /**
     * When true the owner line shows the taker's user name and opens their profile; when false it
     * shows the snap point name and opens that point's profile.
     */
    private boolean mForPoint;

    private GalleryPagerAdapter mAdapter;

    private Holdr_ViewGallery mHoldr;

    private PictureVoteCallback mPictureVoteCallback;
    /**
     * Starts true and is flipped only by a photo tap; onPageSelected reads it so a new page's
     * caption is not faded in while the bars are hidden.
     */
    private boolean mToolbarsShowing = true;

    public GalleryView(Context context) {
        super(context);
        init();
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With attachToRoot set to true, the layout's views become children of this FrameLayout,
        // and the holder is built from the returned root view.
        mHoldr = new Holdr_ViewGallery(LayoutInflater.from(getContext()).inflate(R.layout.view_gallery, this, true));
        mHoldr.setListener(this);
    }

    private ViewPager.OnPageChangeListener mPagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Tracking and the delete-button refresh run before the bounds check, so they happen
            // even when no album is loaded.
            GAUtil.trackEvent(getContext(),"gallery","page_selected","",position);

            Logger.debug("onPageSelected: " + position);
            ((GalleryActivity)getContext()).setDeleteButtonState();

            // setupGallery replays this method for the pager's current item, so it can be called
            // before an album exists; this guard keeps those calls from touching the bar.
            if (mAlbum == null || position >= mAlbum.size()) {
                return;
            }
            final Picture p = mAlbum.get(position);
            mHoldr.numUpvotes.setText("" + p.getUpVote());
            mHoldr.numDownvotes.setText("" + p.getDownVote());
            mHoldr.numComments.setText(String.valueOf(p.getNumComments()));
            if (mForPoint) {
                mHoldr.takenBy.setText(p.getTakenBy().getUserName());
            } else {
                mHoldr.takenBy.setText(p.getSnapPointName());
            }

            // The sign of myVote is the user's own vote: negative means downvoted, positive means
            // upvoted, and zero means no vote yet. Once either vote exists both buttons are
            // disabled, so a picture can be voted only once from this view.
            if (p.getMyVote() < 0) {
                mHoldr.downvoteButton.setImageResource(R.drawable.ic_action_bad_on);
                mHoldr.upvoteButton.setImageResource(R.drawable.ic_action_good);

                mHoldr.downvoteButton.setEnabled(false);
                mHoldr.upvoteButton.setEnabled(false);
            } else if (p.getMyVote() > 0) {
                mHoldr.downvoteButton.setImageResource(R.drawable.ic_action_bad);
                mHoldr.upvoteButton.setImageResource(R.drawable.ic_action_good_on);

                mHoldr.downvoteButton.setEnabled(false);
                mHoldr.upvoteButton.setEnabled(false);

            } else {
                mHoldr.downvoteButton.setImageResource(R.drawable.ic_action_bad);
                mHoldr.upvoteButton.setImageResource(R.drawable.ic_action_good);

                mHoldr.downvoteButton.setEnabled(true);
                mHoldr.upvoteButton.setEnabled(true);
            }

            // An empty caption is always faded out, so the previous page's caption does not
            // linger. A non-empty one fades in only while the bars are showing.
            if (!TextUtils.isEmpty(p.getCaption())) {
                mHoldr.caption.setText(new HipchatSpannableFactory().parseString(getContext(), p.getCaption()));
                if (mToolbarsShowing) {
                    animateCaptionIn();
                }
            } else {
                animateCaptionOut();
            }

            // The link button appears only when the picture has a facade link and its platform
            // name contains "instagram" in any letter case. INVISIBLE keeps the button's space in
            // the layout.
            if (!TextUtils.isEmpty(p.getFacadeLink()) && !TextUtils.isEmpty(p.getPlatformName()) && p.getPlatformName().toLowerCase().contains("instagram")) {
                mHoldr.instagramButton.setVisibility(View.VISIBLE);
            } else {
                mHoldr.instagramButton.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        Logger.debug("onRestoreInstanceState");
        mHoldr.root.setCurrentItem(mHoldr.root.getCurrentItem());
    }

    @Override
    public void onInstagramButtonClick(ImageView view) {
        // Opens the current picture's facade link in the in-app web view.
        getContext().startActivity(WebViewActivity.getIntent(getContext(), mAlbum.get(getCurrentItem()).getFacadeLink()));
    }

    @Override
    public void onUpvoteButtonClick(ImageView view) {
        GAUtil.trackEvent(getContext(),"gallery","up_vote","",0);
        if (mAlbum == null) {
            return;
        }
        // The counter is raised locally before the callback runs; for example, an upVote of 4
        // becomes 5 and shows as "5", and both buttons lock as onPageSelected would for a positive
        // vote.
        final Picture p = mAlbum.get(mHoldr.root.getCurrentItem());
        p.setMyVote(1);
        p.setUpVote(p.getUpVote() + 1);
        mHoldr.numUpvotes.setText("" + p.getUpVote());
        mHoldr.downvoteButton.setImageResource(R.drawable.ic_action_bad);
        mHoldr.upvoteButton.setImageResource(R.drawable.ic_action_good_on);

        mHoldr.downvoteButton.setEnabled(false);
        mHoldr.upvoteButton.setEnabled(false);

        if (mPictureVoteCallback != null) {
            mPictureVoteCallback.onPictureVote(p, 1);
        }
    }

    @Override
    public void onVotesContainerClick(LinearLayout v) {
        if (mAlbum == null) {
            return;
        }
        GAUtil.trackEvent(getContext(),"gallery","voted_by_click","",0);
        // Loads the voters panel for the picture now on screen.
        mHoldr.votersView.loadVotersForPicture(mAlbum.get(getCurrentItem()));
    }

    @Override
    public void onDownvoteButtonClick(ImageView v) {
        GAUtil.trackEvent(getContext(),"gallery","down_vote","",0);

        if (mAlbum == null) {
            return;
        }
        // Mirrors the upvote path: myVote becomes -1, the down counter rises by one, and the
        // callback receives -1.
        final Picture p = mAlbum.get(mHoldr.root.getCurrentItem());
        p.setMyVote(-1);
        p.setDownVote(p.getDownVote() + 1);
        mHoldr.numDownvotes.setText("" + p.getDownVote());
        mHoldr.downvoteButton.setImageResource(R.drawable.ic_action_bad_on);
        mHoldr.upvoteButton.setImageResource(R.drawable.ic_action_good);

        mHoldr.downvoteButton.setEnabled(false);
        mHoldr.upvoteButton.setEnabled(false);

        if (mPictureVoteCallback != null) {
            mPictureVoteCallback.onPictureVote(p, -1);
        }
    }

    @Override
    public void onCommentsClick(LinearLayout v) {
        // getCurrentItem returns -1 when there is no album, so both ends of the index range are
        // checked before the lookup.
        if (mAlbum == null || getCurrentItem() == -1 || getCurrentItem() >= mAlbum.size()) {
            return;
        }
        GAUtil.trackEvent(getContext(),"gallery","comments_click","",0);
        mHoldr.commentsView.loadCommentsForPicture(mAlbum.get(getCurrentItem()), mCommentCallback);
    }

    @Override
    public void onTakenByClick(TextView v) {
        GAUtil.trackEvent(getContext(),"gallery","taken_by_click","",0);
        // The -1 check also covers a null or empty album, because getCurrentItem reports -1 in
        // those cases.
        if (getCurrentItem() == -1) {
            return;
        }
        final Picture picture = mAlbum.get(getCurrentItem());
        Activity act = (Activity) getContext();
        if (mForPoint) {
            // Each target uses its own request code, so the activity can tell which screen
            // returned a result.
            act.startActivityForResult(ProfileActivity.getIntent(getContext(), picture.getTakenBy()), Requests.PROFILE_REQUEST);
        } else {
            act.startActivityForResult(SnapPointProfileActivity.getIntent(getContext(), picture.getSnapPointId()), Requests.SNAP_POINT_PROFILE_REQUEST);
        }

    }

    /**
     * After CommentsView adds a comment, the count is read again from the picture now on screen,
     * so the bar shows whatever number that picture object holds.
     */
    private CommentsView.CommentAddedCallback mCommentCallback = new CommentsView.CommentAddedCallback() {
        @Override
        public void commentAdded() {
            mHoldr.numComments.setText(String.valueOf(mAlbum.get(getCurrentItem()).getNumComments()));
        }
    };

    /**
     * mForPoint and the comments user are set even for a null album. The vote callback and share
     * provider are stored only for a non-null album. An empty album leaves the pager and the bar
     * as they were.
     */
    public void setAlbum(ResultsResponse<Picture> album, User user, PictureVoteCallback callback, ShareActionProvider shareActionProvider, boolean forPoint) {
        mForPoint = forPoint;
        mHoldr.commentsView.setUser(user);
        if (album == null) {
            return;
        }
        mShareProvider = shareActionProvider;
        mPictureVoteCallback = callback;
        if (!album.isEmpty()) {
            mHoldr.root.setVisibility(View.VISIBLE);
            mHoldr.bottomContainer.setVisibility(View.VISIBLE);
            mHoldr.takenBy.setVisibility(View.VISIBLE);
            // The position is captured before mAlbum is replaced, so reloading an album keeps the
            // same page. On a first load it is -1, which the pager treats as the first page.
            final int index = getCurrentItem();
            mAlbum = new ResultsResponse<>(album);
            if (!mAlbum.isEmpty()) {
                setupGallery();
                mHoldr.root.setCurrentItem(index);
            }
        }
    }

    public void setShareActionProvider(ShareActionProvider shareActionProvider) {
        mShareProvider = shareActionProvider;
        if (mAlbum == null || mAlbum.isEmpty()) {
            return;
        }
        final Picture p = mAlbum.get(getCurrentItem());
    }

    /**
     * Moves the whole view off to the right by its measured width, which is zero until the view
     * has been measured.
     */
    public void hide() {
        setTranslationX(getMeasuredWidth());
    }

    public void hideVoters() {
        // Pushes the voters panel down by this view's full height.
        mHoldr.votersView.setTranslationY(getMeasuredHeight());
    }

    public void hideComments() {
        mHoldr.commentsView.hide();
    }

    /**
     * Returns -1 rather than a pager index whenever there is no album, and callers test for that
     * value.
     */
    public int getCurrentItem() {
        if (mHoldr.root == null || mAlbum == null || mAlbum.isEmpty()) {
            return -1;
        }
        return mHoldr.root.getCurrentItem();
    }

    public void setAtIndex(int index) {
        if (mHoldr.root != null) {
            mHoldr.root.setCurrentItem(index);
        }
    }

    public void deletePicture() {
        // Nothing happens if the index is past the end of the album or the slot holds null.
        if (mAlbum == null || mAlbum.size() <= mHoldr.root.getCurrentItem() || mAlbum.get(mHoldr.root.getCurrentItem()) == null) {
            return;
        }
        mAlbum.remove(mHoldr.root.getCurrentItem());
        int index = getCurrentItem();

        // Steps back one page so the pager shows the picture before the removed one. For example,
        // with three pictures at index 2, the third is removed and the pager moves to index 1. At
        // index 0 it stays at 0, which now shows the former second picture.
        if (index > 0) {
            index--;
        }

        // When the last picture is removed the adapter is told its album is empty, and the pager,
        // owner line and bottom bar are hidden as they were before any album was set.
        if (!mAlbum.isEmpty()) {
            setupGallery();
            mHoldr.root.setCurrentItem(index);
        } else {
            mAdapter.notifyDataSetChanged();
            mHoldr.root.setVisibility(View.INVISIBLE);
            mHoldr.bottomContainer.setVisibility(View.INVISIBLE);
            mHoldr.takenBy.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Given to the adapter, so a tap on any page's photo toggles the bars.
     */
    private PhotoViewAttacher.OnPhotoTapListener mPictureTapListener = new PhotoViewAttacher.OnPhotoTapListener() {

        @Override
        public void onPhotoTap(View view, float v, float v2) {
            GAUtil.trackEvent(getContext(),"gallery","picture_click","",0);
            if (mToolbarsShowing) {
                hideToolBars();
            } else {
                showToolBars();
            }
            // The flag flips only after the animation starts, so hideToolBars and showToolBars see
            // the state from before the tap.
            mToolbarsShowing = !mToolbarsShowing;
        }
    };

    public boolean toolBarsShowing() {
        return mToolbarsShowing;
    }

    public void hideToolBars() {
        // The toolbar slides up and the bottom bar slides down, each by its own height over 200
        // ms. The caption and owner line fade out over 300 ms.
        final Toolbar toolbar = ((GalleryActivity) getContext()).getToolbar();
        toolbar.animate()
                .translationY(-toolbar.getHeight())
                .setDuration(200)
                .setInterpolator(new LinearInterpolator())
                .start();
        animateCaptionOut();
        animateUserOut();
        mHoldr.bottomContainer.animate()
                .translationY(mHoldr.bottomContainer.getHeight())
                .setDuration(200)
                .setInterpolator(new LinearInterpolator())
                .start();
    }

    public void showToolBars() {
        final Toolbar toolbar = ((GalleryActivity) getContext()).getToolbar();
        toolbar.animate()
                .translationY(0)
                .setDuration(200)
                .setInterpolator(new LinearInterpolator())
                .start();
        // The caption fades back in only when the picture on screen has one, so an empty caption
        // stays hidden.
        final int index = mHoldr.root.getCurrentItem();
        if (index < mAlbum.size() && index > -1 && !TextUtils.isEmpty(mAlbum.get(mHoldr.root.getCurrentItem()).getCaption())) {
            animateCaptionIn();
        }
        animateUserIn();
        mHoldr.bottomContainer.animate()
                .translationY(0)
                .setDuration(200)
                .setInterpolator(new LinearInterpolator())
                .start();
    }

    public View getBottomToolbar() {
        return mHoldr.bottomContainer;
    }

    public boolean isVotersViewShowing() {
        return mHoldr.votersView.isShowing();
    }

    public boolean isCommentsShowing() {
        return mHoldr.commentsView.isShowing();
    }

    public void animateVotersOut() {
        mHoldr.votersView.animateOut();
    }

    public void animateCommentsOut() {
        mHoldr.commentsView.animateOut();
    }

    /**
     * Each call builds a new adapter over mAlbum rather than refreshing the old one. Setting an
     * adapter does not report the starting page as selected, so the final line fills the bar for
     * the page already shown.
     */
    private void setupGallery() {
        mAdapter = new GalleryPagerAdapter(getContext(), mAlbum, R.layout.item_image_gallery, mPictureTapListener);
        mHoldr.root.setOnPageChangeListener(mPagerListener);
        mHoldr.root.setPageTransformer(true, new DepthPageTransformer());
        mHoldr.root.setAdapter(mAdapter);
        mPagerListener.onPageSelected(mHoldr.root.getCurrentItem());
    }

    /**
     * Only alpha changes, so the caption keeps its place in the layout while it fades over 300 ms.
     */
    private void animateCaptionIn() {
        mHoldr.caption.animate()
                .alpha(1)
                .setDuration(300)
                .setInterpolator(new LinearInterpolator())
                .start();
    }

    private void animateCaptionOut() {
        mHoldr.caption.animate()
                .alpha(0)
                .setDuration(300)
                .setInterpolator(new LinearInterpolator())
                .start();
    }

    /**
     * Fades the owner line the same way as the caption, changing only alpha over 300 ms.
     */
    private void animateUserIn() {
        mHoldr.takenBy.animate()
                .alpha(1)
                .setDuration(300)
                .setInterpolator(new LinearInterpolator())
                .start();
    }

    private void animateUserOut() {
        mHoldr.takenBy.animate()
                .alpha(0)
                .setDuration(300)
                .setInterpolator(new LinearInterpolator())
                .start();
    }
}
