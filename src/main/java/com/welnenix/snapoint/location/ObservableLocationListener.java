/*
 * Streams device location fixes through RxJava and keeps them for averaging. The constructor
 * injects mPointManager through the application and keeps the best cached fix only if it is at
 * most five minutes old. Each subscription to getLocations first emits that cached fix, then
 * registers one listener with both the GPS and network providers. Each live fix is recorded in
 * mLocations before it is emitted, and unsubscribing removes the listener. getAverageLocation
 * reads the recorded fixes, so it returns null until at least one live fix has arrived.
 */
package com.welnenix.snapoint.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.content.SnapPointManager;
import com.welnenix.snapoint.utils.LocationHelper;
import com.welnenix.snapoint.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;

public class ObservableLocationListener {
    /**
     * Five minutes in milliseconds, 300000, the oldest a cached fix may be and still be used.
     */
    private static final int AGE_THRESHOLD = 5 * 60 * 1000;

    @Inject SnapPointManager mPointManager;

    private LocationManager mLocationManager;
    private LocationListener mLocationListener;

    private List<Location> mLocations;
    private Location mBestCachedLocation;

    public ObservableLocationListener(Context context) {
        ((SnapPointApp) context.getApplicationContext()).inject(this);
        mLocations = new ArrayList<>();
        final Location bestCachedLocation = LocationHelper.getBestCachedLocation(context, null);
        // For example, a cached fix taken 4 minutes ago (240000 ms) is kept, while one taken 6
        // minutes ago (360000 ms) is dropped and nothing cached is emitted.
        if (bestCachedLocation != null && System.currentTimeMillis() - bestCachedLocation.getTime() <= AGE_THRESHOLD) {
            mBestCachedLocation = bestCachedLocation;
        }

        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Observable<Location> getLocations() {
        return Observable.create(new Observable.OnSubscribe<Location>() {
            @Override
            public void call(final Subscriber<? super Location> subscriber) {
                // Kept in a field so that the unsubscribe action can pass the same listener to
                // removeUpdates.
                mLocationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        recordLocation(location);
                        subscriber.onNext(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                    }

                    @Override
                    public void onProviderEnabled(String provider) {

                    }

                    @Override
                    public void onProviderDisabled(String provider) {

                    }
                };

                // The cached fix goes only to the subscriber and is never added to mLocations, so
                // it does not count toward the average.
                if (mBestCachedLocation != null) {
                    subscriber.onNext(mBestCachedLocation);
                }
                // A minimum time and distance of 0 ask for every update the provider produces.
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mLocationListener);
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener);
            }
        }).doOnUnsubscribe(new Action0() {
            @Override
            public void call() {
                mLocationManager.removeUpdates(mLocationListener);
            }
        });
    }

    /**
     * Plain arithmetic mean of latitude, longitude and accuracy over the recorded fixes. For
     * example, fixes at latitudes 10 and 12 with accuracies 5 and 15 give latitude 11 and accuracy
     * 10. The result is tagged with the network provider.
     */
    public Location getAverageLocation() {
        Location avgLoc = null;
        if (mLocations != null && !mLocations.isEmpty()) {
            double lat = 0;
            double lng = 0;
            double acc = 0;

            for (Location loc : mLocations) {
                lat += loc.getLatitude();
                lng += loc.getLongitude();
                acc += loc.getAccuracy();
            }

            avgLoc = new Location(LocationManager.NETWORK_PROVIDER);
            avgLoc.setLatitude(lat/mLocations.size());
            avgLoc.setLongitude(lng/mLocations.size());
            avgLoc.setAccuracy((float)(acc/mLocations.size()));

            Logger.debug(String.format("average location - %f, %f - %f", avgLoc.getLatitude(), avgLoc.getLongitude(), avgLoc.getAccuracy()));
        }

        return avgLoc;
    }

    /**
     * Runs on the listener's callbacks, appending each live fix under the object's lock.
     */
    private synchronized void recordLocation(Location location) {
        mLocations.add(location);
    }

}
