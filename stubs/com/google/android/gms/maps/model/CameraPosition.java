// Stands in for Google Play services' maps CameraPosition: where the map looks, and how close.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float tilt;

    /**
     * Unlike Play services, takes no bearing and accepts a null target or any tilt.
     */
    public CameraPosition(LatLng target, float zoom, float tilt) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
    }

    public static final class Builder {
        private LatLng mTarget;
        private float mZoom;
        private float mTilt;

        public Builder target(LatLng target) {
            mTarget = target;
            return this;
        }

        public Builder zoom(float zoom) {
            mZoom = zoom;
            return this;
        }

        public Builder tilt(float tilt) {
            mTilt = tilt;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(mTarget, mZoom, mTilt);
        }
    }
}
