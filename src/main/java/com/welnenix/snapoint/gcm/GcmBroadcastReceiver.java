package com.welnenix.snapoint.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM messages and hands them to GcmIntentService. The wake lock taken here keeps the
 * device awake until the service has posted the notification and calls completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The message keeps its extras; only its target changes to the service.
        ComponentName service = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        // The explicit component sends the message only to this app's service, whatever the
        // broadcast was aimed at.
        startWakefulService(context, intent.setComponent(service));
    }
}
