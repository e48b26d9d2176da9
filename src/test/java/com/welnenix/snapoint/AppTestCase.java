package com.welnenix.snapoint;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.welnenix.snapoint.activities.MainActivity;
import com.welnenix.snapoint.activities.SplashActivity;
import com.welnenix.snapoint.content.AccountManager;
import com.welnenix.snapoint.model.User;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as SnapPointApp's graph joins it, against the stand-in backend on 127.0.0.1. Each
 * test gets a fresh application (and empty preferences); the backend and its data live as long as
 * the test JVM, since ApiUrl reads its address once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Static, so one backend and its data are shared by every test in the JVM. Tests keep apart
     * through uniqueName and new points.
     */
    protected static BackendServer sBackend;
    private static int sNameCount;

    protected Application mApp;

    @Before
    public void startBackend() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // The backend starts only once, because the address property must not change after ApiUrl
        // has read it.
        if (sBackend == null) {
            // The backend checks login passwords with the key the app signs them with.
            String key = mApp.getPackageManager().getApplicationInfo(mApp.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("com.snappointapp.snappoint.ApiKey");
            sBackend = new BackendServer(key);
            // start() returns the backend's address. This must be set before the app first reads
            // it.
            System.setProperty("snapoint.server", sBackend.start());
        }
    }

    /** Lets the main looper and the clock run until the condition holds; results of background calls arrive through it. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        // The deadline is 15 seconds of wall-clock time, while each round below advances the
        // looper's clock by 100 ms.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                // idleFor runs the main-looper tasks due within the next 100 ms. The short real
                // sleep gives background threads time to post their results.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(5);
            }
        } catch (Exception e) {
            // fail throws an Error, which passes this catch unchanged. Only exceptions from the
            // condition or the sleep are wrapped here.
            throw new AssertionError(e);
        }
    }

    /** Runs what is due now and a little more, for work that can't be observed. */
    protected static void settle() {
        // Twenty rounds give 2 s of looper time and at least 200 ms of real time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static String uniqueName(String prefix) {
        // Prefix "dina", the third call and a nanoTime remainder of 4211 give "dina3x4211". The
        // counter keeps names distinct within the JVM.
        return prefix + (++sNameCount) + "x" + System.nanoTime() % 100000;
    }

    /** The host's answer to the Google account chooser that SplashActivity opens. */
    protected static void chooseAccount(Activity splash, String email) {
        // This takes the chooser off the list of started activities, so it is answered only once.
        Intent chooser = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertNotNull(chooser);
        // "authAccount" is the key under which an account chooser returns the chosen account name.
        shadowOf(splash).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("authAccount", email));
    }

    /** Signs in from the launcher as a user would: account, then a username; returns the map screen. */
    protected MainActivity signIn(String email, String nickname) {
        return openMap(signUp(mApp, email, nickname));
    }

    /**
     * A new user signs in from the launcher with an account and a username, and leaves before the
     * map opens (the map would load this user's notifications into the app's store).
     */
    protected static SplashActivity signUp(Application app, String email, String nickname) {
        final SplashActivity splash = startFromLauncher(app, email);
        // The wait lasts until the step is fully faded in, so the name is typed into a finished
        // screen.
        waitFor("username step", () -> asksForUsername(splash));
        enterUsername(splash, nickname);
        return splash;
    }

    /** The session is lost and no account is left to sign in again with, so every fetch fails. */
    protected static void loseSession(AccountManager accounts) {
        // An empty User stands for no signed-in account. Dropping the backend's sessions makes
        // every later call fail too.
        accounts.saveUser(new User());
        sBackend.dropSessions();
    }

    /**
     * A user who has a username signs in again from the launcher. The map follows the intro, or,
     * when the login answers after the intro has ended, the username step asks for the name again.
     */
    protected static MainActivity signInAgain(Application app, String nickname) {
        final SplashActivity splash = startFromLauncher(app, nickname + "@example.com");
        // Either way ends in the map. Only the username path needs the name typed again.
        waitFor("the map or the username step", () -> splash.isFinishing() || asksForUsername(splash));
        if (!splash.isFinishing()) {
            enterUsername(splash, nickname);
        }
        return openMap(splash);
    }

    /** Starts the app from the launcher and answers the account chooser. */
    protected static SplashActivity startFromLauncher(Application app, String email) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName());
        // setup() takes the activity through create, start and resume, as a real launch would.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        chooseAccount(splash, email);
        return splash;
    }

    protected static boolean asksForUsername(SplashActivity splash) {
        View usernameStep = splash.findViewById(R.id.username_container);
        // An alpha of exactly 1 means the step's fade-in has finished, not just begun.
        return usernameStep.getVisibility() == View.VISIBLE && usernameStep.getAlpha() == 1f;
    }

    private static void enterUsername(SplashActivity splash, String nickname) {
        ((EditText) splash.findViewById(R.id.username)).setText(nickname);
        splash.findViewById(R.id.enter_code_next).performClick();
        // The splash finishes once it has started the map.
        waitFor("the map", splash::isFinishing);
    }

    private static MainActivity openMap(SplashActivity splash) {
        MainActivity main = startNext(splash, MainActivity.class).get();
        // The account chooser stays on the host's list of started activities; tests look only at what comes next.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    /** The link opened from outside: the system hands it to SplashActivity, which passes it on to the map. */
    protected MainActivity openMain(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClassName(mApp, SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, view).setup().get();
        return startNext(splash, MainActivity.class).get();
    }

    /** Starts, as the system would, the activity that the given one asked for last. */
    protected static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        // Class names are compared, so a screen of the wrong type fails with both names in the
        // message.
        if (!type.getName().equals(next.getComponent().getClassName())) {
            fail("started " + next.getComponent().getClassName() + ", not " + type.getName());
        }
        // setup() creates, starts and resumes the activity from the exact intent that was asked
        // for.
        return Robolectric.buildActivity(type, next).setup();
    }
}
