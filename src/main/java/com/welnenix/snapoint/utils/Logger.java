/*
 * Static logging front for the app; log and errorNotify send messages and exceptions to
 * Crashlytics.
 */
package com.welnenix.snapoint.utils;

import com.crashlytics.android.Crashlytics;

public class Logger {

    private static final String TAG = "SnapPoint";

    public static void debug(String msg) {
    }

    public static void error(Throwable throwable) {
    }

    public static void log(String message) {
        Crashlytics.getInstance().core.log(message);
    }

    /**
     * Passes the throwable through error, then records it as a non-fatal exception in Crashlytics.
     */
    public static void errorNotify(Throwable throwable) {

        error(throwable);

        Crashlytics.getInstance().core.logException(throwable);
    }
}
