package com.welnenix.snapoint.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ListView;

import com.welnenix.snapoint.AppTestCase;
import com.welnenix.snapoint.R;
import com.estimote.sdk.Beacon;
import com.facebook.AccessToken;
import com.welnenix.snapoint.activities.camera.CameraPictureActivity;
import com.welnenix.snapoint.activities.camera.CameraRollPictureActivity;
import com.welnenix.snapoint.activities.camera.ShareActivity;
import com.welnenix.snapoint.activities.popups.ChooseSnapPointPopupActivity;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.SnapPointSummary;
import com.welnenix.snapoint.model.SocialAccount;
import com.welnenix.snapoint.model.SocialPlatform;
import com.welnenix.snapoint.model.User;
import com.welnenix.snapoint.services.PictureUploadService;
import com.welnenix.snapoint.views.DefaultSpinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Taking, picking or sharing a picture, choosing or creating its snap point and uploading it. The
 * host's part (the camera app, the gallery picker, the other app that shares, the location fixes
 * and the run of the upload service) is played here; the rest is the app's own.
 */
public class UploadJobsTest extends AppTestCase {
    /**
     * Unseeded, so spots and points differ from run to run.
     */
    private static final Random sRandom = new Random();

    /**
     * Per-test files, removed after each test.
     */
    @Rule public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void takesAPictureCreatesItsSnapPointAndUploadsIt() throws Exception {
        MainActivity main = signIn();
        MediaHost media = installCameraApp(mApp);

        main.findViewById(R.id.picture_button).performClick();
        main.findViewById(R.id.camera_button).performClick();
        ActivityController<CameraPictureActivity> camera = startNext(main, CameraPictureActivity.class);
        Intent capture = nextForResult(camera.get());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Plays the camera app: it writes to the file that the media host mapped the output Uri
        // to. The photo has no EXIF place, so the place must come from the fix.
        writePhoto(media.fileFor((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), null);
        answer(camera, capture, Activity.RESULT_OK, null);
        waitForImage(camera.get());
        Location fix = unusedSpot();
        // The fix comes only after the picture shows, so the screen must be listening for it by
        // then.
        giveFix(fix);
        // The screen turns: the picture is shown again.
        camera = recreate(camera, CameraPictureActivity.class).visible();
        waitForImage(camera.get());
        String caption = uniqueName("Shot ");
        ((EditText) camera.get().findViewById(R.id.caption)).setText(caption);
        camera.get().findViewById(R.id.accept).performClick();

        // Nothing is near this spot, so the create form opens.
        Intent createRequest = nextForResult(camera.get());
        ActivityController<CreateSnapPointActivity> create = launch(createRequest, CreateSnapPointActivity.class);
        String name = uniqueName("Pier ");
        int pointId = createOnForm(create.get(), name);
        // The screen finishes once the create form has answered with a point.
        returnResult(camera, createRequest, create.get());
        assertTrue(camera.get().isFinishing());

        runUpload(mApp);
        Picture uploaded = newestPicture(main, pointId);
        assertEquals(caption, uploaded.getCaption());
        assertEquals(name, uploaded.getSnapPointName());
        // 1e-6 degrees of latitude is about 0.11 m, so the upload carries the fix itself.
        assertEquals(fix.getLatitude(), uploaded.getLat(), 1e-6);
        assertEquals(fix.getLongitude(), uploaded.getLng(), 1e-6);
    }

    @Test
    public void theCameraScreenWaitsForAFixAndGivesUpFiveMinutesAfterTheShot() throws Exception {
        MainActivity main = signIn();
        MediaHost media = installCameraApp(mApp);
        Intent start = CameraPictureActivity.getIntent(main, 320, 470, null);

        // The camera cancelled: nothing to show, the screen closes.
        ActivityController<CameraPictureActivity> cancelled = launch(start, CameraPictureActivity.class);
        answer(cancelled, nextForResult(cancelled.get()), Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.get().isFinishing());

        ActivityController<CameraPictureActivity> camera = launch(start, CameraPictureActivity.class);
        Intent capture = nextForResult(camera.get());
        writePhoto(media.fileFor((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), null);
        answer(camera, capture, Activity.RESULT_OK, null);
        waitForImage(camera.get());

        // No fix yet: accepting only brings up the location card.
        camera.get().findViewById(R.id.accept).performClick();
        settle();
        assertEquals(View.VISIBLE, camera.get().findViewById(R.id.location_card).getVisibility());
        // Nothing started: accepting without a fix doesn't leave the screen.
        assertNull(shadowOf(camera.get()).peekNextStartedActivity());

        // The Bluetooth prompt pauses the screen only; a fix while it is stopped is not taken. A
        // beacon is ranged, and the user comes back well within five minutes: still waiting.
        camera.pause().resume();
        camera.pause().stop();
        giveFix(unusedSpot());
        camera.restart().resume();
        // A ranged beacon must not start the time limit or leave the screen.
        camera.get().onBeaconsDiscovered(null, Arrays.asList(new Beacon(1, 2)));
        camera.pause().stop().restart().resume();
        // No time-limit dialog yet: the user came back well within five minutes.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        camera.get().findViewById(R.id.accept).performClick();
        assertNull(shadowOf(camera.get()).peekNextStartedActivity());

        // The user leaves, the system drops the screen, and the user comes back six minutes after
        // the shot. The app reads the JVM's clock (new Date()), which the test can't move, so the
        // saved time of the shot is moved back instead.
        Bundle saved = new Bundle();
        camera.pause().stop().saveInstanceState(saved).destroy();
        // 6 * 60 * 1000 = 360000 ms, one minute past the five-minute limit. The key must match the
        // one the screen saves.
        saved.putLong("picTakenTime", saved.getLong("picTakenTime") - 6 * 60 * 1000);
        // setup(saved) restores the state and runs the screen up to resumed, where the limit is
        // checked.
        ActivityController<CameraPictureActivity> back = Robolectric.buildActivity(CameraPictureActivity.class, start).setup(saved);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(back.get().getString(R.string.time_limit_exceeded_title), shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(back.get()).peekNextStartedActivity());
        // Only the positive button closes the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the screen to close", back.get()::isFinishing);
    }

    @Test
    public void picksAPhotoFromTheCameraRollAndUploadsItToThePointItIsIn() throws Exception {
        MainActivity main = signIn();
        Location pier = unusedSpot();
        // A 10 m radius, so a photo 3 m north lies inside the point.
        SnapPointSummary point = main.mApi.createSnapPoint(uniqueName("Pier "), pier.getLatitude(),
                pier.getLongitude(), 10f).toBlocking().first();

        main.findViewById(R.id.picture_button).performClick();
        main.findViewById(R.id.camera_roll_button).performClick();
        ActivityController<CameraRollPictureActivity> roll = startNext(main, CameraRollPictureActivity.class);
        Intent pick = nextForResult(roll.get());
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A photo without a place: the toast, and the picker opens again.
        answer(roll, pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(writePhoto(mFolder.newFile(), null))));
        // The toast text must match the app's string exactly.
        assertEquals("Selected photo doesn't contain Location data. Select another photo.", ShadowToast.getTextOfLatestToast());
        pick = nextForResult(roll.get());
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        answer(roll, pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(writePhoto(mFolder.newFile(), north(pier, 3)))));
        waitForImage(roll.get());
        // The screen turns: the photo stays, and accept waits until it is shown again.
        roll = recreate(roll, CameraRollPictureActivity.class);
        // Rebuilt without visible(), the picture is not loaded yet, and accept must not leave the
        // screen.
        assertNull(shadowOf(roll.get()).peekNextStartedActivity());
        roll.get().findViewById(R.id.accept).performClick();
        assertNull(shadowOf(roll.get()).peekNextStartedActivity());
        waitForImage(roll.visible().get());
        String caption = uniqueName("Roll ");
        ((EditText) roll.get().findViewById(R.id.caption)).setText(caption);
        roll.get().findViewById(R.id.accept).performClick();

        // The photo is inside the point: the chooser offers it and no new point.
        Intent createRequest = nextForResult(roll.get());
        ActivityController<CreateSnapPointActivity> create = launch(createRequest, CreateSnapPointActivity.class);
        answerChooser(create, point.getName(), false, R.id.ok_button);
        returnResult(roll, createRequest, create.get());

        Intent upload = runUpload(mApp);
        // The upload's "snapPointId" extra is the existing point's id, not a new one.
        assertEquals(point.getId(), upload.getIntExtra("snapPointId", 0));
        assertEquals(caption, newestPicture(main, point.getId()).getCaption());
    }

    @Test
    public void sharesAPhotoInAndMakesANewPointNextToAnother() throws Exception {
        MainActivity main = signIn();
        Location cafe = unusedSpot();
        SnapPointSummary near = main.mApi.createSnapPoint(uniqueName("Cafe "), cafe.getLatitude(),
                cafe.getLongitude(), 10f).toBlocking().first();

        ActivityController<ShareActivity> share = Robolectric.buildActivity(ShareActivity.class,
                shareIntent(writePhoto(mFolder.newFile(), north(cafe, 40)))).setup();
        waitForImage(share.get());
        String caption = uniqueName("Shared ");
        ((EditText) share.get().findViewById(R.id.caption)).setText(caption);

        // 40 m away is near the cafe but not in it. The user first backs out of the chooser:
        // nothing is uploaded and the photo stays.
        share.get().findViewById(R.id.accept).performClick();
        Intent createRequest = nextForResult(share.get());
        ActivityController<CreateSnapPointActivity> create = launch(createRequest, CreateSnapPointActivity.class);
        answerChooser(create, near.getName(), true, R.id.cancel_button);
        assertTrue(create.get().isFinishing());
        returnResult(share, createRequest, create.get());
        assertFalse(share.get().isFinishing());
        // Backing out starts no upload service.
        assertNull(shadowOf(mApp).getNextStartedService());

        // Then, once the photo is back on screen, asks for a point of its own.
        waitForImage(share.get());
        share.get().findViewById(R.id.accept).performClick();
        createRequest = nextForResult(share.get());
        create = launch(createRequest, CreateSnapPointActivity.class);
        answerChooser(create, near.getName(), true, R.id.create_point);
        int pointId = createOnForm(create.get(), uniqueName("Terrace "));
        returnResult(share, createRequest, create.get());
        assertTrue(share.get().isFinishing());

        runUpload(mApp);
        assertTrue(pointId != near.getId());
        assertEquals(caption, newestPicture(main, pointId).getCaption());
    }

    @Test
    public void aSharedPhotoWithoutAPlaceOrFromTheAppsOwnFilesIsRefused() throws Exception {
        signIn();
        ActivityController<ShareActivity> noPlace = Robolectric.buildActivity(ShareActivity.class,
                shareIntent(writePhoto(mFolder.newFile(), null))).setup();
        assertEquals("Selected photo doesn't contain Location data. Select another photo.", ShadowToast.getTextOfLatestToast());
        assertTrue(noPlace.get().isFinishing());

        // The photo has a place, but it sits in the app's own files directory, and that is refused
        // on its own.
        File own = writePhoto(new File(mApp.getFilesDir(), "mine.jpg"), unusedSpot());
        ActivityController<ShareActivity> ownFile = Robolectric.buildActivity(ShareActivity.class, shareIntent(own)).setup();
        assertEquals("Problem parsing file. Please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(ownFile.get().isFinishing());
    }

    @Test
    public void theCreateScreenNeedsAFixAndTriesAgainAfterAFailedQuery() {
        // A beacon without a fix gives the screen nothing to look around: it closes at once.
        assertTrue(launch(CreateSnapPointActivity.getIntent(mApp, null, new Beacon(1, 2)),
                CreateSnapPointActivity.class).get().isFinishing());

        // The area query fails.
        MainActivity main = signIn();
        User me = main.mAccountManager.getUser();
        loseSession(main.mAccountManager);
        CreateSnapPointActivity create = launch(CreateSnapPointActivity.getIntent(main, unusedSpot()),
                CreateSnapPointActivity.class).get();
        waitFor("the failure", () -> ShadowToast.showedToast("Problem downloading SnapPoints. Please try again."));
        assertFalse(((DefaultSpinner) create.findViewById(R.id.loading_spinner)).isSpinning());

        // Signed in again, the map's next camera change asks once more: nothing is near, the form opens.
        main.mAccountManager.saveUser(me);
        // Called directly, as the map would call it on the camera's next change.
        create.onCameraChange();
        createOnForm(create, uniqueName("Quay "));
    }

    @Test
    public void crossPostsAnUploadToFacebookAndInstagram() throws Exception {
        // No Facebook login to begin with, so the button has to log in.
        AccessToken.setCurrentAccessToken(null);
        MainActivity main = signIn();
        // The platforms arrive after sign-in; the FACEBOOK id is needed below.
        waitFor("the social platforms", () -> main.mSocialManager.getSocialPlatform(SocialPlatform.Type.FACEBOOK) != null);
        Location park = unusedSpot();
        SnapPointSummary point = main.mApi.createSnapPoint(uniqueName("Park "), park.getLatitude(),
                park.getLongitude(), 10f).toBlocking().first();
        ActivityController<ShareActivity> share = Robolectric.buildActivity(ShareActivity.class,
                shareIntent(writePhoto(mFolder.newFile(), north(park, 2)))).setup();
        waitForImage(share.get());
        String caption = uniqueName("Sunset ");
        ((EditText) share.get().findViewById(R.id.caption)).setText(caption);

        // Facebook: a login for reading, the account made on the backend, then the publish grant.
        ImageView facebook = (ImageView) share.get().findViewById(R.id.facebook_button);
        facebook.performClick();
        waitFor("Facebook on", () -> shadowOf(facebook.getDrawable()).getCreatedFromResId() == R.drawable.facebook_on);
        SocialAccount linked = null;
        // The account whose platform is Facebook's; if several match, the last one is kept.
        for (SocialAccount account : main.mApi.getSocialAccounts().toBlocking().first().getResults()) {
            if (account.getPlatformId() == main.mSocialManager.getSocialPlatform(SocialPlatform.Type.FACEBOOK).getId()) {
                linked = account;
            }
        }
        assertNotNull(linked);

        share.get().findViewById(R.id.instagram_button).performClick();
        share.get().findViewById(R.id.accept).performClick();
        Intent createRequest = nextForResult(share.get());
        ActivityController<CreateSnapPointActivity> create = launch(createRequest, CreateSnapPointActivity.class);
        answerChooser(create, point.getName(), false, R.id.ok_button);
        returnResult(share, createRequest, create.get());

        // Instagram: the share chooser opens with the photo and the tagged caption.
        Intent chooser = shadowOf(share.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // The tag is appended to the caption after a space.
        assertEquals(caption + " #SnapPoint", send.getStringExtra(Intent.EXTRA_TEXT));

        Intent upload = runUpload(mApp);
        // The upload names only the linked Facebook account, and sends the same file Uri that the
        // Instagram share sends.
        assertEquals(Arrays.asList(linked.getId()), upload.getIntegerArrayListExtra("socialAccountIds"));
        assertEquals(send.getParcelableExtra(Intent.EXTRA_STREAM), upload.getParcelableExtra("file"));
        assertEquals(caption, newestPicture(main, point.getId()).getCaption());
    }

    private MainActivity signIn() {
        String nickname = uniqueName("snap");
        return signIn(nickname + "@example.com", nickname);
    }

    private Intent shareIntent(File photo) {
        // setClassName targets ShareActivity directly, so no intent resolution is needed.
        return new Intent(Intent.ACTION_SEND).setType("image/jpeg").setClassName(mApp, ShareActivity.class.getName())
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
    }

    /** The newest picture of the point, fetched again from the backend. */
    private static Picture newestPicture(MainActivity main, int pointId) {
        // Newest first; get(0) throws if the point has no pictures.
        return main.mApi.getSnapPoint(pointId).toBlocking().first().getNewestPics().getResults().get(0);
    }

    // ---------------------------------------------------------------- the host's part

    /**
     * The device's media provider, as far as the capture intent needs it: for an app built for an
     * SDK this old, the system turns the file:// output of a capture intent into a media content
     * Uri (its "scan_file" call), which names the file the camera app then writes.
     */
    public static class MediaHost extends ContentProvider {
        /**
         * Maps each Uri handed out by scan_file to the file named in its argument.
         */
        private final Map<Uri, File> mFiles = new ConcurrentHashMap<>();

        @Override public boolean onCreate() {
            return true;
        }

        @Override public Bundle call(String method, String arg, Bundle extras) {
            if (!"scan_file".equals(method)) {
                // Any other call fails loudly rather than answering empty.
                throw new UnsupportedOperationException(method);
            }
            // Ids run 1, 2, 3… in call order. Nothing is removed, so each Uri is new.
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

        /**
         * The capture flow needs only call(); the rest answer empty.
         */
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
        // Registered under MediaStore.AUTHORITY, so the app's media calls reach this provider.
        MediaHost media = Robolectric.setupContentProvider(MediaHost.class, MediaStore.AUTHORITY);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // CATEGORY_DEFAULT is required for an implicit activity intent to resolve to this filter.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
        return media;
    }

    /** A small JPEG, with the place in its EXIF GPS tags when one is given. */
    public static File writePhoto(File file, Location place) throws IOException {
        // The JPEG is written first; EXIF can only be added to an existing file.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        if (place != null) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, degrees(place.getLatitude()));
            // The refs carry the sign, since degrees() drops it.
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, place.getLatitude() < 0 ? "S" : "N");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, degrees(place.getLongitude()));
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, place.getLongitude() < 0 ? "W" : "E");
            exif.saveAttributes();
        }
        return file;
    }

    /** EXIF's degrees, minutes and seconds as rationals. */
    private static String degrees(double value) {
        // For example, 51.2345 gives 51, then 0.2345 × 60 = 14.07, so 14, then 0.07 × 60000 =
        // 4200: "51/1,14/1,4200/1000".
        value = Math.abs(value);
        int degrees = (int) value;
        int minutes = (int) ((value - degrees) * 60);
        long milliSeconds = Math.round(((value - degrees) * 60 - minutes) * 60000);
        return degrees + "/1," + minutes + "/1," + milliSeconds + "/1000";
    }

    /** A fix at a random spot, far from what other tests made. */
    public static Location unusedSpot() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // Latitude falls in [-50, 50). The 5 m accuracy and the current time make the fix precise
        // and fresh.
        location.setLatitude(-50 + 100 * sRandom.nextDouble());
        location.setLongitude(-170 + 340 * sRandom.nextDouble());
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** The same fix moved north by the given metres. */
    public static Location north(Location from, double metres) {
        Location moved = new Location(from);
        // About 111320 m per degree of latitude, so 40 m is about 0.000359°.
        moved.setLatitude(from.getLatitude() + metres / 111320);
        return moved;
    }

    /**
     * The host answers an activity started for a result: the caller was stopped while the other
     * screen was in front, gets the result on its way back, then resumes.
     */
    public static void answer(ActivityController<?> caller, Intent request, int resultCode, Intent data) {
        // As the platform does it: stop while the other screen is in front, then restart, the
        // result before resume.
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

    /** The activity the screen last started for a result; the host keeps it on two lists, and it leaves both. */
    public static Intent nextForResult(Activity from) {
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        // Both of the host's lists hold the start; reading both consumes it there, so later peeks
        // see only later starts.
        assertTrue(request.filterEquals(shadowOf(from).getNextStartedActivity()));
        return request;
    }

    /** Starts, as the system would, the screen a request names. */
    public static <T extends Activity> ActivityController<T> launch(Intent request, Class<T> type) {
        // The request must name the expected screen explicitly; the component is null otherwise.
        assertEquals(type.getName(), request.getComponent().getClassName());
        return Robolectric.buildActivity(type, request).setup();
    }

    /**
     * The system drops the screen, as on a turn, and builds it again from its saved state, up to
     * resumed: until visible() lays it out, the picture has no size to load at.
     */
    private static <T extends Activity> ActivityController<T> recreate(ActivityController<T> screen, Class<T> type) {
        Bundle saved = new Bundle();
        screen.pause().stop().saveInstanceState(saved).destroy();
        // Stops at resumed, without visible(): callers lay the screen out themselves.
        return Robolectric.buildActivity(type, screen.getIntent())
                .create(saved).start().restoreInstanceState(saved).postCreate(saved).resume();
    }

    /** A location fix from the device's GPS. */
    public static void giveFix(Location fix) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Lets the app handle the fix before the test goes on.
        settle();
    }

    /** Runs the upload service the app started, as the system would, until its toast. */
    public static Intent runUpload(Application app) {
        // Takes the next started service off the host's list; null if none was started.
        Intent upload = shadowOf(app).getNextStartedService();
        assertNotNull("no upload started", upload);
        assertEquals(PictureUploadService.class.getName(), upload.getComponent().getClassName());
        // Flags 0 and start id 1, as for a first start.
        Robolectric.buildService(PictureUploadService.class, upload).create().startCommand(0, 1);
        waitFor("upload", () -> "Upload Complete".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        return upload;
    }

    // ---------------------------------------------------------------- the user's part

    public static void waitForImage(Activity photo) {
        ImageView image = (ImageView) photo.findViewById(R.id.captured_image);
        waitFor("the picture", () -> image.getDrawable() != null);
    }

    /**
     * The chooser the create screen opens: shows the one point's name, with "create point" on or
     * off; the user clicks the given button and the chooser's answer goes back.
     */
    public static void answerChooser(ActivityController<CreateSnapPointActivity> create, String name,
                                     boolean createEnabled, int button) {
        // The chooser is started only after the area query answers, so the test waits for it.
        waitFor("the chooser", () -> {
            Intent next = shadowOf(create.get()).peekNextStartedActivity();
            return next != null && next.getComponent() != null
                    && ChooseSnapPointPopupActivity.class.getName().equals(next.getComponent().getClassName());
        });
        Intent request = nextForResult(create.get());
        ActivityController<ChooseSnapPointPopupActivity> chooser = launch(request, ChooseSnapPointPopupActivity.class);
        ListView list = (ListView) chooser.get().findViewById(R.id.snap_point_list);
        // Exactly one point nearby, shown by its name.
        assertEquals(1, list.getCount());
        assertEquals(name, list.getItemAtPosition(0));
        assertEquals(createEnabled, chooser.get().findViewById(R.id.create_point).isEnabled());
        chooser.get().findViewById(button).performClick();
        returnResult(create, request, chooser.get());
    }

    /** Waits for the create form, checks OK is off while the name is empty, names the point and saves it. */
    public static int createOnForm(CreateSnapPointActivity create, String name) {
        View dialog = create.findViewById(R.id.name_dialog);
        View ok = create.findViewById(R.id.ok_button);
        // scaleX reaches 1 once the form's opening animation has ended.
        waitFor("the create form", () -> dialog.getVisibility() == View.VISIBLE && dialog.getScaleX() == 1f);
        settle();
        assertFalse(ok.isEnabled());
        ((EditText) create.findViewById(R.id.snap_point_name)).setText(name);
        assertTrue(ok.isEnabled());
        ok.performClick();
        waitFor("the new point", create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // -1 if the result carries no "snapPointId".
        return shadowOf(create).getResultIntent().getIntExtra("snapPointId", -1);
    }
}
