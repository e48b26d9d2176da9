package com.welnenix.snapoint.activities;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.welnenix.snapoint.AppTestCase;
import com.welnenix.snapoint.R;
import com.welnenix.snapoint.activities.camera.CameraPictureActivity;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.services.PictureUploadService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Taking, picking or sharing a picture, choosing or creating its snap point and uploading it. The
 * host's part (the camera app, the gallery picker, the other app that shares, the location fixes
 * and the run of the upload service) is played here; the rest is the app's own.
 */
public class UploadJobsTest extends AppTestCase {
    private static final Random sRandom = new Random();

    @Rule public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void takesAPictureCreatesItsSnapPointAndUploadsIt() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        for (String t : new String[]{"GenericRequest","Engine","DecodeJob","Downsampler","EngineRunnable","Glide","ImageHeaderParser","StreamEncoder","ViewTarget"}) org.robolectric.shadows.ShadowLog.setLoggable(t, android.util.Log.VERBOSE);
        String nickname = uniqueName("cam");
        MainActivity main = signIn(nickname + "@example.com", nickname);
        MediaHost media = installCameraApp(mApp);

        main.findViewById(R.id.camera_button).performClick();
        ActivityController<CameraPictureActivity> camera = startNext(main, CameraPictureActivity.class);
        Intent capture = shadowOf(camera.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePhoto(media.fileFor(output), null);
        answer(camera, capture, Activity.RESULT_OK, null);

        Location here = unusedSpot();
        shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        waitForImage(camera.get());
        String caption = uniqueName("Shot ");
        ((EditText) camera.get().findViewById(R.id.caption)).setText(caption);
        camera.get().findViewById(R.id.accept).performClick();

        // Nothing is near this spot, so the create form opens; OK stays off until a name is typed.
        Intent createRequest = shadowOf(camera.get()).getNextStartedActivityForResult().intent;
        ActivityController<CreateSnapPointActivity> create = startNext(camera.get(), CreateSnapPointActivity.class);
        String name = uniqueName("Pier ");
        int pointId = createOnForm(create.get(), name);
        returnResult(camera, createRequest, create.get());
        assertTrue(camera.get().isFinishing());

        runUpload(mApp);
        List<Picture> newest = main.mApi.getSnapPoint(pointId).toBlocking().first().getNewestPics().getResults();
        assertEquals(caption, newest.get(0).getCaption());
    }

    // ---------------------------------------------------------------- the host's part

    /**
     * The device's media provider, as far as the capture intent needs it: for an app built for an
     * SDK this old, the system turns the file:// output of a capture intent into a media content
     * Uri (its "scan_file" call), which names the file the camera app then writes.
     */
    public static class MediaHost extends ContentProvider {
        private final Map<Uri, File> mFiles = new ConcurrentHashMap<>();

        @Override public boolean onCreate() {
            return true;
        }

        @Override public Bundle call(String method, String arg, Bundle extras) {
            if (!"scan_file".equals(method)) {
                throw new UnsupportedOperationException(method);
            }
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mFiles.size() + 1);
            mFiles.put(uri, new File(arg));
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, uri);
            return out;
        }

        public File fileFor(Uri uri) {
            File file = mFiles.get(uri);
            assertNotNull("not in the media store: " + uri, file);
            return file;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override public String getType(Uri uri) {
            return null;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A camera app on the device, so that the capture intent resolves, and the media store it writes to. */
    public static MediaHost installCameraApp(Application app) {
        MediaHost media = Robolectric.setupContentProvider(MediaHost.class, MediaStore.AUTHORITY);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
        return media;
    }

    /** A small JPEG, with the place in its EXIF GPS tags when one is given. */
    public static File writePhoto(File file, Location place) throws IOException {
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        if (place != null) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, degrees(place.getLatitude()));
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, place.getLatitude() < 0 ? "S" : "N");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, degrees(place.getLongitude()));
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, place.getLongitude() < 0 ? "W" : "E");
            exif.saveAttributes();
        }
        return file;
    }

    /** EXIF's degrees, minutes and seconds as rationals. */
    private static String degrees(double value) {
        value = Math.abs(value);
        int degrees = (int) value;
        int minutes = (int) ((value - degrees) * 60);
        long milliSeconds = Math.round(((value - degrees) * 60 - minutes) * 60000);
        return degrees + "/1," + minutes + "/1," + milliSeconds + "/1000";
    }

    /** A fix at a random spot, far from what other tests made. */
    public static Location unusedSpot() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(-50 + 100 * sRandom.nextDouble());
        location.setLongitude(-170 + 340 * sRandom.nextDouble());
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** The same fix moved north by the given metres. */
    public static Location north(Location from, double metres) {
        Location moved = new Location(from);
        moved.setLatitude(from.getLatitude() + metres / 111320);
        return moved;
    }

    /**
     * The host answers an activity started for a result: the caller was stopped while the other
     * screen was in front, gets the result on its way back, then resumes.
     */
    public static void answer(ActivityController<?> caller, Intent request, int resultCode, Intent data) {
        caller.pause().stop();
        caller.restart();
        shadowOf(caller.get()).receiveResult(request, resultCode, data);
        caller.resume();
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    public static void returnResult(ActivityController<?> caller, Intent request, Activity finished) {
        assertTrue(finished.isFinishing());
        answer(caller, request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Runs the upload service the app started, as the system would, until its toast. */
    public static Intent runUpload(Application app) {
        Intent upload = shadowOf(app).getNextStartedService();
        assertNotNull("no upload started", upload);
        assertEquals(PictureUploadService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(PictureUploadService.class, upload).create().startCommand(0, 1);
        waitFor("upload", () -> "Upload Complete".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        return upload;
    }

    // ---------------------------------------------------------------- the user's part

    public static void waitForImage(Activity photo) {
        ImageView image = (ImageView) photo.findViewById(R.id.captured_image);
        System.out.println("IMAGE " + image.getWidth() + "x" + image.getHeight() + " tag=" + image.getTag() + " shown=" + image.isShown() + " attached=" + image.isAttachedToWindow());
        try { waitFor("the picture", () -> image.getDrawable() != null); } finally {
        com.bumptech.glide.request.GenericRequest r = (com.bumptech.glide.request.GenericRequest) image.getTag();
        System.out.println("REQ failed=" + r.isFailed() + " running=" + r.isRunning() + " complete=" + r.isComplete() + " paused=" + r.isPaused() + " cancelled=" + r.isCancelled()); }
    }

    /** Waits for the create form, checks OK is off while the name is empty, names the point and saves it. */
    public static int createOnForm(CreateSnapPointActivity create, String name) {
        View dialog = create.findViewById(R.id.name_dialog);
        View ok = create.findViewById(R.id.ok_button);
        waitFor("the create form", () -> dialog.getVisibility() == View.VISIBLE && dialog.getScaleX() == 1f);
        settle();
        assertFalse(ok.isEnabled());
        ((EditText) create.findViewById(R.id.snap_point_name)).setText(name);
        assertTrue(ok.isEnabled());
        ok.performClick();
        waitFor("the new point", create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        return shadowOf(create).getResultIntent().getIntExtra("snapPointId", -1);
    }
}
