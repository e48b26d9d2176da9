/*
 * Screen that shows one snap point: its map, name, pin, follower and snapper counts, and three
 * picture grids (ranked, most recent, me and friends) in a tabbed ViewPager. onCreate reads the
 * point id from an extra or a deep link. It shows any cached point from SnapPointManager at once
 * and starts a background fetch whose result replaces it and fills or refreshes the views.
 * mSnapPoint is shared state: initViews and setViewsForState do nothing while it is null, and
 * initLists builds the grid adapters once. Later refreshes come from the fetch, the manager's
 * Observer callback and the gallery's result. The screen also beams the point over NFC, runs a
 * Chromecast session and scales the title as the app bar collapses.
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
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.activities.gallery.SnapPointGalleryActivity;
import com.welnenix.snapoint.adapters.grids.NormalGridRecyclerViewAdapter;
import com.welnenix.snapoint.adapters.grids.SnapKingRecyclerViewAdapter;
import com.welnenix.snapoint.annotations.SaveSerializable;
import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.chromecast.ChromecastManager;
import com.welnenix.snapoint.content.AccountManager;
import com.welnenix.snapoint.content.SnapPointManager;
import com.welnenix.snapoint.content.SnapPointPaginationManager;
import com.welnenix.snapoint.deeplink.DeepLink;
import com.welnenix.snapoint.deeplink.DeepLinkFactory;
import com.welnenix.snapoint.deeplink.PictureDeepLink;
import com.welnenix.snapoint.deeplink.SnapPointDeepLink;
import com.welnenix.snapoint.holdr.Holdr_ActivitySnapPointProfile;
import com.welnenix.snapoint.holdr.Holdr_ListItemSnapKing;
import com.welnenix.snapoint.holdr.Holdr_ListItemSnapPointGrid;
import com.welnenix.snapoint.intents.Requests;
import com.welnenix.snapoint.model.ChromecastMessage;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.SnapPoint;
import com.welnenix.snapoint.model.SparseUser;
import com.welnenix.snapoint.model.User;
import com.welnenix.snapoint.utils.GAUtil;
import com.welnenix.snapoint.utils.GoogleMapsMarkerManager;
import com.welnenix.snapoint.views.tooltips.Tooltip;
import com.google.gson.Gson;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SnapPointProfileActivity extends EasySaveActivity implements NfcAdapter.CreateNdefMessageCallback,
    Holdr_ActivitySnapPointProfile.Listener, Observer, AppBarLayout.OnOffsetChangedListener, TabLayout.OnTabSelectedListener {

  /**
   * Zoom level passed to the map image together with the point's coordinates.
   */
  private static final int MAP_ZOOM = 15;

  @Inject SnapPointManager mPointManager;
  @Inject AccountManager mAccountManager;
  @Inject Gson mGson;
  @Inject Api mApi;

  /**
   * View holder built on the content view in onCreate; its listener callbacks arrive in this
   * activity.
   */
  private Holdr_ActivitySnapPointProfile mHoldr;

  /**
   * Saved Fields
   */
  @SaveSerializable("snap_point") private SnapPoint mSnapPoint;
  /**
   * Stays 0 on a first start when the intent carries neither the extra nor a data URI.
   */
  @SaveSerializable("snap_point_id") private int mSnapPointId;

  private Subscription mPointSubscription;
  private NfcAdapter mNfcAdapter;

  ChromecastManager mChromecastManager;

  private DeepLink mDeepLink;

  private User mMe;

  /**
   * All three adapters are null until initLists runs on the first non-null point; setViewsForState
   * treats a null mRankAdapter as the sign that the lists still need building.
   */
  private SnapKingRecyclerViewAdapter mRankAdapter;
  private NormalGridRecyclerViewAdapter mMostRecentAdapter;
  private NormalGridRecyclerViewAdapter mMeAndFriendsAdapter;

  /**
   * Static constructor
   * @param context The context we are specifically starting the activity with
   * @param snapPointId The snap point id to access
   * @return A pre-filled intent to start the activity with
   */
  public static Intent getIntent(Context context, int snapPointId) {
    // The id travels as the "snapPointId" extra, which onCreate checks before it looks at any data
    // URI.
    Intent intent = new Intent(context, SnapPointProfileActivity.class);
    intent.putExtra("snapPointId", snapPointId);
    return intent;
  }

  public static Intent getIntent(Context context, PictureDeepLink deepLink) {
    // Only the deep link's URI is passed; onCreate turns it back into a DeepLink with
    // DeepLinkFactory and reads the point id from it.
    Intent intent = new Intent(context, SnapPointProfileActivity.class);
    intent.setData(deepLink.getUri());
    return intent;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_snap_point_profile);
    // The holder wraps the content view, so it must be created after setContentView.
    mHoldr = new Holdr_ActivitySnapPointProfile(findViewById(android.R.id.content));
    mHoldr.setListener(this);

    ((SnapPointApp) getApplication()).inject(this);
    // Injection must come before this line, because the @Inject fields are null until then;
    // onDestroy removes the observer again.
    mPointManager.addObserver(this);
    // The current user
    mMe = mAccountManager.getUser();

    // On a first start the id comes from the intent and the point is fetched. On recreation the
    // saved fields are used as they stand and no fetch is started.
    if (!wasRecreated()) {
      // Get the snap point
      if (getIntent().hasExtra("snapPointId")) {
        mSnapPointId = getIntent().getIntExtra("snapPointId", 0);
      }
      // Deep link intent
      else if (getIntent().getData() != null) {
        mDeepLink = DeepLinkFactory.getDeepLink(getIntent().getData());
        // The cast assumes the deep link is a SnapPointDeepLink. The same object is kept in
        // mDeepLink so that a picture deep link can open the gallery once the fetch finishes.
        mSnapPointId = ((SnapPointDeepLink) mDeepLink).getSnapPointId();
      }

      // If the manager has a cached point, the views fill before the network answers; if it has
      // none, the spinner shows until the fetch delivers.
      mSnapPoint = mPointManager.getPoint(mSnapPointId);
      // Go get it
      fetchSnapPoint();
      // Toolbar
      if (mSnapPoint != null) {
        initViews();
      }
      else {
        mHoldr.loadingSpinner.setVisibility(View.VISIBLE);
        mHoldr.loadingSpinner.start();
      }
    }
    // State was restored
    else {
      initViews();
    }

    // Ranked/Most Recent List
    mHoldr.rankedList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    mHoldr.mostRecentList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    mHoldr.meAndFriendsList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    mHoldr.appBarLayout.addOnOffsetChangedListener(this);
    // Tab order must match the ViewPager pages and the gallery types: 0 ranked, 1 most recent, 2
    // me and friends.
    mHoldr.tabs.addTab(mHoldr.tabs.newTab().setText(R.string.ranked));
    mHoldr.tabs.addTab(mHoldr.tabs.newTab().setText(R.string.most_recent));
    mHoldr.tabs.addTab(mHoldr.tabs.newTab().setText(R.string.me_my_friends));
    mHoldr.tabs.setOnTabSelectedListener(this);

    // mPagerAdapter comes from a field initializer, so it already exists here. Tab clicks move the
    // pager through onTabSelected, and page swipes move the tab through the listener added next,
    // which keeps the two in step.
    mHoldr.listViewPager.setAdapter(mPagerAdapter);
    mHoldr.listViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mHoldr.tabs));

    // Set up the nfc adapters (they will act as long as this is the top activity)
    mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
    // getDefaultAdapter returns null on devices without NFC, so beaming is set up only when an
    // adapter exists; createNdefMessage then builds the message on demand.
    if (mNfcAdapter != null) {
      mNfcAdapter.setNdefPushMessageCallback(this, this);
    }

    // Chromecast
    mChromecastManager = new ChromecastManager(this, mHoldr.chromecastButton, new ChromecastMessage(mSnapPointId), mGson);

    mHoldr.pinTooltip.setMode(Tooltip.Mode.UP);
    mHoldr.pinTooltip.setAnchor(mHoldr.pin);
    mHoldr.pinTooltip.setIgnoreStatusBar(true);
  }

  /**
   * Supplies the three picture lists to the ViewPager
   */
  private PagerAdapter mPagerAdapter = new PagerAdapter() {

    // Each page is one of the holder's three list views rather than a new view. A list is added to
    // the container only when it is not already attached, and positions outside 0 to 2 return
    // null.
    @Override public Object instantiateItem(ViewGroup container, int position) {
      View returnView = null;
      if (position == 0) {
        returnView = mHoldr.rankedList;
        if (!mHoldr.rankedList.isAttachedToWindow()) {
          container.addView(mHoldr.rankedList);
        }
      }
      else if (position == 1) {
        returnView = mHoldr.mostRecentList;
        if (!mHoldr.mostRecentList.isAttachedToWindow()) {
          container.addView(mHoldr.mostRecentList);
        }
      }
      else if (position == 2) {
        returnView = mHoldr.meAndFriendsList;
        if (!mHoldr.meAndFriendsList.isAttachedToWindow()) {
          container.addView(mHoldr.meAndFriendsList);
        }

      }
      return returnView;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      // Once removed, the list is detached, so instantiateItem can add the same view back later.
      container.removeView((View) object);
    }

    @Override public int getCount() {
      // Fixed at three to match the three tabs.
      return 3;
    }

    @Override public boolean isViewFromObject(View view, Object object) {
      // The page object returned by instantiateItem is the view itself, so an identity check finds
      // the match.
      return view == object;
    }
  };

  @Override protected void onResume() {
    super.onResume();
    // onStart also calls onResume on the Chromecast manager, so the manager must already exist
    // from onCreate.
    mChromecastManager.onResume();
  }

  @Override protected void onPause() {
    // When the activity is finishing, the Chromecast session is stopped here, ahead of onStop,
    // which stops it as well.
    if (isFinishing())
      mChromecastManager.onStop();
    super.onPause();
  }

  @Override public void onStart() {
    super.onStart();
    mChromecastManager.onResume();
  }

  /**
   * We want to stop the chromecast
   */
  @Override public void onStop() {
    mChromecastManager.onStop();
    super.onStop();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      // A gallery started with START_GALLERY may have changed the point, so the cached copy is
      // read again and all three grids and the pin are refreshed. Gallery types 0, 1 and 2 match
      // the ranked, recent and me-and-friends grids. If the manager no longer has the point, the
      // screen closes. Galleries started for this result open only from grid cards, so mSnapPoint
      // and the adapters already exist on this path.
      if (requestCode == Requests.START_GALLERY) {
        // Notify the adapters
        SnapPoint point = mPointManager.getPoint(mSnapPoint.getId());
        if (point != null) {
          mSnapPoint = point;
          mRankAdapter.setPictures(mSnapPoint.getGalleryForType(0).getResults());
          mMostRecentAdapter.setPictures(mSnapPoint.getGalleryForType(1).getResults());
          mMeAndFriendsAdapter.setPictures(mSnapPoint.getGalleryForType(2).getResults());
          setPinImage(mSnapPoint);
        }
        else {
          Toast.makeText(this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
          finish();
        }
      }
    }
  }

  @Override public void onDestroy() {
    // Unregisters from the manager so that it stops calling update on a destroyed activity.
    mPointManager.deleteObserver(this);
    super.onDestroy();
  }

  /**
   * NFC beaming stuffs
   */
  @Override public NdefMessage createNdefMessage(NfcEvent nfcEvent) {
    // Uses the full point when it has loaded and only the id otherwise, so a beam works even
    // before the fetch returns. The message holds a single URI record carrying the point's deep
    // link.
    SnapPointDeepLink deepLink = null;
    if (mSnapPoint != null) {
      deepLink = new SnapPointDeepLink(mSnapPoint);
    } else {
      deepLink = new SnapPointDeepLink(mSnapPointId);
    }
    NdefRecord[] records = {NdefRecord.createUri(deepLink.getUri())};
    return new NdefMessage(records);
  }

  /** Fetches the SnapPoint for this activity */
  private void fetchSnapPoint() {
    // Results are delivered on the main thread because the subscriber touches views. A failed
    // fetch stops the spinner, and with nothing cached to show it tells the user.
    mPointSubscription = mPointManager.fetchPoint(mSnapPointId)
        .observeOn(AndroidSchedulers.mainThread()) // RETURN ON MAIN
        .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)) // FIRE ON ASYNC
        .subscribe(new Action1<SnapPoint>() {
          // Runs on the main thread for a point the manager emits.
          @Override public void call(SnapPoint snapPoint) {
            // Set the image after we have finished fetching
            setPinImage(snapPoint);
            // We didn't have a point, so we want to call initViews
            if (mSnapPoint == null) {
              mSnapPoint = snapPoint;
              initViews();
            }
            // We had a point, so just set all views
            else {
              mSnapPoint = snapPoint;
              setViewsForState();
            }

            // The spinner stops and fades to transparent over 200 ms instead of being hidden at
            // once.
            mHoldr.loadingSpinner.stop();
            mHoldr.loadingSpinner.animate()
                .alpha(0)
                .setInterpolator(new LinearInterpolator())
                .setDuration(200)
                .start();
            // Launch gallery if necessary
            if (mDeepLink != null && mDeepLink instanceof PictureDeepLink) {
              // This runs only after mSnapPoint is set, because the picture is looked up among its
              // newest pictures. handlePictureDeepLink clears mDeepLink, so later emissions do not
              // open the gallery again.
              handlePictureDeepLink();
            }
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            mHoldr.loadingSpinner.hide();
            if (mSnapPoint == null) {
              Toast.makeText(SnapPointProfileActivity.this, "Problem loading SnapPoint", Toast.LENGTH_SHORT).show();
            }
          }
        });
  }

  /**
   * Sets the numFollowers text view
   */
  private void setNumFollowers() {
    // Shows the size of the follower list; with no point or no list, the text is left unchanged.
    if (mSnapPoint != null && mSnapPoint.getFollowers() != null)
      mHoldr.numFollowers.setText(String.valueOf(mSnapPoint.getFollowers().size()));
  }

  /**
   * Sets num snapper text
   */
  private void setNumSnappers() {
    if (mSnapPoint != null && mSnapPoint.getSnappers() != null) {
      mHoldr.numSnappers.setText(String.valueOf(mSnapPoint.getSnappers().size()));
    }
  }

  /**
   * Initializes the map, title and lists
   * provided {@link #mSnapPoint} is not null.
   */
  private void initViews() {
    // Map position and title are set only here. setViewsForState, which later refreshes share,
    // handles everything that can change.
    if (mSnapPoint != null) {
      mHoldr.mapImage.setInfo(mSnapPoint.getLatitude(), mSnapPoint.getLongitude(), MAP_ZOOM);
      mHoldr.toolbarTitle.setText(mSnapPoint.getName());

      setViewsForState();
    }

  }

  /** Set the states of the point profile views and adapters with the latest point */
  private void setViewsForState() {
    if (mSnapPoint != null) {
      setPinImage(mSnapPoint);

      // The first call builds the adapters; later calls only swap in the point's current picture
      // lists.
      if (mRankAdapter == null) {
        initLists();
      }
      else {
        mRankAdapter.setPictures(mSnapPoint.getScoreAlbum().getResults());
        mMostRecentAdapter.setPictures(mSnapPoint.getNewestPics().getResults());
        mMeAndFriendsAdapter.setPictures(mSnapPoint.getMyPics().getResults());
      }

      // The empty view depends on the ranked list alone, even when the other two lists have
      // pictures.
      if (mSnapPoint.getScoreAlbum().getResults().isEmpty()) {
        mHoldr.emptyView.setVisibility(View.VISIBLE);
      }
      else {
        mHoldr.emptyView.setVisibility(View.GONE);
      }

      setNumFollowers();
      setNumSnappers();
      // The icon follows the subscription flag, which onFollowButtonClick flips locally.
      mHoldr.followButton.setImageResource(mSnapPoint.isSubscribed() ? R.drawable.ic_notifications_active_white_24dp : R.drawable.ic_notifications_off_white_24dp);
    }
  }

  /**
   * Sets the map pin image for a snap point
   *
   * @param snapPoint the snap point whose marker is shown
   */
  private void setPinImage(SnapPoint snapPoint) {
    if (snapPoint != null) {
      // A null point leaves the current pin image in place.
      mHoldr.pin.setImageResource(GoogleMapsMarkerManager.getMarkerResourceId(this, snapPoint, false));
    }
  }

  /**
   * Initiates the gallery views
   */
  private void initLists() {
    // Each adapter gets the point's current results and a pagination manager for the same point id
    // and gallery type (0 ranked, 1 most recent, 2 me and friends), seeded with that album.
    mRankAdapter = new SnapKingRecyclerViewAdapter(this,
        mRankGridListener,
        mRankKingListener,
        mSnapPoint.getScoreAlbum().getResults(),
        new SnapPointPaginationManager(mSnapPoint.getId(), mPointManager, 0, mSnapPoint.getScoreAlbum()));
    mMostRecentAdapter = new NormalGridRecyclerViewAdapter(this,
        mRecentListener,
        mSnapPoint.getNewestPics().getResults(),
        new SnapPointPaginationManager(mSnapPoint.getId(), mPointManager, 1, mSnapPoint.getNewestPics()));
    mMeAndFriendsAdapter = new NormalGridRecyclerViewAdapter(this,
        mMeAndFriendsListener,
        mSnapPoint.getMyPics().getResults(),
        new SnapPointPaginationManager(mSnapPoint.getId(), mPointManager, 2, mSnapPoint.getMyPics()));
    mHoldr.rankedList.setAdapter(mRankAdapter);
    mHoldr.mostRecentList.setAdapter(mMostRecentAdapter);
    mHoldr.meAndFriendsList.setAdapter(mMeAndFriendsAdapter);
  }

  /**
   * Opens the gallery on a picture after deeplinking to the app
   */
  private void handlePictureDeepLink() {
    // A Picture built from the id alone acts as a search key, so indexOf finds the match through
    // Picture's equals.
    Picture fakePic = new Picture(((PictureDeepLink)mDeepLink).getPictureId());
    int pictureIndex = mSnapPoint.getNewestPics().indexOf(fakePic);
    // We need to find the picture by ID. If we don't, fetch it from the API
    if (pictureIndex > -1) {
      // Type 1 is the most recent list, the same list the index came from.
      startActivity(SnapPointGalleryActivity.getIntent(this, mSnapPoint.getId(), 1, pictureIndex, mSnapPoint.getName()));
    } else {
      fetchPictureDetails(fakePic.getId());
    }
    // Cleared on both paths so that the link is handled only once.
    mDeepLink = null;
  }

  /**
   * Fetches a picture from the api and shows it
   * @param pictureId The picture to show
   */
  private void fetchPictureDetails(int pictureId) {
    GAUtil.trackEvent(this, "point_profile", "fetch_picture_details", "", 0);
    mApi.getPictureDetails(pictureId)
        .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)) // FIRE ON ASYNC
        .observeOn(AndroidSchedulers.mainThread()) // RETURN ON MAIN
        .subscribe(new Action1<Picture>() {
          @Override public void call(Picture picture) {
            // The picture is appended, so its index is the new size minus one: with five newest
            // pictures, the picture lands at index 5 and the gallery opens there.
            mSnapPoint.getNewestPics().add(picture);
            startActivity(SnapPointGalleryActivity.getIntent(SnapPointProfileActivity.this, mSnapPoint.getId(), 1,
                mSnapPoint.getNewestPics().size() - 1, mSnapPoint.getName()));
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            // On failure only the toast shows; the profile stays open.
            Toast.makeText(SnapPointProfileActivity.this, "Picture not found.", Toast.LENGTH_SHORT).show();
          }
        });
  }

  /*
  *
  * Holdr_ActivitySnapPointProfile.Listener
  *
   */
  @Override public void onTopContainerClick(LinearLayout topContainer) {
    GAUtil.trackEvent(this, "point_profile", "map_click", "", 0);
    launchMainActivity();
  }

  @Override public void onBackButtonClick(ImageView backButton) {
    finish();
  }

  @Override public void onFollowButtonClick(ImageView followButton) {
    if(mSnapPoint != null) {
      // The flag is flipped locally first, so the event label and the request to the manager both
      // use the new state.
      mSnapPoint.setSubscribed(!mSnapPoint.isSubscribed());
      GAUtil.trackEvent(this, "point_profile", mSnapPoint.isSubscribed() ? "subscribe" : "unsubscribe", "", 0);
      mPointManager.followPoint(mSnapPoint);

      // A minimal user built from the current account stands for this user in the follower list.
      // It is added at the front on follow and removed on unfollow; removal goes through
      // SparseUser's equals, so this new object can match an existing entry.
      SparseUser me = new SparseUser();
      me.setId(mMe.getId());
      me.setNickname(mMe.getUserName());
      if(mSnapPoint.isSubscribed()) {
        mSnapPoint.getFollowers().add(0, me);
      } else {
        mSnapPoint.getFollowers().remove(me);
      }
      setNumFollowers();
      setViewsForState();
    }
  }

  @Override public void onPinGhostClick(View pin) {
    GAUtil.trackEvent(this, "point_profile", "map_pin_click", "", 0);
    launchMainActivity();
  }

  @Override public void onFollowersClick(FrameLayout followers) {
    GAUtil.trackEvent(this, "point_profile", "followers_click", "", 0);
    if (mSnapPoint != null && mSnapPoint.getFollowers() != null && !mSnapPoint.getFollowers().isEmpty()) {
      // Opens only when there is at least one follower. The list is cast to ArrayList for the
      // intent, and the transition animation is turned off.
      startActivity(SparseUserActivity.getIntent(this, (ArrayList) mSnapPoint.getFollowers()));
      overridePendingTransition(0, 0);
    }
  }

  @Override public void onSnappersClick(FrameLayout snappers) {
    GAUtil.trackEvent(this, "point_profile", "snappers_click", "", 0);
    if (mSnapPoint != null && mSnapPoint.getSnappers() != null && !mSnapPoint.getSnappers().isEmpty()) {
      startActivity(SparseUserActivity.getIntent(this, (ArrayList) mSnapPoint.getSnappers()));
      overridePendingTransition(0, 0);
    }
  }

  // Updates on points changing
  @Override public void update(Observable observable, Object o) {
    // Ignores other observables and any change that arrives before the lists exist. Only the pin
    // is refreshed here; the grids keep their current pictures.
    if (observable == mPointManager && mSnapPoint != null && mRankAdapter != null) {
      SnapPoint point = mPointManager.getPoint(mSnapPoint.getId());
      if (point != null) {
        mSnapPoint = point;
        setPinImage(mSnapPoint);
      }
    }
  }

  @Override public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
    int absOffset = Math.abs(offset);
    // Fraction of the app bar's scroll range that is used up: an offset of -50 with a range of 200
    // gives 0.25. At offset 0 the result is 0 without any division.
    float percentCollapsed = absOffset > 0 ? absOffset / (appBarLayout.getTotalScrollRange() * 1f) : 0;

    // The title moves by the translation dimension times the fraction collapsed.
    mHoldr.toolbarTitle.setTranslationY(getResources().getDimension(R.dimen.snappoint_profile_title_translation_y) * percentCollapsed);

    float expandedSize = getResources().getDimension(R.dimen.challenge_details_title_start_size);
    float collapsedSize = getResources().getDimension(R.dimen.challenge_details_title_stop_size);
    // Linear blend from the expanded size to the collapsed size: with 40 px and 20 px, a fraction
    // of 0.25 gives 40 - 20 × 0.25 = 35 px.
    float newSize = expandedSize - (expandedSize - collapsedSize) * percentCollapsed;
    mHoldr.toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
  }

  @Override public void onTabSelected(TabLayout.Tab tab) {
    // Tab positions map directly to pager pages.
    mHoldr.listViewPager.setCurrentItem(tab.getPosition());
  }

  @Override public void onTabUnselected(TabLayout.Tab tab) {

  }

  @Override public void onTabReselected(TabLayout.Tab tab) {

  }

  /** On top container click, launch main, centered on point */
  private void launchMainActivity() {
    // Without a loaded point nothing opens; MainActivity receives the point's coordinates as the
    // "lat" and "lng" extras.
    if (mSnapPoint != null) {
      Intent intent = new Intent(this, MainActivity.class);
      intent.putExtra("lat", mSnapPoint.getLatitude());
      intent.putExtra("lng", mSnapPoint.getLongitude());
      startActivity(intent);
    }
  }

  private void launchGallery(CardView card, int galleryType) {
    // The card's tag must hold its Integer position in the grid; that position becomes the
    // gallery's starting index.
    launchGallery(((Integer) card.getTag()).intValue(), galleryType);
  }

  // So many ways to launch galleries...
  private void launchGallery(int startingPosition, int galleryType) {
    // Started for a result with START_GALLERY so that onActivityResult can refresh the grids after
    // the gallery closes.
    startActivityForResult(SnapPointGalleryActivity.getIntent(this, mSnapPoint.getId(), galleryType, startingPosition, mSnapPoint.getName()),
        Requests.START_GALLERY);
  }

  /**
   * The ranked grid listener
   */
  private Holdr_ListItemSnapPointGrid.Listener mRankGridListener = new Holdr_ListItemSnapPointGrid.Listener() {
    @Override public void onCardClick(CardView card) {
      GAUtil.trackEvent(SnapPointProfileActivity.this, "profile", "rank_item_click", "", 0);
      launchGallery(card, 0);
    }
  };

  /**
   * The SnapKing card listener
   */
  private Holdr_ListItemSnapKing.Listener mRankKingListener = new Holdr_ListItemSnapKing.Listener() {
    // The SnapKing card and the ranked grid cards both open gallery type 0.
    @Override public void onCardClick(CardView cardView) {
      GAUtil.trackEvent(SnapPointProfileActivity.this, "profile", "rank_item_click", "", 0);
      launchGallery(cardView, 0);
    }
  };

  /** Me and friends listener */
  private Holdr_ListItemSnapPointGrid.Listener mMeAndFriendsListener = new Holdr_ListItemSnapPointGrid.Listener() {
    @Override public void onCardClick(CardView card) {
      // Logs the same event name as the ranked list but opens gallery type 2.
      GAUtil.trackEvent(SnapPointProfileActivity.this, "profile", "rank_item_click", "", 0);
      launchGallery(card, 2);
    }
  };

  /**
   * The recent grid listener
   */
  private Holdr_ListItemSnapPointGrid.Listener mRecentListener = new Holdr_ListItemSnapPointGrid.Listener() {
    @Override public void onCardClick(CardView card) {
      GAUtil.trackEvent(SnapPointProfileActivity.this, "profile", "recent_item_click", "", 0);
      launchGallery(card, 1);
    }
  };
}
