// Stands in for Google Play services' GoogleAnalytics: it hands out trackers that keep their hits
// (nothing is sent anywhere).
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    /**
     * Tracking ID is ignored here.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }

    // Automatic screen tracking is not kept; these only mark the activity's start and stop.
    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }
}
