package com.welnenix.snapoint.services;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;

import com.welnenix.snapoint.AppTestCase;
import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.model.SnapPointSummary;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static com.welnenix.snapoint.activities.UploadJobsTest.unusedSpot;
import static com.welnenix.snapoint.activities.UploadJobsTest.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * PictureUploadService's retries: after a failed attempt it waits (500, 1000, 2000, then 4000 ms)
 * and tries again, five attempts in all, then gives up with a toast.
 */
public class UploadRetryTest extends AppTestCase {

    @Rule public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void anUploadTheBackendKeepsRefusingIsTriedFiveTimesThenGivenUp() throws Exception {
        signIn();
        File photo = writePhoto(mFolder.newFile(), null);
        // Toasts shown before this point, such as those from signing in, are left out of the
        // counts below.
        int toasts = ShadowToast.shownToastCount();
        long start = System.currentTimeMillis();

        // No snap point has this id, so every attempt gets a 404.
        start(PictureUploadService.getIntent(mApp, Uri.fromFile(photo), Integer.MAX_VALUE, "", new ArrayList<Integer>(), null));
        waitFor("giving up", () -> "Picture failed max numbers of times".equals(ShadowToast.getTextOfLatestToast()));

        // One "Problem uploading picture" per attempt, then the last toast.
        assertEquals(5 + 1, ShadowToast.shownToastCount() - toasts);
        assertTrue(ShadowToast.showedToast("Problem uploading picture"));
        // Five attempts have four waits between them: 500 + 1000 + 2000 + 4000 = 7500 ms at least.
        // This is only a lower bound.
        assertTrue(System.currentTimeMillis() - start >= 500 + 1000 + 2000 + 4000);
    }

    @Test
    public void anUploadThatFailsOnceGoesThroughOnTheNextAttempt() throws Exception {
        signIn();
        Location dock = unusedSpot();
        SnapPointSummary point = api().createSnapPoint(uniqueName("Dock "), dock.getLatitude(), dock.getLongitude(), 10f)
                .toBlocking().first();
        File ready = writePhoto(mFolder.newFile(), null);
        // This file does not exist yet, so the first attempt fails.
        File photo = new File(mFolder.getRoot(), "late.jpg");
        int toasts = ShadowToast.shownToastCount();

        // The photo is not there yet for the first attempt; it is by the second.
        ServiceController<PictureUploadService> service = start(PictureUploadService.getIntent(mApp, Uri.fromFile(photo), point.getId(), "Late", new ArrayList<Integer>(), null));
        // Exactly one failure toast means only the first attempt has run.
        waitFor("the first failure", () -> ShadowToast.shownToastCount() - toasts == 1);
        assertEquals("Problem uploading picture", ShadowToast.getTextOfLatestToast());
        // The photo is moved into place between attempts. The class comment puts the next attempt
        // 500 ms after the first failure.
        Files.move(ready.toPath(), photo.toPath());
        waitFor("the upload", () -> "Upload Complete".equals(ShadowToast.getTextOfLatestToast()));

        // One failure toast plus "Upload Complete".
        assertEquals(2, ShadowToast.shownToastCount() - toasts);
        assertEquals("Late", api().getSnapPoint(point.getId()).toBlocking().first().getNewestPics().getResults().get(0).getCaption());

        // stopped, the service ends its worker thread
        Thread worker = ((Looper) ReflectionHelpers.getField(service.get(), "mServiceLooper")).getThread();
        service.destroy();
        // The join is bounded, so a worker that never quits fails the assertion instead of hanging
        // the test.
        worker.join(5000);
        assertFalse(worker.isAlive());
    }

    /** The upload needs the session and the signed-in user. */
    private void signIn() {
        String nickname = uniqueName("retry");
        signIn(nickname + "@example.com", nickname);
    }

    /** The app's Api client, as the graph injects it into the service. */
    private Api api() {
        // This instance only receives the injection; its mApi is the client the graph gives the
        // service.
        PictureUploadService holder = new PictureUploadService();
        ((SnapPointApp) mApp).inject(holder);
        return holder.mApi;
    }

    /** Runs the service for the intent as the system would: on its own worker thread. */
    private ServiceController<PictureUploadService> start(Intent intent) {
        // The start is sent with flags 0 and start id 1.
        return Robolectric.buildService(PictureUploadService.class, intent).create().startCommand(0, 1);
    }
}
