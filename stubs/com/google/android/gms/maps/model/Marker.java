// Stands in for Google Play services' maps Marker: a marker kept on a map (the stand-in draws
// nothing). Markers compare by identity, as the app keys maps by them.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {

    private final Collection<Marker> mShownOn;
    final LatLng mPosition;
    final String mTitle;
    BitmapDescriptor mIcon;

    /** Made by GoogleMap.addMarker; shownOn is the map's list of markers, which holds this one. */
    public Marker(MarkerOptions options, Collection<Marker> shownOn) {
        mShownOn = shownOn;
        mPosition = options.mPosition;
        mTitle = options.mTitle;
        mIcon = options.mIcon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public void remove() {
        mShownOn.remove(this);
    }
}
