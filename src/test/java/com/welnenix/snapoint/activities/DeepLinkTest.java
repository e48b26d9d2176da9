package com.welnenix.snapoint.activities;

import com.welnenix.snapoint.AppTestCase;
import com.welnenix.snapoint.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.widget.TextView;

import com.welnenix.snapoint.activities.challenges.PhotoChallengeDetailsActivity;
import com.welnenix.snapoint.activities.gallery.PhotoChallengeGalleryActivity;
import com.welnenix.snapoint.activities.gallery.SnapPointGalleryActivity;
import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.content.AccountManager;
import com.welnenix.snapoint.deeplink.DeepLink;
import com.welnenix.snapoint.deeplink.DeepLinkFactory;
import com.welnenix.snapoint.deeplink.PhotoChallengeDeepLink;
import com.welnenix.snapoint.deeplink.PhotoChallengePictureDeepLink;
import com.welnenix.snapoint.deeplink.PictureDeepLink;
import com.welnenix.snapoint.deeplink.ProfileDeepLink;
import com.welnenix.snapoint.deeplink.SnapPointDeepLink;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.SnapPointSummary;
import com.welnenix.snapoint.model.User;
import com.welnenix.snapoint.model.challenges.PhotoChallenge;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit.mime.TypedFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Links into the app (snappoint://...) as SplashActivity hands them to MainActivity, and Branch's invite and picture links. */
public class DeepLinkTest extends AppTestCase {

    @Test
    public void parsesEachLinkShapeAndRefusesTheOthers() {
        // Host snappoint with one numeric segment gives a point link carrying that id.
        DeepLink point = link("snappoint://snappoint/12");
        assertEquals(SnapPointDeepLink.class, point.getClass());
        assertEquals(12, ((SnapPointDeepLink) point).getSnapPointId());

        PictureDeepLink picture = (PictureDeepLink) link("snappoint://snappoint/12/picture/34");
        assertEquals(12, picture.getSnapPointId());
        assertEquals(34, picture.getPictureId());
        // a link travels in an intent as a serializable extra
        Parcel parcel = Parcel.obtain();
        // Writing the whole intent and reading it back through Intent.CREATOR shows the link
        // survives the serializable round trip, not just a cast.
        new Intent().putExtra("link", picture).writeToParcel(parcel, 0);
        // Rewinds the parcel; without this the read would start after the data just written.
        parcel.setDataPosition(0);
        assertEquals(34, ((PictureDeepLink) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("link")).getPictureId());

        DeepLink challenge = link("snappoint://challenge/2");
        assertEquals(PhotoChallengeDeepLink.class, challenge.getClass());
        assertEquals(2, ((PhotoChallengeDeepLink) challenge).getPhotoChallengeId());

        PhotoChallengePictureDeepLink challengePicture = (PhotoChallengePictureDeepLink) link("snappoint://challenge/2/picture/34");
        assertEquals(2, challengePicture.getPhotoChallengeId());
        assertEquals(34, challengePicture.getPictureId());

        // The path's second segment is URL-decoded, so %20 becomes the space in "ann lee".
        User user = ((ProfileDeepLink) link("snappoint://profile/7/ann%20lee")).getUser();
        assertEquals(7, user.getId());
        assertEquals("ann lee", user.getUserName());

        // Each of these breaks a rule: a wrong scheme, an unknown host, and a picture segment with
        // no id after it.
        assertNull(link("http://snappoint/12"));
        assertNull(link("snappoint://elsewhere/12"));
        assertNull(link("snappoint://snappoint/12/picture"));
        assertNull(link("snappoint://challenge/2/picture"));
        // the invite and picture links carry their parameters in the query, not as a path
        assertNull(link("snappoint://snappoint?userId=7&username=ann"));
        // A null Uri gives null rather than throwing.
        assertNull(DeepLinkFactory.getDeepLink(null));
    }

    @Test
    public void aLinkToASnapPointOrOneOfItsPicturesOpensIt() throws IOException {
        String nickname = uniqueName("dina");
        // signIn ends on the map screen, whose Api and account manager then create data as this
        // user.
        MainActivity main = signIn(nickname + "@example.com", nickname);
        SnapPointSummary point = createPoint(main.mApi, uniqueName("Pier"));
        Picture picture = upload(main.mApi, main.mAccountManager, point.getId(), null);
        // A second point with its own picture, so a picture can be linked under a point it does
        // not belong to.
        SnapPointSummary other = createPoint(main.mApi, uniqueName("Lock"));
        Picture elsewhere = upload(main.mApi, main.mAccountManager, other.getId(), null);

        // open sends the link through SplashActivity and the map, then starts the screen the map
        // asked for.
        Activity profile = open("snappoint://snappoint/" + point.getId(), SnapPointProfileActivity.class);
        waitForText(profile, R.id.toolbar_title, point.getName());

        // found among the point's newest pictures: the gallery opens on it
        Intent gallery = galleryOpenedBy(open("snappoint://snappoint/" + point.getId() + "/picture/" + picture.getId(),
                SnapPointProfileActivity.class), SnapPointGalleryActivity.class);
        // gallery_type 1 and startIndex 0: the linked picture is the first, and only, of the
        // point's newest.
        assertEquals(point.getId(), gallery.getIntExtra("snapPointId", 0));
        assertEquals(1, gallery.getIntExtra("gallery_type", -1));
        assertEquals(0, gallery.getIntExtra("startIndex", -1));

        // not among them: fetched, added after them, and opened there
        gallery = galleryOpenedBy(open("snappoint://snappoint/" + point.getId() + "/picture/" + elsewhere.getId(),
                SnapPointProfileActivity.class), SnapPointGalleryActivity.class);
        // startIndex 1: the fetched picture is placed after the one picture already listed.
        assertEquals(1, gallery.getIntExtra("startIndex", -1));

        // An id with no picture behind it ends in a toast instead of a gallery.
        open("snappoint://snappoint/" + point.getId() + "/picture/999999999", SnapPointProfileActivity.class);
        waitForToast("Picture not found.");

        // two path segments fit no link: the map starts as usual and opens nothing
        MainActivity map = openMain("snappoint://snappoint/" + point.getId() + "/picture");
        // settle gives the map time to start anything it would, so the null check below is not
        // just too early.
        settle();
        assertNull(shadowOf(map).getNextStartedActivity());
    }

    @Test
    public void aLinkToAChallengeOrOneOfItsPicturesOpensIt() throws IOException {
        String nickname = uniqueName("eli");
        MainActivity main = signIn(nickname + "@example.com", nickname);
        // Takes the second challenge the Api lists, so at least two must exist.
        PhotoChallenge challenge = main.mApi.getPhotoChallenges().toBlocking().first().get(1);
        SnapPointSummary point = createPoint(main.mApi, uniqueName("Square"));
        // Passing the challenge id enters the picture in that challenge; notEntered, with null,
        // belongs to the point only.
        Picture entry = upload(main.mApi, main.mAccountManager, point.getId(), challenge.getId());
        Picture notEntered = upload(main.mApi, main.mAccountManager, point.getId(), null);

        Activity details = open("snappoint://challenge/" + challenge.getId(), PhotoChallengeDetailsActivity.class);
        waitForText(details, R.id.toolbar_title, challenge.getTitle());

        Intent gallery = galleryOpenedBy(open("snappoint://challenge/" + challenge.getId() + "/picture/" + entry.getId(),
                PhotoChallengeDetailsActivity.class), PhotoChallengeGalleryActivity.class);
        assertEquals(1, gallery.getIntExtra("gallery_type", -1));
        assertEquals(0, gallery.getIntExtra("startIndex", -1));
        // The challenge title travels with the gallery intent.
        assertEquals(challenge.getTitle(), gallery.getStringExtra("title"));

        open("snappoint://challenge/" + challenge.getId() + "/picture/" + notEntered.getId(), PhotoChallengeDetailsActivity.class);
        // This screen's toast has no full stop, unlike the point screen's; waitForToast compares
        // whole strings, so the exact text matters.
        waitForToast("Picture not found");
    }

    @Test
    public void aLinkToAProfileOpensItAndAWrongOneSaysSo() {
        String nickname = uniqueName("fay");
        MainActivity main = signIn(nickname + "@example.com", nickname);
        // The signed-in user's own id, so the profile link points at a real user.
        int me = main.mAccountManager.getUser().getId();

        Activity profile = open("snappoint://profile/" + me + "/" + nickname, ProfileActivity.class);
        waitForText(profile, R.id.toolbar_title, nickname);

        Activity nobody = open("snappoint://profile/999999999/nobody", ProfileActivity.class);
        waitForToast("Problem loading Profile");
        // A profile that fails to load closes its screen after the toast.
        assertTrue(nobody.isFinishing());
    }

    @Test
    public void anInviteLinkOffersTheInvitersProfileAndRecordsTheReferral() {
        String inviterName = uniqueName("gus");
        MainActivity inviterMain = signIn(inviterName + "@example.com", inviterName);
        int inviter = inviterMain.mAccountManager.getUser().getId();

        // The invited person installs the app and signs in with the invite link.
        inviterMain.mAccountManager.saveUser(new User());
        String nickname = uniqueName("hal");
        // Signs the invited person up fresh, since the inviter's user was cleared just above.
        final int me = signIn(nickname + "@example.com", nickname).mAccountManager.getUser().getId();
        // The inviter travels in query parameters, which path parsing refuses (see the first
        // test), yet the map still turns them into the invite offer.
        MainActivity main = openMain("snappoint://snappoint?userId=" + inviter + "&username=" + inviterName);

        AlertDialog alert = waitForAlert();
        assertEquals(main.getString(R.string.app_invite_alert_title), shadowOf(alert).getTitle().toString());
        assertEquals(main.getString(R.string.app_invite_alert_message, inviterName), shadowOf(alert).getMessage().toString());
        // The referral is recorded through a background call, so it is polled rather than read at
        // once.
        waitFor("the referral on the backend", new Callable<Boolean>() {
            @Override public Boolean call() {
                return referrerOf(me) != 0;
            }
        });
        assertEquals(inviter, referrerOf(me));

        // Accepting the alert makes the map open the inviter's profile.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity profile = startedBy(main, ProfileActivity.class);
        waitForText(profile, R.id.toolbar_title, inviterName);
    }

    @Test
    public void aPictureLinkOffersThePictureAndOpensIt() throws IOException {
        String nickname = uniqueName("ivy");
        MainActivity signedIn = signIn(nickname + "@example.com", nickname);
        SnapPointSummary point = createPoint(signedIn.mApi, uniqueName("Gate"));
        Picture picture = upload(signedIn.mApi, signedIn.mAccountManager, point.getId(), null);

        // The query form with snapPointId and pictureId brings up the picture offer instead of the
        // invite.
        MainActivity main = openMain("snappoint://snappoint?snapPointId=" + point.getId() + "&pictureId=" + picture.getId());
        AlertDialog alert = waitForAlert();
        assertEquals(main.getString(R.string.picture_link_alert_title), shadowOf(alert).getTitle().toString());

        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting goes through the point's profile, which then opens its gallery on the picture.
        Intent gallery = galleryOpenedBy(startedBy(main, SnapPointProfileActivity.class), SnapPointGalleryActivity.class);
        assertEquals(point.getId(), gallery.getIntExtra("snapPointId", 0));
        assertEquals(0, gallery.getIntExtra("startIndex", -1));
    }

    // ---------------------------------------------------------------- helpers

    private static DeepLink link(String uri) {
        return DeepLinkFactory.getDeepLink(Uri.parse(uri));
    }

    /** The screen that the map opens for the link. */
    private <T extends Activity> T open(String link, Class<T> screen) {
        return startNext(openMain(link), screen).get();
    }

    /** The screen that the given one starts, once it has. */
    private static <T extends Activity> T startedBy(final Activity from, Class<T> screen) {
        // peek leaves the intent on the list, so startNext can still take it afterwards.
        waitFor(screen.getSimpleName(), new Callable<Boolean>() {
            @Override public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return startNext(from, screen).get();
    }

    /**
     * Only checks the class and returns the intent without starting the gallery, so tests read its
     * extras directly.
     */
    private static Intent galleryOpenedBy(final Activity screen, Class<? extends Activity> gallery) {
        waitFor("the gallery", new Callable<Boolean>() {
            @Override public Boolean call() {
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(gallery.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void waitForText(Activity screen, int id, final String text) {
        final TextView view = (TextView) screen.findViewById(id);
        // Polls because the title is set when data arrives, after the screen has been created.
        waitFor("\"" + text + "\" on " + screen.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    private static void waitForToast(final String text) {
        waitFor("the toast " + text, new Callable<Boolean>() {
            @Override public Boolean call() {
                // Only the latest toast counts; a later toast with other text keeps the wait going
                // until it times out.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static AlertDialog waitForAlert() {
        waitFor("an alert", new Callable<Boolean>() {
            @Override public Boolean call() {
                // Takes the latest alert shown, whichever screen opened it.
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Whom the backend holds as the user's referrer; it offers no call to read this back. */
    private static int referrerOf(int userId) {
        Object store = ReflectionHelpers.getField(sBackend, "mStore");
        // The read holds the store's monitor, so it does not overlap any backend code that
        // synchronizes on the same object.
        synchronized (store) {
            Map<Integer, ?> users = ReflectionHelpers.getField(store, "users");
            // The field is read as an Integer and unboxed; the invite test waits until it is other
            // than 0.
            return ReflectionHelpers.<Integer>getField(users.get(userId), "referredBy");
        }
    }

    /** A snap point at a spot of its own, far from the other tests' points. */
    static SnapPointSummary createPoint(Api api, String name) {
        // Latitude falls in [-60, 60) and longitude in [-170, 170); a Math.random() of 0.25 gives
        // -30 and -85.
        return api.createSnapPoint(name, Math.random() * 120 - 60, Math.random() * 340 - 170, 10f)
                .toBlocking().first();
    }

    /**
     * A fixed byte array, decoded once for the class and written into every uploaded file.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /** A picture of the signed-in user at the point, as the upload service sends it. */
    static Picture upload(Api api, AccountManager account, int pointId, Long challengeId) throws IOException {
        File file = File.createTempFile("snappoint_", ".png");
        // Each temporary file lasts until the test JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), PNG);
        // The signed-in user's id goes with the upload, so the picture is theirs; a null
        // challengeId leaves it out of every challenge.
        return api.uploadPicture(pointId, account.getUser().getId(), "test-device",
                new TypedFile("application/octet-stream", file), "", new ArrayList<Integer>(), challengeId);
    }
}
