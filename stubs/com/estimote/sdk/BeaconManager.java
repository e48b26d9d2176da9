// Stands in for Estimote's BeaconManager. There is no beacon radio here: the service is ready as
// soon as it is connected (the callback comes from the main thread's queue), ranging can be
// started and stopped, disconnecting ends it, and no beacon is ever seen, so the ranging listener
// is never called.
package com.estimote.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BeaconManager {

    public interface RangingListener {
        void onBeaconsDiscovered(Region region, List<Beacon> beacons);
    }

    public interface ServiceReadyCallback {
        void onServiceReady();
    }

    private final Handler mMainThread = new Handler(Looper.getMainLooper());
    private final Set<Region> mRanged = new HashSet<>();
    private RangingListener mRangingListener;

    public BeaconManager(Context context) {
    }

    public void setRangingListener(RangingListener listener) {
        mRangingListener = listener;
    }

    public void connect(final ServiceReadyCallback callback) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onServiceReady();
            }
        });
    }

    public void startRanging(Region region) {
        mRanged.add(region);
    }

    public void stopRanging(Region region) {
        mRanged.remove(region);
    }

    public void disconnect() {
        mRanged.clear();
    }
}
