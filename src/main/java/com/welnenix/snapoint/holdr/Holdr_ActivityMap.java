/*
 * Looks up the map view by id under the given root and exposes it as a typed field; it attaches no
 * click handlers and has no listener.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityMap extends Holdr {
    public static final int LAYOUT = R.layout.activity_map;

    public com.welnenix.snapoint.views.MapView mapView;

    public Holdr_ActivityMap(View view) {
        super(view);
        mapView = (com.welnenix.snapoint.views.MapView) view.findViewById(R.id.map_view);
    }
}
