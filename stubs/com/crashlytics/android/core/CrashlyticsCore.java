// Stands in for Crashlytics' CrashlyticsCore: messages and handled exceptions go to the Android
// log, tagged with the user's email once it is known.
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {

    private static final String TAG = "Crashlytics";

    private volatile String mUserEmail;

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void logException(Throwable throwable) {
        Log.w(TAG, "handled exception (user " + mUserEmail + ")", throwable);
    }

    public void setUserEmail(String email) {
        mUserEmail = email;
    }
}
