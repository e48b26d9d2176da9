/*
 * Shows a single snap point on a map, centred on its location, and slides down when closed. The
 * point is loaded synchronously from SnapPointManager using the id in the launch intent. A missing
 * extra or an unknown id finishes the activity.
 */
package com.welnenix.snapoint.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.annotations.SaveSerializable;
import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.content.SnapPointManager;
import com.welnenix.snapoint.holdr.Holdr_ActivityMap;
import com.welnenix.snapoint.model.Cluster;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.SnapPoint;
import com.welnenix.snapoint.model.SnapPointSummary;
import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;

import javax.inject.Inject;

public class MapActivity extends MapViewHostActivity {

    /**
     * Only the point's id travels in the intent; the full point is looked up again in onCreate.
     */
    public static Intent getIntent(Context context, SnapPoint point) {
        Intent i = new Intent(context, MapActivity.class);
        i.putExtra("snapPointId", point.getId());
        return i;
    }

    @Inject SnapPointManager mPointManager;
    @SaveSerializable("snappoint") SnapPoint mPoint;
    private Holdr_ActivityMap mHoldr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SnapPointApp) getApplication()).inject(this);

        setContentView(R.layout.activity_map);
        mHoldr = new Holdr_ActivityMap(findViewById(android.R.id.content));


        // Setup runs only on a fresh start; when wasRecreated is true, the map is not set up here.
        if (!wasRecreated()) {
            if (!getIntent().hasExtra("snapPointId")) {
                finish();
            } else {
                // -1 is the fallback id, though the hasExtra check above means the extra is
                // present at this point.
                mPoint = mPointManager.getPoint(getIntent().getIntExtra("snapPointId", -1));
                if (mPoint == null) {
                    finish();
                } else {
                    // The explicit type argument builds a List of SnapPointSummary holding just
                    // this one point.
                    mHoldr.mapView.setSnapPoints(Arrays.<SnapPointSummary>asList(mPoint));
                    mHoldr.mapView.centerMapOnLocation(mPoint.getLocation());
                }
            }
        }
    }
    @Override
    public void finish() {
        super.finish();
        // This is called right after super.finish so that the slide-down animations replace the
        // default exit transition.
        overridePendingTransition(R.anim.slide_down_slightly, R.anim.slide_down);
    }

    @Override public void onMarkerClick(SnapPointSummary point) { /* no-op */ }
    @Override public void onMarkerClick(Picture pic) { /* no-op */ }
    @Override public void onMarkerClick(Cluster cluster) { /* no-op */ }
    @Override public void onMapClick(final LatLng location) { /* no-op */ }
    @Override public boolean shouldAddMarkerToMap() { return false; }
    @Override public void onCameraChange() { /* no-op */ }
    @Deprecated @Override public void onMarkerClick(int pointId) { /* no-op */ }
}
