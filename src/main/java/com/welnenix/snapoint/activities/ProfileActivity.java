/*
 * Shows one user's profile: a header image, follower, following and snap-king counters, a follow
 * toggle, and three picture grids (most recent, ranked, snap kings) paged under matching tabs. The
 * user comes from a Serializable intent extra, or else from a profile deep link in the intent
 * data. On a fresh start the cached profile is shown at once and a fetch then replaces it. Fetch
 * results and ProfileManager Observer updates both end in setViewsForState, which builds the grid
 * adapters once and afterwards only swaps their pictures. NFC beaming sends a profile deep link,
 * and the toolbar title shrinks as the app bar collapses.
 */
package com.welnenix.snapoint.activities;

import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.welnenix.snapoint.R;
import com.welnenix.snapoint.activities.gallery.ProfileGalleryActivity;
import com.welnenix.snapoint.adapters.grids.NormalGridRecyclerViewAdapter;
import com.welnenix.snapoint.annotations.SaveSerializable;
import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.content.AccountManager;
import com.welnenix.snapoint.content.ProfileManager;
import com.welnenix.snapoint.content.UserProfilePaginationManager;
import com.welnenix.snapoint.deeplink.DeepLinkFactory;
import com.welnenix.snapoint.deeplink.ProfileDeepLink;
import com.welnenix.snapoint.holdr.Holdr_ActivityProfile;
import com.welnenix.snapoint.holdr.Holdr_ListItemSnapPointGrid;
import com.welnenix.snapoint.intents.Requests;
import com.welnenix.snapoint.model.Profile;
import com.welnenix.snapoint.model.SparseUser;
import com.welnenix.snapoint.model.User;
import com.welnenix.snapoint.social.SocialAccountsManager;
import com.welnenix.snapoint.utils.ActionTracker;
import com.welnenix.snapoint.utils.GAUtil;
import com.welnenix.snapoint.utils.Logger;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;

public class ProfileActivity extends EasySaveActivity implements NfcAdapter.CreateNdefMessageCallback, Observer,
    Holdr_ActivityProfile.Listener, AppBarLayout.OnOffsetChangedListener, TabLayout.OnTabSelectedListener {

    private final int ANIMATION_DURATION = 350;

    @Inject ProfileManager mProfileManager;
    @Inject SocialAccountsManager mSocialManager;
    @Inject ActionTracker mActionTracker;
    @Inject AccountManager mAccountManager;

    /**
     * Restored across recreation under this key; when wasRecreated() is true, onCreate uses the
     * restored value and skips the cache lookup and the fetch.
     */
    @SaveSerializable("profile") private Profile mProfile;

    @SaveSerializable("user") private User mUser;
    private Subscription mProfileSubscription;

    /**
     * All three adapters stay null until the first setViewsForState call with a non-null profile
     * creates them together in initLists.
     */
    private NormalGridRecyclerViewAdapter mRankAdapter;
    private NormalGridRecyclerViewAdapter mMostRecentAdapter;
    private NormalGridRecyclerViewAdapter mSnapKingAdapter;

    private User mMe;
    private Holdr_ActivityProfile mHoldr;
    private NfcAdapter mNfcAdapter;


    /**
     * Pages are not inflated: each position reuses a RecyclerView already held by mHoldr, and
     * instantiateItem returns that list itself as the page key, which is why isViewFromObject
     * compares by identity. Positions 0, 1 and 2 are most recent, ranked and snap kings, the same
     * order as the tabs added in onCreate.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override public int getCount() {
            return 3;
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView list = null;
            // A list is added to the container only when it is not attached to a window; a
            // position outside 0 to 2 would return null, and getCount keeps the pager from asking
            // for one.
            if (position == 0) {
                // most recent
                if (!mHoldr.mostRecentList.isAttachedToWindow()) {
                    container.addView(mHoldr.mostRecentList);
                }
                list =  mHoldr.mostRecentList;
            } else if (position == 1) {
                // rank
                if(!mHoldr.rankedList.isAttachedToWindow()) {
                    container.addView(mHoldr.rankedList);
                }
                list =  mHoldr.rankedList;
            } else if (position == 2) {
                // snapkings
                if(!mHoldr.snapKingsList.isAttachedToWindow()) {
                    container.addView(mHoldr.snapKingsList);
                }
                list = mHoldr.snapKingsList;
            }

            return list;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            // Removing the list detaches it, so a later instantiateItem for the same position adds
            // it back.
            container.removeView((View) obj);
        }
    };


    public static Intent getIntent(Context context, User user) {
        // The user travels as the "user" Serializable extra, which onCreate reads back.
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("user", user);
        return intent;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, then injection, which must come before the observer
        // registration and the profile lookups below.
        super.onCreate(savedInstanceState);
        ((SnapPointApp) getApplication()).inject(this);
        setContentView(R.layout.activity_profile);

        mHoldr = new Holdr_ActivityProfile(findViewById(android.R.id.content));
        mHoldr.setListener(this);
        // Paired with deleteObserver in onDestroy; from here on, update is called whenever
        // ProfileManager notifies its observers.
        mProfileManager.addObserver(this);


        mUser = (User) getIntent().getSerializableExtra("user");
        // With no extra, the user is taken from the intent's data URI, which the factory parses
        // into a profile deep link.
        if (mUser == null && getIntent().getData() != null) {
            ProfileDeepLink deepLink = (ProfileDeepLink) DeepLinkFactory.getDeepLink(getIntent().getData());
            mUser = deepLink.getUser();

            // Returning right after finish keeps the rest of onCreate from running without a user.
            if (mUser == null) {
                Toast.makeText(this, "User not found", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }


        mMe = mAccountManager.getUser();

        // On a fresh start the cached profile is shown if there is one, and the spinner only when
        // nothing is cached, before the fetch. After recreation the saved profile is used as is
        // and no fetch is made.
        if (!wasRecreated()) {
            mProfile = mProfileManager.getProfile(mUser.getId());

            if(mProfile == null) {
                mHoldr.loadingSpinner.show();
            }

            setViewsForState();
            fetchProfile();
        } else {
            mHoldr.loadingSpinner.setVisibility(View.GONE);
            setViewsForState();
        }

        // Each list is a two-column vertical staggered grid.
        mHoldr.rankedList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mHoldr.mostRecentList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mHoldr.snapKingsList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));


        mHoldr.appBarLayout.addOnOffsetChangedListener(this);

        // Tab order must match the pager positions: most recent, ranked, snap kings.
        mHoldr.tabs.addTab(mHoldr.tabs.newTab().setText(R.string.most_recent));
        mHoldr.tabs.addTab(mHoldr.tabs.newTab().setText(R.string.ranked));
        mHoldr.tabs.addTab(mHoldr.tabs.newTab().setText(R.string.snap_kings));
        mHoldr.tabs.setOnTabSelectedListener(this);

        mHoldr.listViewPager.setAdapter(mPagerAdapter);
        // Swipes move the selected tab here, and tab taps move the pager through onTabSelected,
        // keeping the two in step both ways.
        mHoldr.listViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mHoldr.tabs));

        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // getDefaultAdapter returns null on devices without NFC, and then no beam callback is
        // registered.
        if (mNfcAdapter != null) {
            // Register callback
            mNfcAdapter.setNdefPushMessageCallback(this, this);
        }
    }


    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The gallery and user map screens may change the cached profile, so on a successful
        // return the profile is re-read and all three grids get fresh pictures; a cache miss
        // leaves the current profile shown.
        if (resultCode == RESULT_OK && (requestCode == Requests.START_GALLERY
            || requestCode == Requests.USER_MAP_REQUEST)) {

            Profile profile = mProfileManager.getProfile(mUser.getId());
            if (profile != null) {
                mProfile = profile;
                mRankAdapter.setPictures(mProfile.getRankedPics().getResults());
                mMostRecentAdapter.setPictures(mProfile.getAlbum().getResults());
                mSnapKingAdapter.setPictures(mProfile.getSnapKingPics().getResults());
            }
        }
    }

    @Override public void finish() {
        // setResult must come before super.finish(), which hands the result to the caller, and
        // the transition override must come right after finish to apply to the closing animation.
        setResult(RESULT_OK);
        super.finish();

        overridePendingTransition(R.anim.slide_down_slightly, R.anim.slide_down);
    }

    @Override public void onDestroy() {
        // Unregistering first stops ProfileManager from calling update on a destroyed activity.
        mProfileManager.deleteObserver(this);
        super.onDestroy();
    }

    /**
     * System call back once another device is in range to beam to
     *
     * @param event the event
     * @return an ndef message with the profile if the profile has been fetched
     */
    @Override public NdefMessage createNdefMessage(NfcEvent event) {
        // While the profile is still unknown, a message with zero records is returned, not null.
        NdefRecord[] records = new NdefRecord[0];
        if (mProfile != null) {
            ProfileDeepLink link = new ProfileDeepLink(mProfile, mUser.getId());
            records = new NdefRecord[]{NdefRecord.createUri(link.getUri())};
        }
        return new NdefMessage(records);
    }


    /**
     * Does nothing while mProfile is null. The first call with a profile builds the adapters;
     * later calls only replace their pictures.
     */
    private void setViewsForState() {
        if (mProfile != null) {
            if(mMostRecentAdapter == null)
                initLists();
            else {
                mMostRecentAdapter.setPictures(mProfile.getAlbum().getResults());
                mRankAdapter.setPictures(mProfile.getRankedPics().getResults());
                mSnapKingAdapter.setPictures(mProfile.getSnapKingPics().getResults());
            }

            // The empty view depends only on the album: if the album has no results, the whole
            // pager is hidden even when the ranked or snap-king lists hold pictures.
            if (mProfile.getAlbum() == null || mProfile.getAlbum().getResults().isEmpty()) {
                mHoldr.emptyView.setVisibility(View.VISIBLE);
                mHoldr.listViewPager.setVisibility(View.GONE);
            } else {
                mHoldr.emptyView.setVisibility(View.GONE);
                mHoldr.listViewPager.setVisibility(View.VISIBLE);
            }

            Glide.with(this).load(mProfile.getTopPic()).centerCrop().into(mHoldr.topImage);

            setNumbers();

            // On the signed-in user's own profile the follow button is hidden; otherwise its icon
            // shows the subscribed state.
            if (showFollowButton()) {
                mHoldr.followButton.setImageResource(mProfile.isSubscribed() ?
                    R.drawable.ic_notifications_active_white_24dp :
                    R.drawable.ic_notifications_off_white_24dp);
            } else {
                mHoldr.followButton.setVisibility(View.GONE);
            }

            mHoldr.toolbarTitle.setText(mProfile.getNickname());

        }
    }

    private void initLists(){

        // Each pagination manager gets the profile id, a list index, the manager and the first
        // page: ranked is 0, album 1, snap kings 2. These differ from the pager positions, where
        // most recent is page 0, but they match the gallery types passed by the card listeners.
        mRankAdapter = new NormalGridRecyclerViewAdapter(this,
            mRankGridListener, mProfile.getRankedPics().getResults(),
            new UserProfilePaginationManager(mProfile.getId(), 0, mProfileManager, mProfile.getRankedPics()));
        mMostRecentAdapter = new NormalGridRecyclerViewAdapter(this,
            mRecentListener, mProfile.getAlbum().getResults(),
            new UserProfilePaginationManager(mProfile.getId(), 1, mProfileManager, mProfile.getAlbum()));
        mSnapKingAdapter = new NormalGridRecyclerViewAdapter(this,
            mSnapKingListener, mProfile.getSnapKingPics().getResults(),
            new UserProfilePaginationManager(mProfile.getId(), 2, mProfileManager, mProfile.getSnapKingPics()));

        mHoldr.rankedList.setAdapter(mRankAdapter);
        mHoldr.mostRecentList.setAdapter(mMostRecentAdapter);
        mHoldr.snapKingsList.setAdapter(mSnapKingAdapter);


    }

    private boolean showFollowButton() {
        // The button shows unless both users are known and share an id, so with no signed-in
        // account it is always shown.
        return mMe == null || mUser == null || mMe.getId() != mUser.getId();
    }

    @Override public void onFollowButtonClick(ImageView followButton) {
        if (mProfile != null) {
            // The change is applied locally first: the flag flips, the event is logged and the
            // manager is asked to follow or unfollow. The local followers list is then adjusted
            // before the views refresh.
            mProfile.setSubscribed(!mProfile.isSubscribed());
            GAUtil.trackEvent(this, "profile", mProfile.isSubscribed() ? "follow" : "unfollow", "", 0);
            mProfileManager.followProfile(mUser.getId(), mProfile);

            // A minimal entry for the signed-in user, put at the front of the followers list on
            // follow; on unfollow, List.remove finds the matching entry through SparseUser's
            // equals.
            SparseUser me = new SparseUser();
            me.setId(mMe.getId());
            me.setNickname(mMe.getUserName());

            if (mProfile.getFollowers() != null) {
                if (mProfile.isSubscribed()) {
                    mProfile.getFollowers().add(0, me);
                } else {
                    mProfile.getFollowers().remove(me);
                }
            }

            setNumbers();

            setViewsForState();
        }
    }

    @Override public void onFollowersClick(FrameLayout followers) {
        GAUtil.trackEvent(this, "profile", "followers_click", "", 0);
        if (mProfile != null && !mProfile.getFollowers().isEmpty()) {
            // The list opens only when it is non-empty. The cast requires the profile's followers
            // list to be an ArrayList, and the zero transitions turn off the opening animation.
            startActivity(SparseUserActivity.getIntent(this, (ArrayList<SparseUser>)mProfile.getFollowers()));
            overridePendingTransition(0, 0);
        }
    }

    @Override public void onFollowingClick(FrameLayout following) {
        GAUtil.trackEvent(this, "profile", "following_click", "", 0);
        if (mProfile != null && !mProfile.getFollowing().isEmpty()) {
            // Works like the followers click, but for the accounts this user follows.
            startActivity(SparseUserActivity.getIntent(this, (ArrayList<SparseUser>)mProfile.getFollowing()));
            overridePendingTransition(0, 0);
        }
    }

    @Override public void onSnapKingsClick(FrameLayout snapKings) {

        GAUtil.trackEvent(this, "profile", "snapking_click", "", 0);
        if (mProfile != null && mProfile.getNumSnapKings() > 0) {
            // Opens the map for this profile with type 2, the same value the gallery and
            // pagination code use for snap kings.
            startActivity(UserMapActivity.getIntent(this, mProfile.getId(), 2));
        }

    }

    @Override public void onBackButtonClick(ImageView backButton) {
        finish();
    }

    @Override public void update(Observable observable, Object data) {
        // Only ProfileManager notifications are handled; the profile is re-read by user id, and a
        // cache miss keeps the current one.
        if (observable == mProfileManager) {
            Logger.debug("profile update");
            Profile profile = mProfileManager.getProfile(mUser.getId());
            if (profile != null) {
                mProfile = profile;
                setViewsForState();
            }
        }
    }


    @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the bar is expanded and grows negative as it collapses, so its
        // absolute value over the total scroll range gives progress from 0 to 1. For a range of
        // 300 and an offset of -150, progress is 0.5: the title moves down half of
        // profile_title_translation_y, and its size sits midway between the start and stop sizes.
        // The > 0 guard keeps progress at 0 when expanded and avoids 0/0 when the range is zero.
        int seekPosition = Math.abs(verticalOffset);

        float progress = 0;
        if (seekPosition > 0) {
            progress = (float) seekPosition / (appBarLayout.getTotalScrollRange() * 1f);
        }

        mHoldr.toolbarTitle.setTranslationY(getResources().getDimension(R.dimen.profile_title_translation_y) * progress);

        float startSize = getResources().getDimension(R.dimen.challenge_details_title_start_size);
        float finishSize = getResources().getDimension(R.dimen.challenge_details_title_stop_size);
        // getDimension returns pixels, hence the pixel unit.
        mHoldr.toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, startSize - ((startSize - finishSize) * progress));
    }


    @Override public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions equal pager pages, so the index passes straight through.
        mHoldr.listViewPager.setCurrentItem(tab.getPosition());
    }

    @Override public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override public void onTabReselected(TabLayout.Tab tab) {

    }


    private void fetchProfile() {
        // Success replaces the profile, refreshes the views and hides the spinner. On error the
        // activity closes only when there is nothing to show; with a cached or restored profile,
        // the error is ignored.
        mProfileSubscription = mProfileManager.fetchProfile(mUser.getId(), mMe)
            .subscribe(
                new Action1<Profile>() {
                    @Override public void call(Profile profile) {
                        mProfile = profile;
                        setViewsForState();
                        mHoldr.loadingSpinner.hide();
                    }
                },
                new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {

                        if (mProfile == null) {
                            Toast.makeText(ProfileActivity.this, "Problem loading Profile", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }
            );
    }

    private void setNumbers() {
        if (mProfile != null) {
            // The counters come from the profile's numeric fields, not from the sizes of its
            // follower lists.
            mHoldr.numFollowers.setText(String.valueOf(mProfile.getNumFollowers()));
            mHoldr.numFollowing.setText(String.valueOf(mProfile.getNumFollowing()));
            mHoldr.numSnapKings.setText(String.valueOf(mProfile.getNumSnapKings()));
        }
    }

    /**
     * Each grid listener opens the gallery with its own type: ranked 0, most recent 1, snap kings
     * 2.
     */
    private Holdr_ListItemSnapPointGrid.Listener mRankGridListener = new Holdr_ListItemSnapPointGrid.Listener() {
        @Override public void onCardClick(CardView fromCardView) {
            GAUtil.trackEvent(ProfileActivity.this, "profile", "rank_item_click", "", 0);
            launchGallery(fromCardView, 0);
        }
    };

    private Holdr_ListItemSnapPointGrid.Listener mSnapKingListener = new Holdr_ListItemSnapPointGrid.Listener() {
        @Override public void onCardClick(CardView fromCardView) {
            GAUtil.trackEvent(ProfileActivity.this, "profile", "rank_item_click", "", 0);
            launchGallery(fromCardView, 2);
        }
    };

    private Holdr_ListItemSnapPointGrid.Listener mRecentListener = new Holdr_ListItemSnapPointGrid.Listener() {
        @Override public void onCardClick(CardView fromCardView) {
            GAUtil.trackEvent(ProfileActivity.this, "profile", "recent_item_click", "", 0);
            launchGallery(fromCardView, 1);
        }
    };

    private void launchGallery(CardView fromCardView, int galleryType) {
        // The card's tag is read as the item's position in its list and unboxed to an int.
        launchGallery((int) fromCardView.getTag(), galleryType);
    }

    private void launchGallery(int startingPosition, int galleryType) {
        // Started for result under START_GALLERY, so onActivityResult reloads the profile when the
        // gallery closes with RESULT_OK.
        startActivityForResult(
            ProfileGalleryActivity.getIntent(this, mProfile.getId(), galleryType,
                startingPosition, mProfile.getNickname()), Requests.START_GALLERY);
    }

}
