/*
 * Hosts the main map screen: it centers the map from a cached or fresh location fix or from intent
 * coordinates, reloads clusters from SnapPointManager whenever the camera moves, and routes marker
 * taps, deep links, notification taps and referral parameters to detail activities. onCreate
 * injects dependencies and binds Holdr_ActivityMain before any view or manager field is touched.
 * onResume and onPause add and remove the activity as an observer of the point manager, so cluster
 * changes redraw the map only while it is in the foreground. The enable-location banner, camera
 * buttons, create-point panel and tooltip chain are shown and hidden by translation animations or
 * visibility, and two drawer flags tell Back which drawer to close.
 */
package com.welnenix.snapoint.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.welnenix.snapoint.R;
import com.welnenix.snapoint.activities.camera.CameraPictureActivity;
import com.welnenix.snapoint.activities.camera.CameraRollPictureActivity;
import com.welnenix.snapoint.activities.challenges.PhotoChallengeDetailsActivity;
import com.welnenix.snapoint.activities.challenges.PhotoChallengesActivity;
import com.welnenix.snapoint.annotations.SaveParcelable;
import com.welnenix.snapoint.annotations.SaveSerializable;
import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.content.AccountManager;
import com.welnenix.snapoint.content.SnapPointManager;
import com.welnenix.snapoint.deeplink.DeepLink;
import com.welnenix.snapoint.deeplink.DeepLinkFactory;
import com.welnenix.snapoint.deeplink.PhotoChallengeDeepLink;
import com.welnenix.snapoint.deeplink.PhotoChallengePictureDeepLink;
import com.welnenix.snapoint.deeplink.PictureDeepLink;
import com.welnenix.snapoint.deeplink.ProfileDeepLink;
import com.welnenix.snapoint.deeplink.SnapPointDeepLink;
import com.welnenix.snapoint.holdr.Holdr_ActivityMain;
import com.welnenix.snapoint.holdr.Holdr_ViewCreateSnapPoint;
import com.welnenix.snapoint.intents.Requests;
import com.welnenix.snapoint.model.Cluster;
import com.welnenix.snapoint.model.Notification;
import com.welnenix.snapoint.model.PagedResultsResponse;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.SnapPoint;
import com.welnenix.snapoint.model.SnapPointSummary;
import com.welnenix.snapoint.model.User;
import com.welnenix.snapoint.notifications.NotificationStore;
import com.welnenix.snapoint.social.SocialAccountsManager;
import com.welnenix.snapoint.utils.ActionTracker;
import com.welnenix.snapoint.utils.GAUtil;
import com.welnenix.snapoint.utils.LocationHelper;
import com.welnenix.snapoint.utils.Logger;
import com.welnenix.snapoint.views.SlidingDrawerView;
import com.welnenix.snapoint.views.textviews.TungstenCondensedMediumTextView;
import com.welnenix.snapoint.views.tooltips.Tooltip;
import com.estimote.sdk.SystemRequirementsChecker;
import com.facebook.CallbackManager;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainActivity extends MapViewHostActivity implements SlidingDrawerView.NotificationListener, Observer,
        Holdr_ActivityMain.Listener, Holdr_ViewCreateSnapPoint.Listener, Tooltip.DismissListener {
    /**
     * Duration in milliseconds for the enable-location banner slide; the camera buttons use their
     * own 300 ms.
     */
    private final int ANIMATION_DURATION = 500;
    @Inject
    NotificationStore mNotificationStore;
    @Inject
    SnapPointManager mPointManager;
    @Inject
    ActionTracker mActionTracker;
    @Inject
    SocialAccountsManager mSocialManager;
    @Inject
    AccountManager mAccountManager;
    @Inject
    Api mApi;
    /**
     * The annotation ties this field to the key lastLocation; the location listener treats a
     * non-null value as "already centered" and only unregisters.
     */
    @SaveParcelable("lastLocation")
    private Location mLastLocation;
    private LocationManager mLocationManager;
    private LocationListener mLocationListener;
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    /**
     * Both drawer flags are written only by the drawer listener set in onCreate and read by
     * onBackPressed to choose which drawer to close.
     */
    private boolean mNotificationDrawerOpen;
    private boolean mSearchDrawerOpen;
    private CallbackManager mCallbackManager;
    private Holdr_ActivityMain mHoldr;
    private Subscription mLocationSubscription;
    /**
     * Holds the latest cluster query so onCameraChange can cancel it before starting the next one.
     */
    private Subscription mPointsSubscription;
    private LatLngBounds mCurrentBounds;
    @SaveSerializable("points")
    private List<SnapPointSummary> mPoints;
    @SaveSerializable("currentPoint")
    private SnapPointSummary mCurrentPoint;
    private User mUser;
    /**
     * Set by savePendingSnapPoint just before createPoint sends it, and cleared again on both
     * success and failure.
     */
    private SnapPoint mPendingPoint;
    private Handler mHandler;

    /**
     * Both listeners are built before onCreate but read mHoldr and mLocationManager only when they
     * fire, after those fields are set.
     */
    public MainActivity() {
        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first makes initializeViews run once, on the first layout pass,
                // when the banner's measured height is known.
                mHoldr.enableLocation.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                initializeViews();
            }
        };
        mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Two single updates (network and GPS) share this listener, so the first non-null
                // fix centers the map and the later callback only unregisters. For example, a
                // network fix stores itself and centers; the GPS fix then finds mLastLocation set
                // and just removes updates.
                if (location != null && mLastLocation == null) {
                    mLocationManager.removeUpdates(this);
                    mLastLocation = location;
                    initMapLocation(mLastLocation);
                } else if (mLastLocation != null) {
                    mLocationManager.removeUpdates(this);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
    }

    public void onCreate(Bundle savedInstanceState){
        // Injection must come before any use of mAccountManager, mNotificationStore or
        // mPointManager below, and Holdr_ActivityMain needs the content view inflated by
        // setContentView.
        super.onCreate(savedInstanceState);
        ((SnapPointApp) getApplication()).inject(this);
        setContentView(R.layout.activity_main);
        mHoldr = new Holdr_ActivityMain(findViewById(android.R.id.content));
        mHoldr.setListener(this);
        mHoldr.createPoint.setListener(this);
        mHandler = new Handler(getMainLooper());
        mUser = mAccountManager.getUser();
        // On recreation the spinner is hidden and neither a location request nor a deep link is
        // processed again; otherwise the spinner runs until clusters arrive.
        if (wasRecreated()) {
            mHoldr.loadingSpinner.hide();
        } else {
            mHoldr.loadingSpinner.start();
            // The openDrawer extra takes precedence over any deep link in the intent data; both
            // paths clear pending notifications, and only the deep-link path skips the location
            // request.
            if (getIntent().getBooleanExtra("openDrawer", false)) {
                mNotificationStore.clearPendingNotifications();
                mHoldr.drawerLayout.openDrawer(mHoldr.slidingDrawer);
                requestLocationUpdate();
            } else {
                DeepLink deepLink = DeepLinkFactory.getDeepLink(getIntent().getData());
                if (deepLink != null) {
                    mNotificationStore.clearPendingNotifications();
                    handleDeepLink(deepLink);
                } else {
                    requestLocationUpdate();
                }
            }
        }
        // Hiding the banner needs its measured height, so it is deferred to the first global
        // layout.
        mHoldr.enableLocation.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        mCallbackManager = CallbackManager.Factory.create();
        mHoldr.cameraTooltip.setAnchor(mHoldr.pictureButton);
        mHoldr.cameraTooltip.setDismissListener(this);
        // Tooltips form a chain through onDismiss: camera, then photo challenges, then search.
        mHoldr.photoChallengesTooltip.setAnchor(mHoldr.photoChallengesBtn);
        mHoldr.photoChallengesTooltip.setDismissListener(this);
        mHoldr.searchTooltip.setMode(Tooltip.Mode.UP);
        mHoldr.searchTooltip.setAnchor(mHoldr.searchButton);
        mHoldr.drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Any drawer other than the search drawer counts as the notification drawer, and
                // opening one always clears the other's flag.
                if (drawerView == mHoldr.searchSlidingDrawer) {
                    mSearchDrawerOpen = true;
                    mNotificationDrawerOpen = false;
                } else {
                    mNotificationDrawerOpen = true;
                    mSearchDrawerOpen = false;
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mNotificationDrawerOpen = false;
                mSearchDrawerOpen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with deleteObserver in onPause so update() only redraws the map while the
        // activity is visible.
        mPointManager.addObserver(this);
        List<Cluster> clusters = mPointManager.getClusters();
        // Cached clusters are drawn right away; a null or empty list leaves the map as it is until
        // the next query.
        if (clusters != null && !clusters.isEmpty()) {
            mHoldr.mapContainer.setClusters(clusters);
        }
        // Resets the camera button menu to its folded state each time the screen returns.
        hideCameraButtons();
        // Runs the Estimote SDK's requirements check, showing its default dialogs where something
        // is missing.
        SystemRequirementsChecker.checkWithDefaultDialogs(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Branch branch = Branch.getInstance(this);
        // Branch reports the link parameters asynchronously; an invite (userId and username) takes
        // precedence over a shared picture (snapPointId and pictureId), and any error or other
        // parameters show nothing.
        branch.initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    Logger.debug("referringParams: " + referringParams.toString());
                    if (referringParams.has("userId") && referringParams.has("username")) {
                        showInviteAlert(referringParams);
                    } else if (referringParams.has("snapPointId") && referringParams.has("pictureId")) {
                        showPictureAlert(referringParams);
                    }
                }
            }
        }, getIntent().getData(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPointManager.deleteObserver(this);
    }

    @Override
    public void onDestroy() {
        // A single update still pending would keep the listener, and this activity, registered.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent != null) {
            // Coordinates only recenter the map and leave getIntent unchanged; other intents
            // replace it, so later reads of getIntent, such as in initMapLocation, see the new
            // extras.
            if (intent.hasExtra("lat")) {
                centerMapOnIntentLocation(intent);
            } else {
                setIntent(intent);
                mNotificationStore.clearPendingNotifications();
                // As in onCreate, the openDrawer extra wins over a deep link, and intent data that
                // yields no deep link is ignored.
                if (intent.getBooleanExtra("openDrawer", false)) {
                    mHoldr.drawerLayout.openDrawer(mHoldr.slidingDrawer);
                } else if (intent.getData() != null) {
                    DeepLink deepLink = DeepLinkFactory.getDeepLink(intent.getData());
                    if (deepLink != null) {
                        handleDeepLink(deepLink);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the request codes are checked so the Facebook callback manager sees
        // every result.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        // 103: returning from the location settings screen
        if (requestCode == Requests.ENABLE_LOCATION_REQUEST) {
            // Only when the user actually enabled location does the app fetch a fix and slide the
            // banner back up by its own height.
            if (LocationHelper.hasLocationServicesEnabled(this)) {
                requestLocationUpdate();
                mHoldr.enableLocation.animate().translationY(-mHoldr.enableLocation.getHeight())
                        .setDuration(ANIMATION_DURATION).setInterpolator(new AccelerateInterpolator()).start();
            }
        }
        // Returning from any activity while the first load is still spinning retries the location
        // fetch.
        if (mHoldr.loadingSpinner.isSpinning()) {
            requestLocationUpdate();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost open element first: the create-point panel, then the search
        // drawer, then the notification drawer, and only then the activity.
        if (mHoldr.createPoint.isShowing()) {
            mHoldr.mapContainer.getMarkerManager().toggleCircleOverlays(false);
            mHoldr.createPoint.hideCreateFields();
        } else if (mSearchDrawerOpen) {
            mHoldr.drawerLayout.closeDrawer(mHoldr.searchSlidingDrawer);
        } else if (mNotificationDrawerOpen) {
            mHoldr.drawerLayout.closeDrawer(mHoldr.slidingDrawer);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onEnableLocationClick(TextView enableLocation) {
        GAUtil.trackEvent(this, "enable_location_click", "", "", 0);
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, Requests.ENABLE_LOCATION_REQUEST);
    }

    @Override
    public void onHandleClick(FloatingActionButton handle) {
        GAUtil.trackEvent(this, "map", "notifications_click", "", 0);
        mHoldr.drawerLayout.openDrawer(mHoldr.slidingDrawer);
    }

    @Override
    public void onPictureButtonClick(FloatingActionButton pictureButton) {
        GAUtil.trackEvent(this, "map", "camera_click", "", 0);
        // Tapping the camera button also dismisses its tooltip if that tooltip is still showing.
        if (mHoldr.cameraTooltip.getVisibility() == View.VISIBLE) mHoldr.cameraTooltip.onGotItClick(null);
        // A translationY of 0 means the camera buttons sit folded behind the picture button, so
        // the tap unfolds them; any other offset folds them back.
        if (mHoldr.cameraButton.getTranslationY() == 0) {
            showCameraButtons();
        } else {
            hideCameraButtons();
        }
    }

    @Override
    public void onProfileBtnClick(FloatingActionButton view) {
        GAUtil.trackEvent(this, "map", "profile_click", "", 0);
        startActivityForResult(ProfileActivity.getIntent(this, mUser), Requests.PROFILE_REQUEST);
    }

    @Override
    public void onCameraButtonClick(FloatingActionButton cameraButton) {
        GAUtil.trackEvent(this, "map", "launch_camera", "", 0);
        startActivity(CameraPictureActivity.getIntent(this, getWindow().getDecorView().getWidth(),
                getWindow().getDecorView().getHeight(), null));
    }

    @Override
    public void onCameraRollButtonClick(FloatingActionButton cameraRollButton) {
        GAUtil.trackEvent(this, "map", "launch_image_picker", "", 0);
        startActivity(CameraRollPictureActivity.getIntent(this, getWindow().getDecorView().getWidth(),
                getWindow().getDecorView().getHeight(), null));
    }

    @Override
    public void onPhotoChallengesBtnClick(FloatingActionButton view) {
        GAUtil.trackEvent(this, "map", "photo_challenges_click", "", 0);
        mHoldr.photoChallengesTooltip.onGotItClick(null);
        startActivity(new Intent(this, PhotoChallengesActivity.class));
    }

    @Override
    public void onCreatePointBtnClick(FloatingActionButton view) {
        // Guard so repeated taps do not reopen the panel or log duplicate events.
        if (!mHoldr.createPoint.isShowing()) {
            GAUtil.trackEvent(this, "map", "create_point_click", "", 0);
            mHoldr.createPoint.showCreateFields();
            mHoldr.mapContainer.getMarkerManager().toggleCircleOverlays(true);
            Toast.makeText(this, "Move the map to place the marker", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSearchButtonClick(FloatingActionButton searchButton) {
        GAUtil.trackEvent(this, "map", "search_click", "", 0);
        mHoldr.drawerLayout.openDrawer(mHoldr.searchSlidingDrawer);
    }

    @Override
    public void onMyLocationClick(FloatingActionButton myLocation) {
        GAUtil.trackEvent(this, "map", "my_location_click", "", 0);
        mHoldr.mapContainer.centerOnMyLocation();
    }

    @Override
    public void onMarkerClick(int snapPointId) {
        GAUtil.trackEvent(this, "map", "pointClick", "", 0);
        // An id of -1 means no point, and with no loaded list there is nothing to look up.
        if (snapPointId == -1) return;
        if (mPoints == null) return;
        // indexOf uses SnapPointSummary.equals, so this summary built from the id alone finds a
        // stored entry only where equals counts it as equal; with no match the tap is ignored.
        SnapPointSummary fakePoint = new SnapPointSummary(snapPointId);
        int index = mPoints.indexOf(fakePoint);
        if (index > -1) {
            mCurrentPoint = mPoints.get(index);
        } else {
            return;
        }
        // Ordinary points open their profile, while geography points open a map of their own and
        // report back under GEOGRAPHY_REQUEST.
        if (!mCurrentPoint.isGeography()) {
            startActivity(SnapPointProfileActivity.getIntent(this, mCurrentPoint.getId()));
        } else {
            startActivityForResult(GeographyMapActivity.getIntent(this, mCurrentPoint.getId()), Requests.GEOGRAPHY_REQUEST);
        }
    }

    @Override
    public void onMarkerClick(Cluster cluster) {
        GAUtil.trackEvent(this, "map", "clusterClick", "", 0);
        // Zooms in one level on the cluster, e.g. from 10 to 11, so its points can split apart.
        mHoldr.mapContainer.centerMapOnLocation(cluster.getLocation(), true, mHoldr.mapContainer.getZoom() + 1);
    }

    @Override
    public void onMarkerClick(SnapPointSummary point) {
        GAUtil.trackEvent(this, "map", "pointClick", "", 0);
        mCurrentPoint = point;
        if (!mCurrentPoint.isGeography()) {
            startActivityForResult(SnapPointProfileActivity.getIntent(this, mCurrentPoint.getId()), Requests.SNAP_POINT_PROFILE_REQUEST);
        } else {
            startActivityForResult(GeographyMapActivity.getIntent(this, mCurrentPoint.getId()), Requests.GEOGRAPHY_REQUEST);
        }
    }

    @Override
    public void onMarkerClick(Picture picture) {
    }

    @Override
    public void onCameraChange() {
        GAUtil.trackEvent(this, "map", "panned", "", 0);
        // Bounds and center are read together so the query matches the view the user just settled
        // on.
        mCurrentBounds = mHoldr.mapContainer.getVisibleBounds();
        LatLng center = mHoldr.mapContainer.getCurrentTarget();
        // Cancelling the previous query keeps a slow answer for an earlier pan from overwriting
        // clusters for the current view.
        if (mPointsSubscription != null) {
            mPointsSubscription.unsubscribe();
        }
        mHoldr.loadingSpinner.show();
        mPointsSubscription = mPointManager.queryClusters(center.latitude, center.longitude, mCurrentBounds)
                .subscribe(new Action1<List<Cluster>>() {
                    @Override
                    public void call(List<Cluster> clusters) {
                        mHoldr.mapContainer.setClusters(clusters);
                        mHoldr.loadingSpinner.hide();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(throwable);
                        Toast.makeText(MainActivity.this, "Problem downloading SnapPoints. Please try again.",
                                Toast.LENGTH_SHORT).show();
                        // On failure the point list becomes empty, so marker taps by id find
                        // nothing until a later query.
                        mPoints = new ArrayList<>();
                        mHoldr.loadingSpinner.hide();
                    }
                });
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public boolean shouldAddMarkerToMap() {
        return false;
    }

    @Override
    public void handleNotificationClick(Notification notification) {
        DeepLink deepLink = notification.getDeepLink();
        if (deepLink != null) handleDeepLink(deepLink);
    }

    @Override
    public void update(Observable observable, Object o) {
        // Only notifications from the point manager redraw clusters; any other observable is
        // ignored.
        if (observable == mPointManager) {
            mHoldr.mapContainer.setClusters(mPointManager.getClusters());
        }
    }

    @Override
    public void onCancelButtonClick(TungstenCondensedMediumTextView cancelButton) {
        GAUtil.trackEvent(this, "add_point", "cancel", "", 0);
        mHoldr.mapContainer.getMarkerManager().toggleCircleOverlays(false);
        mHoldr.createPoint.hideCreateFields();
    }

    @Override
    public void onOkButtonClick(TungstenCondensedMediumTextView okButton) {
        // Saving is refused when the map's current center falls inside another SnapPoint;
        // otherwise the spinner runs until createPoint reports back.
        if (!mHoldr.mapContainer.isWithinAnotherSnapPoint(mHoldr.mapContainer.getCurrentTarget())) {
            mHoldr.createPoint.toggleCreateSpinner(true);
            savePendingSnapPoint();
            GAUtil.trackEvent(this, "add_point", "save", "", 0);
        } else {
            GAUtil.trackEvent(this, "add_point", "cannot_place", "", 0);
            Toast.makeText(this, R.string.cannot_place_snappoint, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes the search drawer before moving the map so the new position is not hidden behind it.
     */
    public void centerOnLocation(Location location, boolean animated, int zoom) {
        mHoldr.drawerLayout.closeDrawer(mHoldr.searchSlidingDrawer);
        mHoldr.mapContainer.centerMapOnLocation(location, animated, zoom);
    }

    private void requestLocationUpdate() {
        if (LocationHelper.hasLocationServicesEnabled(this)) {
            Location lastLocation = LocationHelper.getBestCachedLocation(this, mHoldr.mapContainer.getMap());
            // A cached fix younger than five minutes (5 * 60 * 1000 = 300000 ms) is used at once;
            // for example one 120000 ms old centers the map, while one 360000 ms old triggers
            // fresh network and GPS requests.
            if (lastLocation != null && (System.currentTimeMillis() - lastLocation.getTime()) < 5 * 60 * 1000) {
                initMapLocation(lastLocation);
            } else {
                // The manager is kept in a field so the listener and onDestroy can remove the
                // pending updates.
                mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                mLocationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, mLocationListener, getMainLooper());
                mLocationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, mLocationListener, getMainLooper());
            }
        } else {
            GAUtil.trackEvent(this, "location_services_disabled", "", "", 0);
            // With location services off, the enable-location banner slides down from its hidden
            // offset to 0.
            mHoldr.enableLocation.animate().setDuration(ANIMATION_DURATION).setInterpolator(new DecelerateInterpolator())
                    .translationY(0).start();
        }
    }

    private void initMapLocation(Location lastLocation) {
        // Coordinates passed in the intent take precedence over the device location, which is
        // otherwise shown at zoom 6.
        if (getIntent().hasExtra("lat")) {
            centerMapOnIntentLocation(getIntent());
        } else {
            mHoldr.mapContainer.centerMapOnLocation(lastLocation, false, 6.0f);
        }
    }

    private void centerMapOnIntentLocation(Intent intent) {
        // A missing lat or lng extra falls back to 0 for that coordinate.
        Location newLocation = new Location(LocationManager.NETWORK_PROVIDER);
        newLocation.setLatitude(intent.getDoubleExtra("lat", 0));
        newLocation.setLongitude(intent.getDoubleExtra("lng", 0));
        mHoldr.mapContainer.centerMapOnLocation(newLocation, true);
        // Both drawers are closed so the recentred map is fully visible.
        mHoldr.drawerLayout.closeDrawer(mHoldr.searchSlidingDrawer);
        mHoldr.drawerLayout.closeDrawer(mHoldr.slidingDrawer);
    }

    /**
     * Dispatches on the concrete deep-link type; a type matching none of the branches does
     * nothing. Pictures, SnapPoints and profiles open for a result, photo challenges do not.
     */
    private void handleDeepLink(DeepLink deepLink) {
        if (deepLink instanceof PictureDeepLink) {
            GAUtil.trackEvent(this, "deep_link", "picture", "", 0);
            startActivityForResult(SnapPointProfileActivity.getIntent(this, (PictureDeepLink) deepLink),
                    Requests.SNAP_POINT_PROFILE_REQUEST);
        } else if (deepLink instanceof SnapPointDeepLink) {
            GAUtil.trackEvent(this, "deep_link", "snappoint", "", 0);
            startActivityForResult(SnapPointProfileActivity.getIntent(this, ((SnapPointDeepLink) deepLink).getSnapPointId()),
                    Requests.SNAP_POINT_PROFILE_REQUEST);
        } else if (deepLink instanceof ProfileDeepLink) {
            GAUtil.trackEvent(this, "deep_link", "profile", "", 0);
            startActivityForResult(ProfileActivity.getIntent(this, ((ProfileDeepLink) deepLink).getUser()),
                    Requests.PROFILE_REQUEST);
        } else if (deepLink instanceof PhotoChallengeDeepLink) {
            // The picture variant is checked inside the photo-challenge branch, so both variants
            // open the details screen with the link's URI and differ only in the tracked label.
            if (deepLink instanceof PhotoChallengePictureDeepLink) {
                GAUtil.trackEvent(this, "deep_link", "photo_challenge_picture", "", 0);
            } else {
                GAUtil.trackEvent(this, "deep_link", "photo_challenge", "", 0);
            }
            Intent intent = new Intent(this, PhotoChallengeDetailsActivity.class);
            intent.setData(deepLink.getUri());
            startActivity(intent);
        }
    }

    private void showCameraButtons() {
        // The camera button rises by the bottom container's height and the camera-roll button by
        // that plus the picture button's height, stacking them; for example a 150 px container and
        // 168 px button give offsets of -150 and -318.
        mHoldr.cameraButton.animate().translationY(-mHoldr.bottomContainer.getHeight())
                .setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        mHoldr.cameraRollButton.animate().translationY(-(mHoldr.bottomContainer.getHeight() +
                mHoldr.pictureButton.getHeight()))
                .setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        // Rotating 90 degrees and swapping in the cancel icon makes the picture button read as a
        // close control while the menu is open; hideCameraButtons reverses all three.
        mHoldr.pictureButton.animate().rotation(90).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        mHoldr.pictureButton.setImageResource(R.drawable.ic_action_cancel);
    }

    private void hideCameraButtons() {
        mHoldr.cameraButton.animate().translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        mHoldr.cameraRollButton.animate().translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        mHoldr.pictureButton.animate().rotation(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        mHoldr.pictureButton.setImageResource(R.drawable.ic_camera_white_48dp);
    }

    private void showInviteAlert(JSONObject referringParams) {
        try {
            // A missing or mistyped value throws JSONException, which is logged and shows no
            // dialog.
            final int userId = referringParams.getInt("userId");
            final String username = referringParams.getString("username");
            new AlertDialog.Builder(this).setTitle(R.string.app_invite_alert_title)
                    .setMessage(getString(R.string.app_invite_alert_message, username))
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(ProfileActivity.getIntent(MainActivity.this, new User(userId, username)));
                        }
                    }).setNegativeButton(R.string.no_thanks, null).create().show();
            // The referral is reported as soon as the dialog is shown, whether or not the user
            // accepts.
            trackReferral(userId);
        } catch (JSONException exception) {
            Logger.error(exception);
        }
    }

    private void showPictureAlert(JSONObject referringParams) {
        try {
            final int snapPointId = referringParams.getInt("snapPointId");
            final int pictureId = referringParams.getInt("pictureId");
            new AlertDialog.Builder(this).setTitle(R.string.picture_link_alert_title)
                    .setMessage(R.string.picture_link_alert_message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Accepting reuses the normal deep-link path, so a shared picture
                            // opens the same way as a tapped link.
                            handleDeepLink(new PictureDeepLink(snapPointId, pictureId));
                        }
                    }).setNegativeButton(R.string.no_thanks, null).create().show();
        } catch (JSONException exception) {
            Logger.error(exception);
        }
    }

    private void trackReferral(int userId) {
        // The request runs on the Fabric thread pool and reports back on the main thread; a
        // successful response is ignored and only errors are logged and notified.
        mApi.trackReferral(userId)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.errorNotify(throwable);
                    }
                });
    }

    private void initializeViews() {
        // Uses the measured height because this runs on the first layout pass, moving the banner
        // fully above its own position until needed.
        mHoldr.enableLocation.setTranslationY(-mHoldr.enableLocation.getMeasuredHeight());
    }

    private void savePendingSnapPoint() {
        LatLng newLocation = mHoldr.mapContainer.getCurrentTarget();
        // A null map target cannot be saved, so it is logged to Crashlytics and the user is asked
        // to retry.
        if (newLocation != null) {
            mPendingPoint = new SnapPoint();
            mPendingPoint.setName(mHoldr.createPoint.getPointName());
            mPendingPoint.setLatitude(newLocation.latitude);
            mPendingPoint.setLongitude(newLocation.longitude);
            mPendingPoint.setOwnerId(mUser.getId());
            // New points start with the default radius and an empty score album, owned by the
            // signed-in user from onCreate.
            mPendingPoint.setRadius(SnapPointSummary.DEFAULT_RADIUS_SIZE);
            mPendingPoint.setScoreAlbum(new PagedResultsResponse<Picture>());
            createPoint();
        } else {
            Crashlytics.logException(new Exception("MapView.getNewMarkerPosition returned null..."));
            Toast.makeText(this, "Problem saving SnapPoint. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    private void createPoint() {
        mPointManager.createPoint(mPendingPoint).subscribe(new Action1<SnapPointSummary>() {
            @Override
            public void call(SnapPointSummary snapPoint) {
                // Both outcomes clear the pending point and stop the spinner; only success also
                // closes the panel, redraws clusters from the manager and removes the circle
                // overlays.
                mPendingPoint = null;
                mHoldr.createPoint.toggleCreateSpinner(false);
                mHoldr.createPoint.hideCreateFields();
                mHoldr.mapContainer.setClusters(mPointManager.getClusters());
                mHoldr.mapContainer.getMarkerManager().toggleCircleOverlays(false);
                Toast.makeText(MainActivity.this, "SnapPoint successfully saved", Toast.LENGTH_SHORT).show();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mPendingPoint = null;
                mHoldr.createPoint.toggleCreateSpinner(false);
                Logger.errorNotify(throwable);
                Toast.makeText(MainActivity.this, "Problem saving SnapPoint. Please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDismiss(Tooltip tooltip) {
        // Dismissing the camera tooltip reveals the photo-challenges tooltip, which in turn
        // reveals the search tooltip only if it has not been seen before.
        if (tooltip == mHoldr.cameraTooltip) {
            mHoldr.photoChallengesTooltip.setVisibility(View.VISIBLE);
        } else if (tooltip == mHoldr.photoChallengesTooltip) {
            if (!mHoldr.searchTooltip.hasBeenSeen()) {
                mHoldr.searchTooltip.setVisibility(View.VISIBLE);
            }
        }
    }
}
