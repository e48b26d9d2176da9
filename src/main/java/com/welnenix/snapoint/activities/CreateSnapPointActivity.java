/*
 * Lets the user pick an existing point at a given location or create a new one there, returning
 * the chosen point's id as snapPointId with RESULT_OK. The map is centered on the passed location,
 * and its first camera change starts a fetch: by beacon when one was passed, falling back to an
 * area query when that finds nothing or fails, otherwise by area alone. Fetched points are split
 * into those containing the location and those merely nearby. Then either the create fields show
 * or a chooser popup is started for a result. The popup's answer leads to the create form, to
 * finishing with the chosen point, or to closing.
 */
package com.welnenix.snapoint.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.activities.popups.ChooseSnapPointPopupActivity;
import com.welnenix.snapoint.annotations.SaveSerializable;
import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.content.SnapPointManager;
import com.welnenix.snapoint.holdr.Holdr_ActivityCreateSnapPoint;
import com.welnenix.snapoint.holdr.Holdr_ViewCreateSnapPoint;
import com.welnenix.snapoint.intents.Requests;
import com.welnenix.snapoint.model.Cluster;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.SnapPoint;
import com.welnenix.snapoint.model.SnapPointSummary;
import com.welnenix.snapoint.utils.GAUtil;
import com.welnenix.snapoint.utils.Logger;
import com.welnenix.snapoint.views.textviews.TungstenCondensedMediumTextView;
import com.estimote.sdk.Beacon;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;

public class CreateSnapPointActivity extends MapViewHostActivity implements Holdr_ViewCreateSnapPoint.Listener {

    @Inject
    SnapPointManager mPointManager;

    /**
     * Points handed to the chooser; onActivityResult indexes into it with the popup's startIndex,
     * so it is saved across recreation to stay in step with that answer.
     */
    @SaveSerializable("pointsNearby")
    private List<SnapPointSummary> mPointsNearby;

    /**
     * Null until a fetch subscribes; onCameraChange uses it to start a single fetch. Both
     * subscriptions are unsubscribed by EasySaveActivity.onDestroy because their declared type is
     * Subscription.
     */
    private Subscription mFetchSubscription;
    private Subscription mCreateSubscription;

    private Location mLocation;
    private Beacon mBeacon;

    /**
     * When true, the create fields show even if nearby points exist, as long as none contains the
     * location.
     */
    private boolean mCreatePoint;

    private Holdr_ActivityCreateSnapPoint mHoldr;

    /**
     * Simple way to create an intent that starts this activity.
     */
    public static Intent getIntent(Context context, Location location) {
        Intent i = new Intent(context, CreateSnapPointActivity.class);
        i.putExtra("location", location);
        return i;
    }

    /**
     * Simple way to create an intent that starts this activity.
     */
    public static Intent getIntent(Context context, Location location, Beacon beacon) {
        Intent i = getIntent(context, location);
        i.putExtra("beacon", beacon);
        return i;
    }

    /**
     * Simple way to create an intent that starts this activity.
     */
    public static Intent getIntent(Context context, Location location, boolean createPoint) {
        Intent i = getIntent(context, location);
        i.putExtra("createPoint", createPoint);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((SnapPointApp) getApplication()).inject(this);

        setContentView(R.layout.activity_create_snap_point);
        mHoldr = new Holdr_ActivityCreateSnapPoint(findViewById(android.R.id.content));
        mHoldr.createPoint.setListener(this);

        // The beacon may be null; onCameraChange then does an area fetch instead of a beacon
        // lookup.
        mLocation = getIntent().getParcelableExtra("location");
        mBeacon = getIntent().getParcelableExtra("beacon");

        // The location is needed even with a beacon: centering on it brings the camera change
        // that starts the fetch, and the area query and a new point use it. Without it the
        // activity closes at once.
        if (mLocation == null) {
            finish();
        } else {
            mCreatePoint = getIntent().getBooleanExtra("createPoint", false);

            // Zoom level 17, without animation; my-location and all gestures are switched off.
            mHoldr.mapView.centerMapOnLocation(mLocation, false, 17);
            mHoldr.mapView.enableMyLocation(false);
            mHoldr.mapView.enableAllGestures(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With RESULT_OK from the chooser, a true createPoint extra opens the create form;
        // otherwise startIndex picks a point from mPointsNearby to finish with. An index of -1
        // leaves the screen as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Requests.CHOOSE_SNAP_POINT_REQUEST) {
                boolean createPoint = data.getBooleanExtra("createPoint", false);

                if (createPoint) {
                    GAUtil.trackEvent(this, "create_point", "choose_point", "create_point", 0);
                    mHoldr.createPoint.showCreateFields();
                } else {
                    int index = data.getIntExtra("startIndex", -1);

                    if (index > -1) {
                        GAUtil.trackEvent(this, "create_point", "choose_point", "point_chosen", 0);
                        setResultAndFinish(mPointsNearby.get(index));
                    }
                }
            }

        } else {
            // Any result other than RESULT_OK from the chooser closes this activity without
            // setting a result here.
            if (requestCode == Requests.CHOOSE_SNAP_POINT_REQUEST) {
                finish();
            }
        }
    }

    @Override
    public void onCancelButtonClick(TungstenCondensedMediumTextView cancelButton) {
        GAUtil.trackEvent(this, "create_point", "cancel", "", 0);

        mHoldr.createPoint.hideKeyboard();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onOkButtonClick(TungstenCondensedMediumTextView okButton) {
        GAUtil.trackEvent(this, "create_point", "ok", "", 0);

        // The new point uses the location passed in, not the map center, with the default radius.
        SnapPoint newPoint = new SnapPoint();
        newPoint.setName(mHoldr.createPoint.getPointName());
        newPoint.setLatitude(mLocation.getLatitude());
        newPoint.setLongitude(mLocation.getLongitude());
        newPoint.setRadius(SnapPointSummary.DEFAULT_RADIUS_SIZE);

        // The spinner stays on until the save ends; on error it is turned off and the form stays
        // filled so the user can save again.
        mHoldr.createPoint.toggleCreateSpinner(true);
        mHoldr.createPoint.hideKeyboard();

        mCreateSubscription = mPointManager.createPoint(newPoint).subscribe(new Action1<SnapPointSummary>() {
            @Override
            public void call(SnapPointSummary snapPoint) {
                GAUtil.trackEvent(CreateSnapPointActivity.this, "create_point", "save", "", 0);

                setResultAndFinish(snapPoint);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mHoldr.createPoint.toggleCreateSpinner(false);
                Toast.makeText(CreateSnapPointActivity.this, "Problem saving SnapPoint. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void fetchPoints() {
        mHoldr.loadingSpinner.show();

        LatLngBounds bounds = mHoldr.mapView.getVisibleBounds();

        // Bounds are null until the map is laid out. No fetch starts then, the spinner stays
        // showing, and mFetchSubscription stays null, so the next camera change tries again. A
        // failed fetch hides the spinner and clears mFetchSubscription, to the same end.
        if (bounds != null) {
            // The query gets both the location and the visible map area; its results go through
            // filterPoints, which decides between the form and the chooser.
            mFetchSubscription = mPointManager.query(mLocation.getLatitude(), mLocation.getLongitude(), bounds).subscribe(new Action1<List<SnapPointSummary>>() {
                @Override
                public void call(List<SnapPointSummary> snapPoints) {
                    mHoldr.loadingSpinner.hide();
                    filterPoints(snapPoints);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    mHoldr.loadingSpinner.hide();
                    mFetchSubscription = null;
                    Toast.makeText(CreateSnapPointActivity.this, "Problem downloading SnapPoints. Please try again.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Logger.debug("crap, no bounds yet");
        }
    }

    private void fetchPointForBeacon() {
        mHoldr.loadingSpinner.show();

        // A matching point is offered alone in the chooser, with 1 as the third argument, where
        // filterPoints passes its count of points containing the location. A null result or an
        // error falls back to the area fetch, whose subscription then replaces this one.
        mFetchSubscription = mPointManager.queryPointForBeacon(mBeacon).subscribe(new Action1<SnapPointSummary>() {
            @Override
            public void call(SnapPointSummary snapPointSummary) {
                if (snapPointSummary != null) {
                    mHoldr.loadingSpinner.hide();

                    mPointsNearby = Arrays.asList(snapPointSummary);
                    startActivityForResult(ChooseSnapPointPopupActivity.getIntent(CreateSnapPointActivity.this, mPointsNearby, 1), Requests.CHOOSE_SNAP_POINT_REQUEST);
                    overridePendingTransition(0, 0);

                } else {
                    fetchPoints();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.debug("something went wrong, let's just fetch points yo");
                fetchPoints();
            }
        });
    }

    private void filterPoints(List<SnapPointSummary> points) {
        // Each point containing the location goes into both lists, one merely nearby only into
        // mPointsNearby, and others are dropped. Example: 1 inside and 2 nearby give mPointsNearby
        // of 3 and a count of 1 for the chooser.
        mPointsNearby = new ArrayList<>();
        List<SnapPointSummary> pointsInside = new ArrayList<>();

        for (SnapPointSummary point : points) {
            if (point.isInside(mLocation)) {
                pointsInside.add(point);
                mPointsNearby.add(point);
            } else if (point.isLocationNearby(mLocation)) {
                mPointsNearby.add(point);
            }
        }

        // The form shows only when no point contains the location and either createPoint was asked
        // for or nothing is nearby. Example: 0 inside and 2 nearby open the chooser when
        // createPoint is false and show the form when it is true; 1 inside always opens the
        // chooser.
        if (pointsInside.isEmpty() && (mCreatePoint || mPointsNearby.isEmpty())) {
            mHoldr.createPoint.showCreateFields();
        } else {
            GAUtil.trackEvent(this, "create_point", "choose_point", "", 0);

            startActivityForResult(ChooseSnapPointPopupActivity.getIntent(this, mPointsNearby, pointsInside.size()), Requests.CHOOSE_SNAP_POINT_REQUEST);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * A null point finishes without setting a result here, so the caller gets whatever was set
     * before, by default RESULT_CANCELED.
     */
    private void setResultAndFinish(SnapPointSummary point) {
        if (point != null) {
            Intent result = new Intent();
            result.putExtra("snapPointId", point.getId());
            setResult(Activity.RESULT_OK, result);
        }

        finish();
    }

    /**
     * Asks the map host to add a marker; the map and marker click callbacks below do nothing on
     * this screen.
     */
    @Override
    public boolean shouldAddMarkerToMap() {
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {}

    @Override
    public void onMarkerClick(SnapPointSummary point) {}

    @Override
    public void onMarkerClick(Picture picture) {}

    @Override
    public void onMarkerClick(int position) {}

    @Override
    public void onMarkerClick(Cluster cluster) {}

    @Override
    public void onCameraChange() {
        // Only the first camera change that gets as far as subscribing starts a fetch. Later
        // changes are ignored unless that fetch failed.
        if (mFetchSubscription == null) {
            // The beacon lookup is tried first when the intent carried a beacon, and it falls back
            // to fetchPoints itself.
            if (mBeacon == null) {
                fetchPoints();
            } else {
                fetchPointForBeacon();
            }
        }
    }
}
