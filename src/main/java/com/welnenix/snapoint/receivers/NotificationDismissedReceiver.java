/*
 * Handles a broadcast by injecting its NotificationStore through the application and then
 * resetting the pending notification count to zero.
 */
package com.welnenix.snapoint.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.notifications.NotificationStore;

import javax.inject.Inject;

public class NotificationDismissedReceiver extends BroadcastReceiver {

    @Inject NotificationStore mNotificationStore;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Resolve injections
        SnapPointApp app = (SnapPointApp) context.getApplicationContext();
        // Must run before the next line, which reads the injected field.
        app.inject(this);

        mNotificationStore.clearPendingNotifications();
    }
}
