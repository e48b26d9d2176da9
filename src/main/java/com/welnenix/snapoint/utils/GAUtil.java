package com.welnenix.snapoint.utils;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.welnenix.snapoint.app.SnapPointApp;

/**
 * Sends analytics events through the application's single tracker.
 */
public class GAUtil {

    /**
     * Callers pass activities, views' contexts and services alike, so the tracker is reached
     * through the application context.
     */
    public static void trackEvent(Context context, String category, String action, String label, long value) {
        // The cast throws ClassCastException unless the application object is a SnapPointApp.
        SnapPointApp app = (SnapPointApp) context.getApplicationContext();
        app.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
    }
}
