/*
 * Uploads one picture file to a snap point per intent on the IntentService worker thread, showing
 * an ongoing notification while it runs. Callers build the intent with getIntent, and
 * onHandleIntent copies its extras into fields that uploadPicture then reads. A failed attempt
 * goes to backOff, which calls uploadPicture again while BackoffManager still allows it. On
 * success the picture is posted to the bus and added to SnapPointManager on the main thread.
 * onDestroy removes the notification once the service stops.
 */
package com.welnenix.snapoint.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.content.AccountManager;
import com.welnenix.snapoint.content.SnapPointManager;
import com.welnenix.snapoint.events.PictureUploadedEvent;
import com.welnenix.snapoint.model.DeviceInfo;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.User;
import com.welnenix.snapoint.model.challenges.PhotoChallenge;
import com.welnenix.snapoint.tasks.BackoffManager;
import com.welnenix.snapoint.utils.GAUtil;
import com.welnenix.snapoint.utils.Logger;
import com.squareup.otto.Bus;

import java.io.File;
import java.util.ArrayList;

import javax.inject.Inject;

import retrofit.mime.TypedFile;

public class PictureUploadService extends IntentService {

    @Inject SnapPointManager mPointManager;
    @Inject AccountManager mAccountManager;
    @Inject Api mApi;
    @Inject Bus mBus;

    private Uri mUri;
    private int mSnapPointId;
    private User mUser;
    private DeviceInfo mDevice;
    private NotificationManager mNotificationManager;
    /**
     * One id shared by showNotification and the cancel in onDestroy, so repeated intents replace
     * the same notification.
     */
    private final int NOTIFICATION_ID = 100;
    private String mCaption;
    private ArrayList<Integer> mSocialAccountIds;
    private PhotoChallenge mChallenge;
    private BackoffManager mBackoffManager;
    private final int NUM_ATTEMPTS = 3;
    private final int INITIAL_BACKOFF = 500;

    /**
     * The extra keys here must match those read in onHandleIntent; challenge may be null, in which
     * case no challenge id is sent.
     */
    public static final Intent getIntent(Context context, Uri fileToUpload, int snapPointId,
                                         String caption, ArrayList<Integer> socialAccountIds,
                                         PhotoChallenge challenge) {
        Intent i = new Intent(context, PictureUploadService.class);
        i.putExtra("file", fileToUpload);
        i.putExtra("snapPointId", snapPointId);
        i.putExtra("caption", caption);
        i.putExtra("socialAccountIds", socialAccountIds);
        i.putExtra("photoChallenge", challenge);
        return i;
    }

    public PictureUploadService() {
        super("PictureUploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The system constructs the service, not Dagger, so the fields are injected by the
        // application on first use.
        if (mPointManager == null || mApi == null) {
            ((SnapPointApp)getApplicationContext()).inject(this);
        }
        mUser = mAccountManager.getUser();
        mDevice = mAccountManager.getUserDevice();
        // A new BackoffManager per intent resets the attempt count for each picture.
        mBackoffManager = new BackoffManager(NUM_ATTEMPTS, INITIAL_BACKOFF);
        // The notification is shown before the extras are checked, so it stays up even when no
        // upload is attempted.
        showNotification();
        mUri = intent.getParcelableExtra("file");
        // A missing snapPointId reads as 0, which the check below treats as invalid, just like a
        // null file uri.
        mSnapPointId = intent.getIntExtra("snapPointId", 0);
        mCaption = intent.getStringExtra("caption");
        mSocialAccountIds = intent.getIntegerArrayListExtra("socialAccountIds");
        mChallenge = (PhotoChallenge) intent.getSerializableExtra("photoChallenge");
        if (mUri != null && mSnapPointId > 0) {
            uploadPicture();
        }
    }

    @Override
    public void onDestroy() {
        Logger.debug("Uplooad service destroyed");
        // IntentService stops itself after its queue is empty, so this clears the notification
        // after the last upload.
        mNotificationManager.cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    private void uploadPicture() {
        // Every attempt, the first included, waits the manager's current backoff time before
        // calling the API.
        sleep();
        File fileToUpload = new File(mUri.getPath());
        TypedFile typedFile = new TypedFile("application/octet-stream", fileToUpload);
        Picture picture = null;
        try {
            // The call blocks this worker thread until the server answers; a challenge id is sent
            // as a Long, or null without a challenge.
            picture = mApi.uploadPicture(mSnapPointId,
                    mUser.getId(), mDevice.getDeviceId(),
                    typedFile, mCaption, mSocialAccountIds,
                    mChallenge != null ? Long.valueOf(mChallenge.getId()) : null);
        }
        catch (Exception e) {
            // An exception leaves picture null, so the null branch below also runs: one failed
            // attempt is tracked twice and then retried.
            GAUtil.trackEvent(this, "picture_upload_failed", "with_exception", e.toString(),
                    mBackoffManager.getAttempt());
            Toast.makeText(this, "Problem uploading picture", Toast.LENGTH_SHORT).show();
        }
        if (picture != null) {
            // The local user and device are attached to the returned picture before it is passed
            // to listeners.
            picture.setTakenBy(mUser);
            picture.setDeviceInfo(mDevice);
            sendSuccessBroadcast(picture);
        } else {
            GAUtil.trackEvent(this, "picture_upload_failed", "picture_null", "",
                    mBackoffManager.getAttempt());
            backOff();
        }
    }

    private void sleep() {
        try { Thread.sleep(mBackoffManager.getBackoffTime()); } catch (Exception e) { }
    }

    /**
     * Each retry goes through uploadPicture again, so the retries recurse on this thread, and the
     * depth is bounded by the attempt limit given to BackoffManager.
     */
    private void backOff() {
        if (mBackoffManager.backOff()) {
            uploadPicture();
        } else {
            Toast.makeText(this, "Picture failed max numbers of times", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * setProgress with the indeterminate flag set shows a busy bar rather than a percentage.
     */
    private void showNotification() {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder
                .setOngoing(true)
                .setContentTitle("Uploading Picture")
                .setContentText("Please wait")
                .setSmallIcon(R.drawable.ic_launcher)
                .setProgress(100, 0, true);
        mNotificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    private void sendSuccessBroadcast(final Picture picture) {
        // The bus event is queued on the main looper before the manager update, so subscribers run
        // before the picture is in SnapPointManager.
        postPictureToBus(picture);
        if (mPointManager != null) {
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mPointManager.addPicture(picture);
                }
            });
        }
        Toast.makeText(this, "Upload Complete", Toast.LENGTH_SHORT).show();
    }

    private void postPictureToBus(final Picture picture) {
        // Posting through a main-looper Handler delivers the event on the UI thread, not the
        // worker thread.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mBus.post(new PictureUploadedEvent(picture));
            }
        });
    }
}
