/*
 * Draws snap points, clusters or a single picture as markers on a GoogleMap, and maps markers back
 * to their model objects for click handling. setSnapPoints keeps a MarkerGroup per point id; after
 * the first call it redraws only the points that changed and removes the ones that vanished.
 * setClusters and setPicture clear the whole map first. The first element of a point list is drawn
 * as selected and held in mCurrentGroup. Cluster icons are built on an AsyncTask and added in
 * onPostExecute, where a batch counter drops results from before the latest clear.
 */
package com.welnenix.snapoint.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.model.Cluster;
import com.welnenix.snapoint.model.MarkerGroup;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.SnapPointSummary;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleMapsMarkerManager {

    /**
     * Point markers are keyed by point id. The map stays null until the first non-null
     * setSnapPoints call, and that first call draws every point; clearing the map for clusters or a
     * picture sets it back to null.
     */
    private Map<Integer, MarkerGroup> mGroupMap;
    /**
     * Filled only by setClusters with the points of expanded clusters; markers drawn by
     * setSnapPoints are not in it, so isPointMarker returns false for them.
     */
    private Map<Marker, SnapPointSummary> mPointMarkers;
    /**
     * Filled only when a cluster bitmap task finishes, so a cluster marker is not found here until
     * its icon has been drawn.
     */
    private Map<Marker, Cluster> mClusterMarkers;
    /**
     * Circles for the points in mPointMarkers, drawn while mCirclesOn is set.
     */
    private Map<Circle, SnapPointSummary> mCircles;

    /**
     * Group of the first point in the latest setSnapPoints list, drawn with the selected icon;
     * updateMarker compares each group against it.
     */
    private MarkerGroup mCurrentGroup;
    /**
     * Picture from the latest setPicture call, null included, returned by getLastPicture.
     */
    private Picture mLastPicture;
    private boolean mCirclesOn;
    /** Counts the map clears, so a cluster bitmap task of an earlier batch adds no marker. */
    private int mClusterBatch;

    private Context mContext;
    private GoogleMap mMap;

    private int mCircleFillColor;

    public GoogleMapsMarkerManager(Context context, GoogleMap map, int circleFillColor) {

        mMap = map;
        mContext = context;
        mCircleFillColor = circleFillColor;
        mPointMarkers = new HashMap<>();
        mClusterMarkers = new HashMap<>();
        mCircles = new HashMap<>();
    }

    public synchronized void setSnapPoints(List<SnapPointSummary> pointList) {
        // A null list is ignored and the current markers stay.
        if (pointList != null) {
            if (mGroupMap == null) {
                mGroupMap = new HashMap<>();
                addAllPointsToMap(pointList);
            } else {
                // The new map must be built before removeOldMarkers runs, because that method
                // still reads mGroupMap as the old map. Example: old ids 1, 2 and 3 and a new list
                // of 3 and 4 give 4 plotted, 3 kept or redrawn, and 1 and 2 removed.
                HashMap<Integer, MarkerGroup> groupMap = updateMarkers(pointList);
                removeOldMarkers(groupMap);
                mGroupMap = groupMap;
            }
        }
    }

    public void setClusters(List<Cluster> clusterList) {
        if (clusterList != null) {
            // Clearing the map also removes every circle and point group from the screen, but
            // mCircles still holds references to them.
            clearMap();
            mPointMarkers.clear();
            mClusterMarkers.clear();

            for (Cluster cluster : clusterList) {
                if (cluster.getPoints() != null) {
                    for (SnapPointSummary point : cluster.getPoints()) {
                        // Points of an expanded cluster are drawn unselected and registered so
                        // that a click resolves to the point.
                        mPointMarkers.put(plotMarker(point, false), point);

                        if (mCirclesOn) {
                            mCircles.put(createCircleOverlay(point), point);
                        }
                    }
                } else {
                    // A cluster without a point list gets one aggregated marker, added later once
                    // its bitmap is ready.
                    plotMarker(cluster);
                }
            }
        }
    }

    public void setPicture(Picture picture) {
        clearMap();
        mLastPicture = picture;
        // A null picture leaves the map empty, because plotMarker draws nothing for it.
        plotMarker(picture);
    }

    /**
     * The point groups go with the markers, and a new cluster batch starts, so bitmap tasks of the
     * last batch add nothing.
     */
    private void clearMap() {
        mMap.clear();
        mGroupMap = null;
        mClusterBatch++;
    }

    public void updateMarker(SnapPointSummary point) {

        // Only points drawn by setSnapPoints can be updated; after any clear mGroupMap is null and
        // the call does nothing.
        if (point != null && mGroupMap != null) {
            if (mGroupMap.containsKey(point.getId())) {

                MarkerGroup group = mGroupMap.get(point.getId());

                // Swaps the icon on the existing marker instead of removing and re-adding it.
                group.getMarker()
                        .setIcon(BitmapDescriptorFactory.fromResource(
                                getMarkerResourceId(mContext, point, mCurrentGroup == group)
                        ));
            }

        }
    }

    public void toggleCircleOverlays(boolean on) {

        if (mPointMarkers != null) {

            mCirclesOn = on;

            if (mCirclesOn) {

                // Only points from expanded clusters get circles, since only those are in
                // mPointMarkers.
                for (SnapPointSummary point : mPointMarkers.values()) {
                    mCircles.put(createCircleOverlay(point), point);
                }

            } else {
                // Each circle is removed from the map before the map entries are dropped, so none
                // stays on screen.
                for (Circle c : mCircles.keySet()) {
                    c.remove();
                }

                mCircles.clear();
            }
        }
    }

    public boolean isClusterMarker(Marker marker) {
        return mClusterMarkers.containsKey(marker);
    }

    public boolean isPointMarker(Marker marker) {
        return mPointMarkers.containsKey(marker);
    }

    public Cluster getClusterForMarker(Marker marker) {
        // Returns null for any marker that is not a cluster marker.
        return mClusterMarkers.get(marker);
    }

    public SnapPointSummary getPointForMarker(Marker marker) {
        return mPointMarkers.get(marker);
    }

    public Picture getLastPicture() {
        return mLastPicture;
    }

    private void addAllPointsToMap(List<SnapPointSummary> pointList) {
        for (int i = pointList.size() - 1; i >= 0; --i) {
            SnapPointSummary point = pointList.get(i);

            // Index 0 is the selected point, and plotPointOnMap makes its group mCurrentGroup.
            MarkerGroup group = plotPointOnMap(point, i == 0);

            mGroupMap.put(point.getId(), group);
        }
    }

    private HashMap<Integer, MarkerGroup> updateMarkers(List<SnapPointSummary> pointList) {

        HashMap<Integer, MarkerGroup> groupMap = new HashMap<>();
        MarkerGroup group;

        for (int i = pointList.size() - 1; i >= 0; --i) {
            SnapPointSummary point = pointList.get(i);

            if (!mGroupMap.containsKey(point.getId())) {
                group = plotPointOnMap(point, i == 0);
            } else {
                group = mGroupMap.get(point.getId());

                // Parsed as (i == 0) != isSelected, so a kept point is redrawn when its picture
                // count or its selected state changed. Example: a group numbered 2 whose point now
                // reports 3 pictures gets its old marker removed, a new one plotted, and its
                // number set to 3.
                if (group.getNumber() != point.getNumPics() || i == 0 != group.isSelected()) {

                    Logger.debug("removing marker: " + point.getName());

                    group.getMarker().remove();
                    group.setMarker(plotMarker(point, i == 0));
                    group.setNumber(point.getNumPics());
                    group.setSelected(i == 0);
                }
                // mCurrentGroup moves to the new first point even when that point's marker is
                // unchanged.
                if (i == 0) {
                    mCurrentGroup = group;
                }
            }

            // Every listed point, new or reused, ends up in the new map; ids missing from the list
            // are left for removeOldMarkers.
            groupMap.put(point.getId(), group);
        }

        return groupMap;
    }

    private void removeOldMarkers(HashMap<Integer, MarkerGroup> groupMap) {
        for (int key : mGroupMap.keySet()) {
            if (!groupMap.containsKey(key)) {
                MarkerGroup group = mGroupMap.get(key);

                // Clears mCurrentGroup when its point vanished, so updateMarker no longer treats
                // that group as selected.
                if (mCurrentGroup == group) mCurrentGroup = null;
                if (group.getCircle() != null) group.getCircle().remove();
                group.getMarker().remove();
            }
        }
    }

    private MarkerGroup plotPointOnMap(SnapPointSummary point, boolean isFirst) {
        Marker marker = plotMarker(point, isFirst);

        // The group starts without a circle and stores the picture count and selected flag that
        // updateMarkers later compares.
        MarkerGroup group = new MarkerGroup(
                marker,
                null,
                point.getNumPics(),
                isFirst,
                point);

        if (isFirst) {
            mCurrentGroup = group;
        }

        return group;
    }

    private void addCircleOverlayToGroup(MarkerGroup group) {
        group.setCircle(createCircleOverlay(group.getPoint()));
    }

    private Circle createCircleOverlay(SnapPointSummary point) {
        // CircleOptions radius is in meters, so each circle covers 10 m around its point.
        return mMap.addCircle(new CircleOptions()
                .center(point.getLatLng())
                .radius(10)
                .strokeColor(Color.BLUE)
                .strokeWidth(2.0f)
                .fillColor(mCircleFillColor));
    }

    private Marker plotMarker(SnapPointSummary point, boolean isFirst) {
        return point != null
                ? mMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(
                            getMarkerResourceId(mContext, point, isFirst)))
                    .title(String.valueOf(point.getId()))
                    .position(point.getLatLng()))
                : null;
    }

    private Marker plotMarker(Picture picture) {
        return picture != null
                ? mMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(getMarkerResourceId(mContext, picture)))
                .title(String.valueOf(picture.getId()))
                .position(picture.getLatLng()))
                : null;
    }

    private void plotMarker(Cluster cluster) {
        if (cluster != null) {
            new LoadClusterBitmapTask().execute(cluster);
        }
    }

    public static int getMarkerResourceId(Context context, SnapPointSummary point, boolean selected) {
        // Geography points always use the globe pin, other points supply their own drawable id,
        // and a null point yields 0.
        return point != null
                ? point.isGeography()
                ? R.drawable.pin_globe
                : point.getMarkerIdentifier(context)
                : 0;
    }

    public static int getMarkerResourceId(Context context, Picture picture) {
        return picture != null ? picture.getMarkerIdentifier(context) : 0;
    }

    /**
     * Builds the cluster icon off the UI thread and adds the marker once the icon is done.
     */
    private class LoadClusterBitmapTask extends AsyncTask<Cluster, Void, Bitmap> {

        private Cluster mCluster;
        /**
         * Captured when the task object is created, which happens after any clearMap in
         * setClusters, so it holds the current batch number.
         */
        private final int mBatch = mClusterBatch;

        @Override
        protected Bitmap doInBackground(Cluster... clusters) {
            // Only the first argument is used; plotMarker passes exactly one cluster.
            mCluster = clusters[0];
            return mCluster.getClusterBitmap(mContext);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the UI thread, as the map requires. If the map was cleared since this task
            // started, its marker belongs to an old batch and is not added.
            if (mBatch == mClusterBatch) {
                mClusterMarkers.put(mMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        .title("your mom")
                        .anchor(0.5f, 0.5f)
                        .position(mCluster.getLatLng())), mCluster);
            }
        }
    }
}
