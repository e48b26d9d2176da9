package com.welnenix.snapoint.app;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import dagger.ObjectGraph;

/**
 * The application: owns the object graph that every activity, service, receiver and view injects
 * itself from, and the analytics tracker that GAUtil sends events through.
 */
public class SnapPointApp extends Application {
    /**
     * The property id the app's analytics hits are sent under.
     */
    private static final String TRACKING_ID = "UA-00000000-1";

    private ObjectGraph mObjectGraph;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        // The base class runs first, as Application.onCreate requires.
        super.onCreate();
        // The graph must be in this field before anything injects: ObservableLocationListener
        // calls inject from its own constructor while the graph is still providing it. The module
        // keeps its context for the life of the process, hence the application itself.
        mObjectGraph = ObjectGraph.create(new SnapPointModule(this));
    }

    public void inject(Object object) {
        // Valid only after onCreate has created the graph; before that the field is null.
        mObjectGraph.inject(object);
    }

    /**
     * Created on first use. Synchronized because GAUtil also runs on background threads
     * (PictureUploadService), and two trackers would split the hits.
     */
    public synchronized Tracker getTracker() {
        if (mTracker == null) {
            // The application itself is the context, so the analytics instance is tied to no
            // activity.
            mTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return mTracker;
    }
}
