package com.welnenix.snapoint.activities;

import com.welnenix.snapoint.model.Cluster;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.SnapPointSummary;
import com.google.android.gms.maps.model.LatLng;

/**
 * Defines the callbacks every map-hosting activity must implement, even when it handles them as
 * no-ops.
 */
public abstract class MapViewHostActivity extends EasySaveActivity {

    /**
     * @return whether or not to add all map markers to the map
     */
    public abstract boolean shouldAddMarkerToMap();

    /**
     * Called whenever the map camera changes.
     */
    public abstract void onCameraChange();
    public abstract void onMapClick(final LatLng location);

    public abstract void onMarkerClick(SnapPointSummary point);
    /**
     * GeographyMapActivity treats this argument as a pager position and reads the pager's current
     * item instead.
     */
    @Deprecated
    public abstract void onMarkerClick(int pointId);
    public abstract void onMarkerClick(Picture pic);
    public abstract void onMarkerClick(Cluster cluster);
}
