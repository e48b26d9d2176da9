// Stands in for Google Play services' maps Projection: the visible region of a map whose camera
// looks straight down on a Web-Mercator world of 256-unit tiles (the world is 256 * 2^zoom units
// wide) through a fixed viewport of VIEWPORT_WIDTH x VIEWPORT_HEIGHT units, a phone screen in dp.
// Tilt is not taken into account. Edges beyond the world are cut at its border.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    static final double VIEWPORT_WIDTH = 360;
    static final double VIEWPORT_HEIGHT = 640;

    private final CameraPosition mCamera;

    Projection(CameraPosition camera) {
        mCamera = camera;
    }

    public VisibleRegion getVisibleRegion() {
        double world = 256 * Math.pow(2, mCamera.zoom);
        double sinLat = Math.sin(Math.toRadians(mCamera.target.latitude));
        double x = (mCamera.target.longitude + 180) / 360 * world;
        double y = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * world;
        LatLng southwest = toLatLng(x - VIEWPORT_WIDTH / 2, y + VIEWPORT_HEIGHT / 2, world);
        LatLng northeast = toLatLng(x + VIEWPORT_WIDTH / 2, y - VIEWPORT_HEIGHT / 2, world);
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    private static LatLng toLatLng(double x, double y, double world) {
        x = Math.max(0, Math.min(world, x));
        y = Math.max(0, Math.min(world, y));
        double longitude = x / world * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        return new LatLng(latitude, longitude);
    }
}
