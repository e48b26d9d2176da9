/*
 * Hosts a Google Maps MapFragment inside an inflated layout and wires it up only when the context
 * is a MapViewHostActivity, which then receives map clicks, marker clicks and camera changes. Snap
 * points, clusters and the current picture are kept here and handed to a GoogleMapsMarkerManager,
 * which owns the markers on the map. Callers that move the camera in code call setPendingUpdate
 * first, so the camera change that follows is not reported to the activity as a user move.
 * centerMapOnLocation does nothing until the map has been obtained and configured.
 */
package com.welnenix.snapoint.views;

import android.app.FragmentManager;
import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.crashlytics.android.Crashlytics;
import com.welnenix.snapoint.R;
import com.welnenix.snapoint.activities.MapViewHostActivity;
import com.welnenix.snapoint.model.Cluster;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.SnapPoint;
import com.welnenix.snapoint.model.SnapPointSummary;
import com.welnenix.snapoint.utils.GoogleMapsMarkerManager;
import com.welnenix.snapoint.utils.Logger;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	/**
	 * Points last given through setSnapPoints, or flattened out of setClusters;
	 * isWithinAnotherSnapPoint searches this list.
	 */
	private List<SnapPointSummary> mPoints;
	private Picture mPicture;
	private MapViewHostActivity mActivity;

	private final int ANIMATION_DURATION = 500;
	private final float DEFAULT_ZOOM = 17; 
	
	/**
	 * Set true only after the map was obtained and fully configured; centerMapOnLocation checks it
	 * before touching the camera.
	 */
	private boolean mInitialzed = false;
	/**
	 * Consumed by the next camera change whose target has non-zero latitude and longitude.
	 */
	private boolean mPendingUpdate;
	
	private GoogleMapsMarkerManager mMarkerManager;

    /**
     * Stays null when the context is not a MapViewHostActivity or the fragment returned no map, so
     * the null-checking methods become no-ops.
     */
    private GoogleMap mMap;
	
	public MapView(Context context) {
		super(context);
		init();
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		// The layout must contain the fragment with id map, which is then looked up through the
		// host activity's fragment manager.
		LayoutInflater.from(getContext()).inflate(R.layout.view_map, this, true);

        // the map is only set up when hosted by a MapViewHostActivity
        if (getContext() instanceof MapViewHostActivity) {
            mActivity = (MapViewHostActivity) getContext();

            FragmentManager fm = mActivity.getFragmentManager();
            MapFragment mapFragment = (MapFragment) fm.findFragmentById(R.id.map);
            mMap = mapFragment.getMap();

            // Check if we were successful in obtaining the map.
            if (mMap != null) {
                try {
                    // A failed initialization is only logged, and setup of the map continues.
                    MapsInitializer.initialize(getContext());
                } catch (Exception error) {
                    Crashlytics.logException(error);
                }

                mMap.setMyLocationEnabled(true);
                mMap.setOnMarkerClickListener(mMarkerClickListener);
                mMap.setOnCameraChangeListener(mOnCameraChangeListener);
                mMap.setOnMapClickListener(mMapClickListener);
                mMap.getUiSettings().setZoomControlsEnabled(false);
                mMap.getUiSettings().setCompassEnabled(false);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);

                mMap.setInfoWindowAdapter(mInfoWindowAdapter);

                // The marker manager exists only when the map exists, so every method that
                // delegates to it checks it for null first.
                mMarkerManager = new GoogleMapsMarkerManager(getContext(), mMap,
                        getContext().getResources().getColor(R.color.blue_alpha));

                mInitialzed = true;

                if (mPoints != null) {
                    mMarkerManager.setSnapPoints(mPoints);
                }
            }
        }
	}
	
	public void setSnapPoints(List<SnapPointSummary> points) {
		mPoints = points;
		if (mMarkerManager != null) {
			mMarkerManager.setSnapPoints(mPoints);
		}
	}
	
	/**
	 * Besides passing the clusters on, their points are collected into mPoints so that
	 * isWithinAnotherSnapPoint also sees clustered points; a cluster with a null or empty point
	 * list adds nothing.
	 */
	public void setClusters(List<Cluster> clusters) {
		if (mMarkerManager != null) {
			mMarkerManager.setClusters(clusters);
		}
		mPoints = new ArrayList<SnapPointSummary>();
		for (Cluster cluster : clusters) {
			if (cluster.getPoints() != null && !cluster.getPoints().isEmpty()) {
				mPoints.addAll(cluster.getPoints());
			}
		}
	}
	
	public void setPicture(Picture picture) {
		mPicture = picture;
		if (mMarkerManager != null) {
			mMarkerManager.setPicture(mPicture);
		}
	}
	
	public void centerMapOnLocation(Location loc) {
		centerMapOnLocation(loc, false, DEFAULT_ZOOM);
	}
	
	public void centerMapOnLocation(Location loc, boolean animated) {
		centerMapOnLocation(loc, animated, DEFAULT_ZOOM);
	}
	
	/**
	 * A null location or an unconfigured map is ignored; otherwise the camera is aimed at the
	 * location with the given zoom and a 45-degree tilt, either animated or moved at once, and any
	 * failure is logged rather than thrown.
	 */
	public void centerMapOnLocation(Location loc, boolean animated, float zoom) {
		if (loc != null && mInitialzed) {
			LatLng myLocation = new LatLng(loc.getLatitude(), loc.getLongitude());
			CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(myLocation)      // Sets the center of the map
				.zoom(zoom)                   // Sets the zoom
				.tilt(45)                   // Sets the tilt of the camera to 45 degrees
				.build();                   // Creates a CameraPosition from the builder
			try {
				if (animated) {
					mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
				} else {
					mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
				}
			} catch (Exception error) {
				Crashlytics.logException(error);
			}
		}
	}
	
	public void centerOnMyLocation() {
		// The map's own location fix is used, and while it is null centerMapOnLocation does
		// nothing.
		centerMapOnLocation(mMap.getMyLocation(), true, DEFAULT_ZOOM);
	}
	
	public void enableMyLocation(boolean enable) {
		if (mMap != null) {
			mMap.setMyLocationEnabled(enable);
		}
	}
	
	public void enableAllGestures(boolean enabled) {
		if (mMap != null) {
			mMap.getUiSettings().setAllGesturesEnabled(enabled);
		}
	}
	
	/**
	 * The point is wrapped in a Location so each summary can run its own isInside test; the first
	 * match returns true, and a null or empty list gives false.
	 */
	public boolean isWithinAnotherSnapPoint(LatLng point) {
		// check if point lies within the perimeter of any other points
		Location convertedPoint = new Location("network");
		convertedPoint.setLatitude(point.latitude);
		convertedPoint.setLongitude(point.longitude);
		if (mPoints != null) {
			for (SnapPointSummary otherPoint : mPoints) {
				if (otherPoint.isInside(convertedPoint)) {
					return true;
				}
			}
		}
		return false;
	}
	
	public LatLng getCurrentTarget() {
		return ((mMap != null) ? mMap.getCameraPosition().target : null);
	}

    public GoogleMap getMap() {
        return mMap;
    }

	public LatLngBounds getVisibleBounds() {
		return ((mMap != null) ? mMap.getProjection().getVisibleRegion().latLngBounds : null);
	}
	
	/**
	 * Call before moving the camera in code so the resulting camera change is swallowed instead of
	 * reaching the activity.
	 */
	public void setPendingUpdate() {
		mPendingUpdate = true;
	}
	
	public void updateMarker(SnapPoint point) {
		if (mMarkerManager != null && point != null) {
			mMarkerManager.updateMarker(point);
		}
	}
	
	public GoogleMapsMarkerManager getMarkerManager() {
		return mMarkerManager;
	}
	
	public float getZoom() {
		return mMap.getCameraPosition().zoom;
	}

	private GoogleMap.OnMapClickListener mMapClickListener = new GoogleMap.OnMapClickListener() {

		@Override
		public void onMapClick(LatLng point) {
			mActivity.onMapClick(point);
		}
		
	};
	
	private GoogleMap.OnMarkerClickListener mMarkerClickListener = new GoogleMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {
			// Markers are classified in order cluster, then point, then anything else, which is
			// treated as the last picture; returning true consumes the click so the map's default
			// marker handling does not run.
			if (mMarkerManager.isClusterMarker(marker)) {
				mActivity.onMarkerClick(mMarkerManager.getClusterForMarker(marker));
			} else if (mMarkerManager.isPointMarker(marker)) {
				mActivity.onMarkerClick(mMarkerManager.getPointForMarker(marker));
			} else {
				mActivity.onMarkerClick(mMarkerManager.getLastPicture());
			}
			return true;
		}
	};
	
	private GoogleMap.OnCameraChangeListener mOnCameraChangeListener = new GoogleMap.OnCameraChangeListener() {

		@Override
		public void onCameraChange(CameraPosition position) {
			Logger.debug("onCameraChange: " + position.target);
			// no way to distinguish between map moved by user or programmatically
			// so it's important to discard any pending update before propagating
			// the event to the parent activity
			if (position.target.latitude != 0 && position.target.longitude != 0) {
				if (!mPendingUpdate) {
					mActivity.onCameraChange();
				}
				mPendingUpdate = false;
			}
		}
	};
	
	private GoogleMap.InfoWindowAdapter mInfoWindowAdapter = new GoogleMap.InfoWindowAdapter() {

		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}

		@Override
		public View getInfoWindow(Marker marker) {
			// Returning a view here for every marker means the map never asks getInfoContents, so
			// the same inflated layout is shown for each marker.
			return LayoutInflater.from(getContext()).inflate(R.layout.view_info_window, null);
		}
		
	};
}
