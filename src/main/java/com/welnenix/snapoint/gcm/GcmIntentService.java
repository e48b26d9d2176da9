/*
 * Handles incoming GCM messages on a worker thread and posts them as one notification.
 * onHandleIntent injects the NotificationStore on first use and passes only regular message-type
 * intents with non-empty extras to sendNotification. It then completes the wakeful intent through
 * GcmBroadcastReceiver. sendNotification reads the pending count before adding one; with no
 * earlier pending notification it opens MainActivity at the message link, and otherwise it shows a
 * summary that opens the drawer.
 */
package com.welnenix.snapoint.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.activities.MainActivity;
import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.notifications.NotificationStore;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import javax.inject.Inject;

public class GcmIntentService extends IntentService {

    /**
     * Every notification is posted under this one id, so each new notify replaces the previous
     * notification instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1337;
    private NotificationManager mNotificationManager;

    @Inject
    NotificationStore mNotificationStore;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Injection happens here instead of in a lifecycle callback; the null check stops it from
        // repeating for later intents on the same instance.
        if (mNotificationStore == null) {
            ((SnapPointApp) getApplication()).inject(this);
        }
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        if (extras != null && !extras.isEmpty()) {  // has effect of unparcelling Bundle
            // Other message types, such as deleted or send-error messages, are dropped without a
            // notification.
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                sendNotification(extras);
            }
        }
        // Runs even when the message was skipped, so the wake lock the receiver took is released.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(Bundle extras) {
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        String deepLink = extras.getString("link");
        String title = extras.getString("title");
        String message = extras.getString("message");
        String body = extras.getString("body");
        extras.getString("image_url");

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The count is read before addPendingNotification, so pending counts only earlier unseen
        // notifications, and 0 means this is the first.
        int pending = mNotificationStore.getNumPendingNotifications();
        mNotificationStore.refreshNotifications();
        mNotificationStore.addPendingNotification();

        if (pending == 0) {
            if (!TextUtils.isEmpty(deepLink)) {
                intent.setData(Uri.parse(deepLink));
            }
        } else {
            // With two earlier pending notifications, pending is 2, so the title becomes "3 New
            // Updates" and the badge number below is 3.
            title = String.format("%d New Updates", (pending + 1));
            message = "Click to view";
            intent.putExtra("openDrawer", true);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT makes the existing PendingIntent take this
        // intent's new data and extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // This broadcast fires when the user swipes the notification away, because it is set as
        // the delete intent below.
        Intent dismissedIntent = new Intent("com.snappointapp.snappoint.notification_dismissed");
        PendingIntent deleteIntent = PendingIntent.getBroadcast(this, 0, dismissedIntent, 0);

        NotificationCompat.Builder builder =  new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message + "\n" + body))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setOnlyAlertOnce(true)
                .setNumber(pending == 0 ? 1 : pending + 1)
                .setAutoCancel(true)
                .setDeleteIntent(deleteIntent);
        // A summary drops the big-text style so the collapsed "Click to view" text shows instead
        // of a single message body.
        if (pending > 0) {
            builder.setStyle(null);
        }
        builder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
