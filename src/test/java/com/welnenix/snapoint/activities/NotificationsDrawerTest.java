/*
 * Runs the map's notifications drawer against the backend. Each test signs users up, has one user
 * cause notifications for another through the API, then signs the recipient back in and reads the
 * drawer. The first test checks the profile summary counts, a first page of 20 with a loading row
 * after it, the second page that scrolling to that row fetches, and that a tap recolors the
 * message and opens its link. The second test checks that a failed page keeps its loading row for
 * a retry. The third checks that a failed first fetch stops the spinner. textAt is also imported
 * by PushTest.
 */
package com.welnenix.snapoint.activities;

import com.welnenix.snapoint.AppTestCase;
import com.welnenix.snapoint.R;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.User;
import com.welnenix.snapoint.views.DefaultSpinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static com.welnenix.snapoint.activities.DeepLinkTest.createPoint;
import static com.welnenix.snapoint.activities.ProfileTest.signOut;
import static com.welnenix.snapoint.activities.ProfileTest.tapRow;
import static com.welnenix.snapoint.activities.DeepLinkTest.upload;
import static com.welnenix.snapoint.activities.ProfileTest.waitForText;
import static org.junit.Assert.assertEquals;

/** The notifications drawer of the map: my profile summary above my notifications, 20 a page. */
public class NotificationsDrawerTest extends AppTestCase {

    /**
     * The row count is 21 both before and after page two: 20 items plus this row, then 21 items.
     * So the tests check this view type at position 20 rather than the count.
     */
    private static final int LOADING_ROW = 1;

    @Test
    public void theDrawerShowsMySummaryPagesMyNotificationsAndATapOpensItsLink() throws IOException {
        final String me = uniqueName("sal");
        SplashActivity mine = signUp(mApp, me + "@example.com", me);
        Picture picture = upload(mine.mApi, mine.mAccountManager, createPoint(mine.mApi, uniqueName("Cove")).getId(), null);
        // The id is read before the account is cleared, because subscribeToProfile below addresses
        // me by it.
        int myId = signOut(mine.mAccountManager);
        // Another user comments on my picture 20 times, then follows me: 21 notifications for me.
        String fan = uniqueName("tia");
        SplashActivity fans = signUp(mApp, fan + "@example.com", fan);
        // Newest first, the follow is row 0 and comment k sits at row 21 - k. So "nice 2" is row
        // 19 and "nice 1" falls to page two at row 20.
        for (int i = 1; i <= 20; i++) {
            fans.mApi.addComment(picture.getId(), "nice " + i).toBlocking().first();
        }
        fans.mApi.subscribeToProfile(myId, "ohai").toBlocking().first();
        signOut(fans.mAccountManager);

        MainActivity main = signInAgain(mApp, me);
        View drawer = openDrawer(main);
        final TextView name = (TextView) drawer.findViewById(R.id.username);
        // The summary arrives asynchronously, so the count assertions below run only once my
        // nickname has appeared.
        waitFor("my nickname in the drawer", () -> me.equals(name.getText().toString()));
        // One follower (the fan), following nobody, and one snap king from my single picture.
        assertEquals("1", ((TextView) drawer.findViewById(R.id.num_followers)).getText().toString());
        assertEquals("0", ((TextView) drawer.findViewById(R.id.num_following)).getText().toString());
        assertEquals("1", ((TextView) drawer.findViewById(R.id.num_snap_kings)).getText().toString());

        final ListView list = (ListView) drawer.findViewById(R.id.notifications);
        waitFor("the first page", () -> list.getAdapter() != null);
        assertEquals(21, list.getAdapter().getCount());
        assertEquals(fan + " started following you", textAt(list, 0, R.id.message));
        assertEquals("nice 2", textAt(list, 19, R.id.body));
        assertEquals(LOADING_ROW, list.getAdapter().getItemViewType(20));

        // the user scrolls to the end: the loading row asks for the next page
        list.setSelection(20);
        // Polling the view type rather than the count, since the count does not change when the
        // loading row is replaced.
        waitFor("page 2", () -> list.getAdapter().getItemViewType(20) != LOADING_ROW);
        assertEquals(21, list.getAdapter().getCount());
        assertEquals("nice 1", textAt(list, 20, R.id.body));

        // a tap marks the notification read here and opens its link: the follower's profile
        list.setSelection(0);
        // Unread messages show in black, and read ones in dark gray once tapped.
        assertEquals(color(main, R.color.black), messageColorAt(list, 0));
        tapRow(list, 0);
        assertEquals(color(main, R.color.dark_gray), messageColorAt(list, 0));
        waitForText(startNext(main, ProfileActivity.class).get(), R.id.toolbar_title, fan);
    }

    @Test
    public void aPageThatFailsSaysSoAndTheLoadingRowAsksForItAgain() {
        String me = uniqueName("uli");
        SplashActivity mine = signUp(mApp, me + "@example.com", me);
        // Kept so saveUser can sign me back in after the session is lost, with no new sign-up.
        User myself = mine.mAccountManager.getUser();
        int myId = signOut(mine.mAccountManager);
        // 21 follows (each undone but the last) leave 21 notifications for me
        String fan = uniqueName("val");
        SplashActivity fans = signUp(mApp, fan + "@example.com", fan);
        // Pass 0 only subscribes. Each later pass unsubscribes first, so the fan ends up following
        // me after 21 subscribes.
        for (int i = 0; i < 21; i++) {
            if (i > 0) fans.mApi.unSubscribeToProfile(myId).toBlocking().first();
            fans.mApi.subscribeToProfile(myId, "ohai").toBlocking().first();
        }
        signOut(fans.mAccountManager);
        MainActivity main = signInAgain(mApp, me);
        final ListView list = (ListView) openDrawer(main).findViewById(R.id.notifications);
        waitFor("the first page", () -> list.getAdapter() != null);

        // Losing the session makes the page-two request fail.
        loseSession(main.mAccountManager);
        list.setSelection(20);
        waitFor("the toast", () -> ShadowToast.showedToast("Problem fetching notifications"));
        // After the failure the loading row stays at position 20, so it can ask again.
        assertEquals(LOADING_ROW, list.getAdapter().getItemViewType(20));

        // signed in again, the user scrolls away and back to the end
        main.mAccountManager.saveUser(myself);
        // Scrolling to the top and letting pending work run before returning to row 20 brings the
        // loading row back into view.
        list.setSelection(0);
        settle();
        list.setSelection(20);
        waitFor("page 2", () -> list.getAdapter().getItemViewType(20) != LOADING_ROW);
        assertEquals(21, list.getAdapter().getCount());
    }

    @Test
    public void aFirstPageThatFailsStopsTheSpinner() {
        String me = uniqueName("wes");
        SplashActivity mine = signUp(mApp, me + "@example.com", me);
        // before the map loads
        loseSession(mine.mAccountManager);
        MainActivity main = startNext(mine, MainActivity.class).get();
        final DefaultSpinner spinner = (DefaultSpinner) main.findViewById(R.id.notification_spinner);
        waitFor("the notification spinner to stop", () -> !spinner.isSpinning());
    }

    /**
     * Opens the drawer as the handle button does, and returns it once it is open. The drawer
     * slides in frame by frame as the screen is drawn, which the host does not do by itself here.
     */
    static View openDrawer(MainActivity main) {
        final DrawerLayout layout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        final View drawer = main.findViewById(R.id.sliding_drawer);
        final View screen = main.getWindow().getDecorView();
        // A bitmap-backed canvas the size of the window. Drawing the decor view into it on each
        // poll advances the drawer's slide.
        final Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        main.findViewById(R.id.handle).performClick();
        waitFor("the drawer open", () -> {
            // The frame is drawn before the check, so every poll moves the animation forward.
            screen.draw(frame);
            return layout.isDrawerOpen(drawer);
        });
        return drawer;
    }

    static String textAt(ListView list, int position, int id) {
        // A null convertView makes the adapter build a fresh row, so rows outside the visible
        // area, such as row 20, can be read too.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    static int messageColorAt(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.message)).getCurrentTextColor();
    }

    static int color(MainActivity main, int id) {
        // Returns the resolved color int, comparable with getCurrentTextColor.
        return main.getResources().getColor(id);
    }
}
