/*
 * Picks a location without requesting a fresh fix. The map's own my-location value is used first;
 * otherwise the newer of the last known GPS and network fixes is returned, and null when none
 * exists.
 */
package com.welnenix.snapoint.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.GoogleMap;

public class LocationHelper {

    public static Location getBestCachedLocation(Context context, GoogleMap map) {
        Location myLocation = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location gpsLocation = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location networkLocation = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        // GoogleMap.getMyLocation returns null unless the map's my-location layer is enabled and
        // has a fix, so that case falls through to the provider fixes.
        if (map != null && map.getMyLocation() != null) {
            myLocation = map.getMyLocation();
        }

        // Return the newest
        else if (gpsLocation != null || networkLocation != null) {
            if (gpsLocation == null) {
                return networkLocation;
            } else if (networkLocation != null && gpsLocation.getTime() < networkLocation.getTime()) {
                return networkLocation;
            } else {
                return gpsLocation;
            }
        }

        return myLocation;
    }

    public static boolean hasLocationServicesEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider being enabled counts as location services on.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
