// Stands in for Google Play services' maps Circle: a circle kept on a map (the stand-in draws
// nothing). Circles compare by identity, as the app keys maps by them.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Circle {

    private final Collection<Circle> mShownOn;
    final LatLng mCenter;
    final double mRadius;

    /** Made by GoogleMap.addCircle; shownOn is the map's list of circles, which holds this one. */
    public Circle(CircleOptions options, Collection<Circle> shownOn) {
        mShownOn = shownOn;
        mCenter = options.mCenter;
        mRadius = options.mRadius;
    }

    public void remove() {
        mShownOn.remove(this);
    }
}
