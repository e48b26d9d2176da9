/*
 * Feeds GCM-style broadcasts through the app's receiver and the service it starts, then reads the
 * single notification with id 1337 from Robolectric's notification manager. The first push maps
 * its title, message and body to the notification's title, text and big text, and its link to the
 * tap intent. A later push before dismissal posts an "N New Updates" summary whose tap opens
 * MainActivity with openDrawer set, and sending the delete intent resets that count. A
 * deleted_messages message posts nothing. deliver keeps the needed order: grant the permission,
 * broadcast, idle the main looper, then run the started service until it stops itself.
 */
package com.welnenix.snapoint.activities;

import com.welnenix.snapoint.AppTestCase;
import com.welnenix.snapoint.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import com.welnenix.snapoint.gcm.GcmIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import static com.welnenix.snapoint.activities.NotificationsDrawerTest.textAt;
import static com.welnenix.snapoint.activities.ProfileTest.signOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages as GCM delivers them: GcmBroadcastReceiver hands them to GcmIntentService, which posts one notification. */
public class PushTest extends AppTestCase {

    /**
     * The single message and the batch share this id; posted() also asserts only one notification
     * exists, so each post replaces the last.
     */
    private static final int NOTIFICATION_ID = 1337;

    @Test
    public void aPushPostsItsMessageAndLaterOnesCountTheUpdatesUntilDismissed() {
        String me = uniqueName("wes");
        MainActivity first = signIn(me + "@example.com", me);
        int myId = signOut(first.mAccountManager);
        // another user follows me, and GCM brings me the news
        String fan = uniqueName("xia");
        SplashActivity fans = signUp(mApp, fan + "@example.com", fan);
        fans.mApi.subscribeToProfile(myId, "ohai").toBlocking().first();
        int fanId = signOut(fans.mAccountManager);
        MainActivity main = signInAgain(mApp, me);
        // The tap intent must carry this link as its data.
        String link = "snappoint://profile/" + fanId + "/" + fan;

        push("SnapPoint", fan + " started following you", "Say hi", link);
        Notification single = posted();
        assertEquals("SnapPoint", shadowOf(single).getContentTitle().toString());
        assertEquals(fan + " started following you", shadowOf(single).getContentText().toString());
        // The big text is the message, a newline, then the body.
        assertEquals(fan + " started following you\nSay hi", shadowOf(single).getBigText().toString());
        Intent tap = shadowOf(single.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(link, tap.getDataString());
        // the drawer has fetched it too
        final ListView list = (ListView) main.findViewById(R.id.sliding_drawer).findViewById(R.id.notifications);
        // The drawer fetches the notification from the backend on its own, apart from the push.
        waitFor("the notification in the drawer", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(fan + " started following you", textAt(list, 0, R.id.message));

        // A second push before any dismissal counts as a batch: "2 New Updates", and no link in
        // its tap intent.
        push("SnapPoint", "Another thing", "", null);
        Notification batch = posted();
        assertEquals("2 New Updates", shadowOf(batch).getContentTitle().toString());
        assertEquals("Click to view", shadowOf(batch).getContentText().toString());
        Intent openDrawer = shadowOf(batch.contentIntent).getSavedIntent();
        assertTrue(openDrawer.getBooleanExtra("openDrawer", false));
        assertNull(openDrawer.getData());

        // dismissed, the count starts again
        PendingIntent dismissed = batch.deleteIntent;
        assertEquals("com.snappointapp.snappoint.notification_dismissed", shadowOf(dismissed).getSavedIntent().getAction());
        // Sending the delete intent and idling lets the app reset its count before the next push.
        send(dismissed);
        push("SnapPoint", "A third thing", "", null);
        // After the dismissal, the third push is counted as the first again and gets the plain
        // title.
        assertEquals("SnapPoint", shadowOf(posted()).getContentTitle().toString());

        // a tap on the updates opens the map with its drawer open
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, openDrawer).setup().get();
        final DrawerLayout layout = (DrawerLayout) opened.findViewById(R.id.drawer_layout);
        final View drawer = opened.findViewById(R.id.sliding_drawer);
        // Unlike openDrawer in NotificationsDrawerTest, no frames are drawn here; the test only
        // polls isDrawerOpen.
        waitFor("the drawer open", () -> layout.isDrawerOpen(drawer));
    }

    @Test
    public void onlyAPlainMessagePostsANotificationOrCounts() {
        Intent deleted = gcmMessage("SnapPoint", "Some messages were deleted", "", null)
                .putExtra("message_type", "deleted_messages");
        // A deleted_messages message leaves no notification.
        deliver(deleted);
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        push("SnapPoint", "Hello", "", null);
        // The next plain push still gets the plain title, so the deleted_messages message was not
        // counted.
        assertEquals("SnapPoint", shadowOf(posted()).getContentTitle().toString());
        push("SnapPoint", "Hello again", "", null);
        // The second plain push becomes the batch, whose tap opens the drawer.
        assertTrue(shadowOf(posted().contentIntent).getSavedIntent().getBooleanExtra("openDrawer", false));
    }

    // ---------------------------------------------------------------- GCM's part

    private static Intent gcmMessage(String title, String message, String body, String link) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.welnenix.snapoint")
                .putExtra("title", title).putExtra("message", message).putExtra("body", body);
        // With a null link the extra is left out entirely rather than set to null.
        return link != null ? intent.putExtra("link", link) : intent;
    }

    private void push(String title, String message, String body, String link) {
        deliver(gcmMessage(title, message, body, link));
    }

    /**
     * Broadcasts the message as GCM does; the receiver starts the service, which the host then runs
     * until it stops itself.
     */
    private void deliver(Intent message) {
        // The broadcast is sent from the app itself, so the app is first given GCM's send
        // permission.
        shadowOf(mApp).grantPermissions("com.google.android.c2dm.permission.SEND");
        mApp.sendBroadcast(message);
        // Idling runs the queued receiver, so the service it starts is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(mApp).getNextStartedService();
        assertNotNull("the receiver started no service", started);
        final ServiceController<GcmIntentService> service = Robolectric.buildService(GcmIntentService.class, started)
                .create().startCommand(0, 1);
        // Waiting for the service to stop itself means the notification has been posted before the
        // caller reads it.
        waitFor("the service to finish", () -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    private NotificationManager notifications() {
        return (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification posted() {
        // Fails the test if no notification with this id exists, or if more than one notification
        // was posted.
        Notification notification = shadowOf(notifications()).getNotification(NOTIFICATION_ID);
        assertNotNull(notification);
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        return notification;
    }

    /** The system sends a notification's PendingIntent this way. */
    private static void send(PendingIntent intent) {
        try {
            intent.send();
        } catch (PendingIntent.CanceledException e) {
            // A canceled PendingIntent is turned into a test failure.
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
