package com.welnenix.snapoint.activities;

import com.welnenix.snapoint.AppTestCase;
import com.welnenix.snapoint.R;

import android.app.Activity;
import android.widget.TextView;

import com.welnenix.snapoint.api.CookieStore;
import com.welnenix.snapoint.model.SnapPointSummary;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The session cookie that the login answer sets, as the app keeps and sends it. The backend answers
 * 401 to a call without a live session, and the app then logs in again, which stores a new cookie:
 * an unchanged stored cookie after a call shows that the call carried it.
 */
public class SessionTest extends AppTestCase {

    @Test
    public void callsCarryTheSessionCookieOfTheLoginAlsoAfterARestart() {
        String nickname = uniqueName("sam");
        MainActivity main = signIn(nickname + "@example.com", nickname);
        // Lets the login's answer be handled, so the cookie read next is the one the login stored.
        settle();
        String cookie = storedCookie();
        assertTrue(cookie, cookie.startsWith("sp_session="));

        SnapPointSummary point = DeepLinkTest.createPoint(main.mApi, uniqueName("Wharf"));
        // An unchanged cookie means the create call carried it; a 401 would have caused a new
        // login and a new cookie.
        assertEquals(cookie, storedCookie());

        // The app is started again: the process and what it held in memory are gone, the
        // preferences stay, and SnapPointApp builds a new graph.
        mApp.onCreate();
        // The fetch goes through the graph onCreate just built, so the session can only come from
        // the stored preferences.
        showPoint(point);
        assertEquals(cookie, storedCookie());
    }

    @Test
    public void aCallThatTheBackendAnswersWith401SucceedsAfterOneNewLogin() {
        String nickname = uniqueName("tess");
        MainActivity main = signIn(nickname + "@example.com", nickname);
        settle();
        String cookie = storedCookie();
        SnapPointSummary point = DeepLinkTest.createPoint(main.mApi, uniqueName("Jetty"));

        // The backend forgets its sessions, as on a restart of the server.
        sBackend.dropSessions();
        showPoint(point);
        String renewed = storedCookie();
        assertTrue(renewed, renewed.startsWith("sp_session="));
        // The 401 led to exactly one new login, which stored a different cookie.
        assertNotEquals(cookie, renewed);

        // the next call goes out with the new session as it is
        DeepLinkTest.createPoint(main.mApi, uniqueName("Mole"));
        // No further login happened, so the renewed cookie went out as it was stored.
        assertEquals(renewed, storedCookie());
    }

    private String storedCookie() {
        return new CookieStore(mApp).getCookie();
    }

    /** Opens the snap point's screen, which fetches the point; its name shows once the call succeeded. */
    private void showPoint(final SnapPointSummary point) {
        Activity screen = Robolectric.buildActivity(SnapPointProfileActivity.class,
                SnapPointProfileActivity.getIntent(mApp, point.getId())).setup().get();
        final TextView title = (TextView) screen.findViewById(R.id.toolbar_title);
        waitFor("the point's name", new Callable<Boolean>() {
            @Override public Boolean call() {
                return point.getName().equals(title.getText().toString());
            }
        });
    }
}
