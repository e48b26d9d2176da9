/*
 * Shows one photo challenge: a header with its cover image and description that collapses as the
 * page scrolls, and two tabs that page between a ranked grid and a most-recent grid of pictures.
 * Without a link, the challenge arrives as an Otto bus event while the screen is registered
 * between onResume and onPause, and its details are then fetched by id. With a link URI in the
 * intent, the id comes from the link, and the fetched details also serve as the challenge; a
 * picture link then opens the gallery at that picture. A floating button fans out camera and
 * camera-roll buttons that start capture screens for the current challenge.
 */
package com.welnenix.snapoint.activities.challenges;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.welnenix.snapoint.R;
import com.welnenix.snapoint.activities.EasySaveActivity;
import com.welnenix.snapoint.activities.camera.CameraPictureActivity;
import com.welnenix.snapoint.activities.camera.CameraRollPictureActivity;
import com.welnenix.snapoint.activities.gallery.PhotoChallengeGalleryActivity;
import com.welnenix.snapoint.adapters.grids.NormalGridRecyclerViewAdapter;
import com.welnenix.snapoint.adapters.grids.SnapKingRecyclerViewAdapter;
import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.content.PhotoChallengeManager;
import com.welnenix.snapoint.deeplink.DeepLinkFactory;
import com.welnenix.snapoint.deeplink.PhotoChallengeDeepLink;
import com.welnenix.snapoint.deeplink.PhotoChallengePictureDeepLink;
import com.welnenix.snapoint.holdr.Holdr_ActivityPhotoChallengeDetails;
import com.welnenix.snapoint.holdr.Holdr_ListItemSnapKing;
import com.welnenix.snapoint.holdr.Holdr_ListItemSnapPointGrid;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.challenges.PhotoChallenge;
import com.welnenix.snapoint.model.challenges.PhotoChallengeDetails;
import com.welnenix.snapoint.utils.GAUtil;
import com.welnenix.snapoint.utils.Logger;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PhotoChallengeDetailsActivity extends EasySaveActivity implements Holdr_ActivityPhotoChallengeDetails.Listener,
        AppBarLayout.OnOffsetChangedListener, TabLayout.OnTabSelectedListener {

    @Inject
    Bus mBus;

    @Inject
    PhotoChallengeManager mChallengeManager;

    /**
     * Set from the bus event when there is no link, or from the fetched details after a linked
     * fetch; null means there is nothing to show yet.
     */
    private PhotoChallenge mChallenge;
    /**
     * The most recently fetched details. A null value in onResume triggers a fetch, and
     * launchGallery reads the title from it.
     */
    private PhotoChallengeDetails mDetails;

    private Subscription mSubscription;
    /**
     * Parsed from the intent URI in onCreate. A non-null value marks a linked launch, which
     * changes how the fetch result is used.
     */
    private PhotoChallengeDeepLink mDeepLink;

    private NormalGridRecyclerViewAdapter mMostRecentAdapter;
    private SnapKingRecyclerViewAdapter mRankAdapter;

    Holdr_ActivityPhotoChallengeDetails mHoldr;

    /**
     * The pages are the two RecyclerViews already in the layout rather than newly inflated views.
     * Position 0 is the ranked list and 1 is the most recent, matching the tab order added in
     * onCreate.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = null;
            if (position == 0) {
                // The view is added only when not already attached, since a view that still has a
                // parent cannot be added to another one.
                if (!mHoldr.rankedList.isAttachedToWindow()) {
                    container.addView(mHoldr.rankedList);
                }
                v = mHoldr.rankedList;
            } else if (position == 1) {
                if (!mHoldr.mostRecentList.isAttachedToWindow()) {
                    container.addView(mHoldr.mostRecentList);
                }
                v = mHoldr.mostRecentList;
            }
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }
    };

    /**
     * Both rank listeners log the same event and open the rank gallery: this one handles grid
     * cards, and the next handles Holdr_ListItemSnapKing cards of the ranked adapter.
     */
    private Holdr_ListItemSnapPointGrid.Listener mRankGridListener = new Holdr_ListItemSnapPointGrid.Listener() {
        @Override
        public void onCardClick(CardView card) {
            GAUtil.trackEvent(PhotoChallengeDetailsActivity.this, "photo_challenge_details", "rank_item_click", "", 0);
            launchGallery(card, PhotoChallengeDetails.RANK_GALLERY_TYPE);
        }
    };

    private Holdr_ListItemSnapKing.Listener mRankKingListener = new Holdr_ListItemSnapKing.Listener() {
        @Override
        public void onCardClick(CardView card) {
            GAUtil.trackEvent(PhotoChallengeDetailsActivity.this, "photo_challenge_details", "rank_item_click", "", 0);
            launchGallery(card, PhotoChallengeDetails.RANK_GALLERY_TYPE);
        }
    };

    private Holdr_ListItemSnapPointGrid.Listener mRecentListener = new Holdr_ListItemSnapPointGrid.Listener() {
        @Override
        public void onCardClick(CardView card) {
            GAUtil.trackEvent(PhotoChallengeDetailsActivity.this, "photo_challenge_details", "recent_item_click", "", 0);
            launchGallery(card, PhotoChallengeDetails.RECENT_GALLERY_TYPE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SnapPointApp) getApplication()).inject(this);
        setContentView(R.layout.activity_photo_challenge_details);
        mHoldr = new Holdr_ActivityPhotoChallengeDetails(findViewById(android.R.id.content));
        mHoldr.setListener(this);
        mHoldr.rankedList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mHoldr.mostRecentList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mHoldr.appBarLayout.addOnOffsetChangedListener(this);

        mHoldr.tabs.addTab(mHoldr.tabs.newTab().setText(R.string.ranked));
        mHoldr.tabs.addTab(mHoldr.tabs.newTab().setText(R.string.most_recent));
        mHoldr.tabs.setOnTabSelectedListener(this);
        mHoldr.listViewPager.setAdapter(mPagerAdapter);
        // Tab clicks move the pager through onTabSelected, and this listener moves the tab
        // indicator when the pager is swiped, keeping the two in step.
        mHoldr.listViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mHoldr.tabs));
        // A data URI means a linked launch, so the details are fetched here by the linked id. The
        // cast assumes the factory returns a PhotoChallengeDeepLink for this URI.
        if (getIntent().getData() != null) {
            mDeepLink = (PhotoChallengeDeepLink) DeepLinkFactory.getDeepLink(getIntent().getData());
            fetchPhotoChallengeDetails(mDeepLink.getPhotoChallengeId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBus.register(this);

        // Without a link, onResume checks the challenge right after registering on the bus. If it
        // has not arrived by then, there is nothing to show and the screen closes.
        if (mChallenge == null && getIntent().getData() == null) {
            Logger.debug("must pass a challenge to this activity");
            finish();
            return;
        } else if (mChallenge != null){
            setViewsFromChallenge(mChallenge);
            if (mDetails == null && getIntent().getData() == null) {
                fetchPhotoChallengeDetails();
            }
        }
    }

    @Override
    public void onPause() {
        // Bus events are received only between onResume and onPause.
        mBus.unregister(this);
        super.onPause();
    }

    @Override
    public void onBackButtonClick(ImageView backButton) {
        finish();
    }

    @Override
    public void onCameraButtonClick(FloatingActionButton cameraButton) {
        GAUtil.trackEvent(this, "photo_challenge_details", "launch_camera", "", 0);
        startActivity(CameraPictureActivity.getIntent(this, getWindow().getDecorView().getWidth(), getWindow().getDecorView().getHeight(), mChallenge));
    }

    @Override
    public void onCameraRollButtonClick(FloatingActionButton cameraRollButton) {
        GAUtil.trackEvent(this, "photo_challenge_details", "launch_image_picker", "", 0);
        startActivity(CameraRollPictureActivity.getIntent(this, getWindow().getDecorView().getWidth(), getWindow().getDecorView().getHeight(), mChallenge));
    }

    @Override
    public void onPictureButtonClick(FloatingActionButton pictureButton) {
        GAUtil.trackEvent(this, "photo_challenge_details", "camera_click", "", 0);

        // A translation of 0 means the extra buttons are resting behind the main button, so the
        // click opens them; any other value, including mid-animation, closes them.
        if (mHoldr.cameraButton.getTranslationY() == 0) {
            showCameraButtons();
        } else {
            hideCameraButtons();
        }
    }

    /**
     * verticalOffset is the app bar offset, 0 when fully expanded and down to minus the total scroll
     * range when collapsed. fraction runs from 0 to 1. For example, an offset of -150 with a range
     * of 300 gives 0.5, so the thumbnail is at half scale and half alpha, and the title size is
     * halfway between the start and end sizes.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        float fraction;
        int absOffset = Math.abs(verticalOffset);
        if (absOffset > 0) {
            // An offset of 0 gives a fraction of 0 without dividing.
            fraction = (float) absOffset/(1.0f * appBarLayout.getTotalScrollRange());
        } else {
            fraction = 0;
        }
        mHoldr.toolbarThumbnail.setScaleX(1.0f * fraction);
        mHoldr.toolbarThumbnail.setScaleY(1.0f * fraction);
        mHoldr.toolbarThumbnail.setAlpha(1.0f*fraction);

        mHoldr.challengeTitle.setTranslationY(getResources().getDimension(R.dimen.challenge_details_title_translation_y) * fraction);

        float startSize = getResources().getDimension(R.dimen.challenge_details_title_start_size);
        float endSize = getResources().getDimension(R.dimen.challenge_details_title_stop_size);
        // The text size falls linearly from startSize at fraction 0 to endSize at 1. With a start
        // of 24px and an end of 16px, fraction 0.25 gives 24 - 8 * 0.25 = 22px.
        mHoldr.challengeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,  (startSize - ((startSize - endSize) * fraction)));
    }


    @Subscribe
    public void getLatestPhotoChallenge(PhotoChallenge challenge) {
        // This event is ignored on linked launches, whose challenge comes from the fetch instead.
        if (getIntent().getData() == null) {
            mChallenge = challenge;
        }
    }

    @Subscribe
    public void onPhotoChallengeDetailsUpdated(PhotoChallengeDetails details) {
        Logger.debug("onPhotoChallengeDetailsUpdated");
        // Updates for other challenges, and any that arrive before a challenge is known, are
        // dropped.
        if (mChallenge != null && mChallenge.getId() == details.getId()) {
            handlePhotoChallengeDetails(details);
        }
    }

    private void fetchPhotoChallengeDetails() {
        fetchPhotoChallengeDetails(mChallenge);
    }

    private void fetchPhotoChallengeDetails(PhotoChallenge challenge) {
        // A null challenge fetches nothing.
        if (challenge != null) {
            fetchPhotoChallengeDetails(challenge.getId());
        }
    }
    private void fetchPhotoChallengeDetails(long id) {
        // Ids of zero or below fetch nothing and leave the spinner hidden.
        if (id > 0) {
            mHoldr.loadingSpinner.show();
            // The request runs on the AsyncTask thread pool, and results are delivered on the main
            // thread, where the views are updated. An error is logged and closes the screen.
            mSubscription = mChallengeManager.fetchPhotoChallengeDetails(id)
                    .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<PhotoChallengeDetails>() {
                        @Override
                        public void call(PhotoChallengeDetails photoChallenge) {
                            mDetails = photoChallenge;
                            handlePhotoChallengeDetails(photoChallenge);
                            if (mDeepLink != null) {
                                // A linked screen gets no challenge from the list: the fetched one
                                // is what its uploads carry, what the manager refreshes after
                                // them, and what its updates are matched against.
                                mChallenge = mDetails;
                                mChallengeManager.setCurrentChallenge(mChallenge);
                                if (mDeepLink instanceof PhotoChallengePictureDeepLink) {
                                    // The picture is built from the linked id alone and found with
                                    // indexOf, so the match relies on Picture's equals. Only the
                                    // newest pictures are searched; a picture outside them shows a
                                    // toast.
                                    Picture fakePic = new Picture(((PhotoChallengePictureDeepLink) mDeepLink).getPictureId());
                                    int index = mDetails.getNewestPics().getResults().indexOf(fakePic);
                                    if (index > -1) {
                                        // The list index is passed to the gallery as its starting
                                        // position.
                                        launchGallery(index, PhotoChallengeDetails.RECENT_GALLERY_TYPE);
                                    } else {
                                        Toast.makeText(PhotoChallengeDetailsActivity.this, "Picture not found", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.error(throwable);
                            finish();
                        }
                    });
        }
    }

    /**
     * The first call fills the header and builds both adapters. Later calls, from a refetch or a
     * bus update, only swap in new picture lists. The spinner is hidden either way.
     */
    private void handlePhotoChallengeDetails(PhotoChallengeDetails details) {
        if (mRankAdapter == null) {
            setViewsFromChallenge(details);
            mRankAdapter = new SnapKingRecyclerViewAdapter(this, mRankGridListener, mRankKingListener, details.getScoreAlbum().getResults(), null);
            mMostRecentAdapter = new NormalGridRecyclerViewAdapter(this, mRecentListener, details.getNewestPics().getResults(), null);
            mHoldr.rankedList.setAdapter(mRankAdapter);
            mHoldr.mostRecentList.setAdapter(mMostRecentAdapter);
        } else {
            mRankAdapter.setPictures(details.getScoreAlbum().getResults());
            mMostRecentAdapter.setPictures(details.getNewestPics().getResults());
        }
        mHoldr.loadingSpinner.hide();
    }

    private void setViewsFromChallenge(PhotoChallenge challenge) {
        mHoldr.toolbarTitle.setText(challenge.getTitle());
        mHoldr.challengeTitle.setText(challenge.getTitle());
        mHoldr.challengeDescription.setText(challenge.getDescription());
        // Cover images load only while the top image is still empty, so repeated resumes and
        // detail updates do not reload them.
        if (mHoldr.topImage.getDrawable() == null) {
            Glide.with(this).load(challenge.getCoverPhotoUrl()).centerCrop().into(mHoldr.topImage);
            Glide.with(this).load(challenge.getCoverPhotoUrl()).centerCrop().bitmapTransform(new CropCircleTransformation(this)).into(mHoldr.toolbarThumbnail);
        }
    }

    private void launchGallery(CardView fromCardView, int galleryType) {
        // Each card's tag must hold its Integer position; a missing tag throws when unboxed.
        launchGallery((Integer)fromCardView.getTag(), galleryType);
    }
    private void launchGallery(int startingPosition, int galleryType) {
        startActivity(PhotoChallengeGalleryActivity.getIntent(this, galleryType, startingPosition, mDetails.getTitle()));
    }

    private void showCameraButtons() {
        float extraY = getResources().getDimension(R.dimen.challenge_details_camera_buttons_translation_y);
        // The camera button rises one main-button height plus extraY, and the roll button rises
        // two heights plus extraY, stacking them above it. For example, a 56px button with extraY
        // of 16 gives -72 and -128.
        mHoldr.cameraButton.animate().translationY(-mHoldr.pictureButton.getHeight()-extraY).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        mHoldr.cameraRollButton.animate().translationY(-(mHoldr.pictureButton.getHeight() + mHoldr.pictureButton.getHeight())-extraY).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        // The rotation and the cancel icon show the open state, and hideCameraButtons restores
        // both.
        mHoldr.pictureButton.animate().rotation(90).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        mHoldr.pictureButton.setImageResource(R.drawable.ic_action_cancel);
    }

    private void hideCameraButtons() {
        mHoldr.cameraButton.animate().translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        mHoldr.cameraRollButton.animate().translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        mHoldr.pictureButton.animate().rotation(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        mHoldr.pictureButton.setImageResource(R.drawable.ic_camera_white_48dp);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        GAUtil.trackEvent(this, "photo_challenge_details", "tab_clicked", "", tab.getPosition());
        // Selecting a tab pages to the same index, since the tab order matches the pager
        // positions.
        mHoldr.listViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
