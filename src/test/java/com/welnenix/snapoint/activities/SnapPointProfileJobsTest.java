/*
 * Drives a snap point's profile screen against the backend. Points are created through the app's
 * SnapPointManager and pictures are uploaded by running PictureUploadService. A test signs in,
 * creates a point, uploads pictures, then opens the profile and waits until the point is shown
 * before checking galleries, paging, the follow bell or the cast chooser. The static helpers at
 * the end (text, openProfile, cardAt, createPoint, uploadPicture) are package-visible and meant
 * for other tests as well. They share one Random, which places each new point and colours each
 * uploaded image.
 */
package com.welnenix.snapoint.activities;

import android.app.AlertDialog;
import android.app.Application;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welnenix.snapoint.AppTestCase;
import com.welnenix.snapoint.R;
import com.welnenix.snapoint.holdr.Holdr_ListItemSnapPointGrid;
import com.welnenix.snapoint.model.ChromecastMessage;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.SnapPoint;
import com.welnenix.snapoint.model.SnapPointSummary;
import com.welnenix.snapoint.model.SparseUser;
import com.welnenix.snapoint.model.User;
import com.welnenix.snapoint.model.challenges.PhotoChallenge;
import com.welnenix.snapoint.services.PictureUploadService;
import com.welnenix.snapoint.views.DefaultSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import rx.functions.Action1;
import standin.cast.CastDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A snap point's profile: its three galleries and their paging, the follow bell, casting. */
public class SnapPointProfileJobsTest extends AppTestCase {

    /**
     * Shared by createPoint and uploadPicture: it spreads points over a wide latitude and
     * longitude band and gives each uploaded JPEG its own fill colour.
     */
    private static final Random sRandom = new Random();

    @Test
    public void profileShowsItsThreeGalleriesAndFetchesPageTwoWhenTheLoadingRowShows() throws Exception {
        // Someone else's picture: in the ranked and recent galleries, not in "me & my friends".
        String other = uniqueName("olga");
        MainActivity main = signIn(other + "@example.com", other);
        String name = uniqueName("Pier");
        int pointId = createPoint(main, name);
        uploadPicture(mApp, pointId, null);
        // Seen once on this phone, so the next visit first shows it from the cache.
        openProfile(main, pointId);
        // An empty User replaces the first account before the second sign-in, as in SignInTest.
        main.mAccountManager.saveUser(new User());
        String me = uniqueName("pat");
        main = signIn(me + "@example.com", me);
        // 21 uploads by the second user plus the first user's one gives 22 pictures in all, which
        // is more than one page of 20.
        for (int i = 0; i < 21; i++) {
            uploadPicture(mApp, pointId, null);
        }

        SnapPointProfileActivity profile = openProfile(main, pointId).get();
        assertEquals(name, text(profile, R.id.toolbar_title));
        // Two snappers: the first user with one picture and the second with 21.
        assertEquals("2", text(profile, R.id.num_snappers));
        assertEquals("0", text(profile, R.id.num_followers));
        assertEquals(View.GONE, profile.findViewById(R.id.empty_view).getVisibility());
        TabLayout tabs = (TabLayout) profile.findViewById(R.id.tabs);
        int[] lists = {R.id.ranked_list, R.id.most_recent_list, R.id.me_and_friends_list};
        int[] titles = {R.string.ranked, R.string.most_recent, R.string.me_my_friends};
        // Ranked and most recent hold every picture (1 + 21 = 22); me & my friends holds only the
        // signed-in user's 21, because the first user's picture is excluded.
        int[] totals = {22, 22, 21};
        for (int tab = 0; tab < 3; tab++) {
            assertEquals(profile.getString(titles[tab]), tabs.getTabAt(tab).getText().toString());
            tabs.getTabAt(tab).select();
            final RecyclerView list = (RecyclerView) profile.findViewById(lists[tab]);
            // The first page's 20 pictures, then the loading row.
            assertEquals(21, list.getAdapter().getItemCount());
            // The type at position 20 must differ from a picture card's type at 19; it is kept so
            // the wait below can tell when the last row is no longer the loading row.
            final int loadingType = list.getAdapter().getItemViewType(20);
            assertTrue(loadingType != list.getAdapter().getItemViewType(19));

            // Bringing the loading row into view is what makes the list fetch page two. Page two
            // holds the remaining 2 pictures (22 tabs) or 1 (21 tab), so the count ends at total
            // with a picture as the last row.
            list.scrollToPosition(20);
            final int total = totals[tab];
            waitFor("page 2 of tab " + tab, new Callable<Boolean>() {
                @Override public Boolean call() {
                    return list.getAdapter().getItemCount() == total
                            && list.getAdapter().getItemViewType(total - 1) != loadingType;
                }
            });
            // The tab index is passed as the gallery type, so the order of lists, titles and
            // totals follows that mapping. The HashSet size shows that no picture came back twice
            // across the two pages, as Picture's equality judges it.
            List<Picture> album = main.mPointManager.getPoint(pointId).getGalleryForType(tab).getResults();
            assertEquals(total, album.size());
            assertEquals(total, new HashSet<>(album).size());
        }
    }

    @Test
    public void theBellFollowsAndUnfollowsThePoint() {
        String me = uniqueName("fay");
        final MainActivity main = signIn(me + "@example.com", me);
        final int pointId = createPoint(main, uniqueName("Bell Tower"));
        SnapPointProfileActivity profile = openProfile(main, pointId).get();
        ImageView bell = (ImageView) profile.findViewById(R.id.follow_button);
        // getCreatedFromResId tells which drawable resource the bell currently shows.
        assertEquals(R.drawable.ic_notifications_off_white_24dp, shadowOf(bell.getDrawable()).getCreatedFromResId());

        // The follower count and icon are checked straight after the click, with no wait; only the
        // backend's state is polled afterwards.
        bell.performClick();
        assertEquals("1", text(profile, R.id.num_followers));
        assertEquals(R.drawable.ic_notifications_active_white_24dp, shadowOf(bell.getDrawable()).getCreatedFromResId());
        // A SparseUser carrying only the signed-in user's id is what the backend's follower list
        // is searched for.
        final SparseUser meAsFollower = new SparseUser();
        meAsFollower.setId(main.mAccountManager.getUser().getId());
        waitFor("the backend to count the follower", new Callable<Boolean>() {
            @Override public Boolean call() {
                // Each poll blocks on a fresh fetch of the point, so the loop sees the backend's
                // current state rather than a cached copy.
                SnapPoint point = main.mApi.getSnapPoint(pointId).toBlocking().first();
                return point.isSubscribed() && point.getFollowers().contains(meAsFollower);
            }
        });

        bell.performClick();
        assertEquals("0", text(profile, R.id.num_followers));
        assertEquals(R.drawable.ic_notifications_off_white_24dp, shadowOf(bell.getDrawable()).getCreatedFromResId());
        waitFor("the backend to drop the follower", new Callable<Boolean>() {
            @Override public Boolean call() {
                SnapPoint point = main.mApi.getSnapPoint(pointId).toBlocking().first();
                return !point.isSubscribed() && point.getFollowers().isEmpty();
            }
        });

        // A point the backend doesn't have: the spinner stops and the user is told.
        SnapPointProfileActivity missing = Robolectric.buildActivity(SnapPointProfileActivity.class,
                SnapPointProfileActivity.getIntent(main, Integer.MAX_VALUE)).setup().get();
        // Integer.MAX_VALUE is used as an id no created point has; the failed fetch must show this
        // toast and stop the spinner.
        waitFor("the failed fetch's message", () -> ShadowToast.showedToast("Problem loading SnapPoint"));
        assertFalse(((DefaultSpinner) missing.findViewById(R.id.loading_spinner)).isSpinning());
    }

    @Test
    public void theCastButtonSendsThePointToTheChosenDeviceWhileTheScreenIsShown() {
        String me = uniqueName("cas");
        MainActivity main = signIn(me + "@example.com", me);
        int pointId = createPoint(main, uniqueName("Screen"));
        ActivityController<SnapPointProfileActivity> controller = openProfile(main, pointId);
        SnapPointProfileActivity profile = controller.get();
        CastDevice device = CastDevice.getDevices().get(0);
        // Counting the device's messages first means only the message this click produces is
        // checked below.
        int before = device.getReceivedMessages().size();

        profile.findViewById(R.id.chromecast_button).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(device.getName(), shadowOf(chooser).getItems()[0].toString());
        // Picking the first item sends one JSON message, whose snappointId must equal this point's
        // id.
        shadowOf(chooser).clickOnItem(0);
        List<String> received = device.getReceivedMessages();
        assertEquals(before + 1, received.size());
        assertEquals(pointId, new Gson().fromJson(received.get(before), ChromecastMessage.class).getSnappointId());

        // Once the screen is left, the button offers no devices.
        controller.pause().stop();
        // Clearing the latest dialog makes the null check below show that the click opened no
        // chooser at all, rather than finding the earlier one.
        ShadowAlertDialog.reset();
        profile.findViewById(R.id.chromecast_button).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // ------------------------------------------------------------------ helpers, for GalleryJobsTest too

    static String text(android.app.Activity activity, int id) {
        // The text helper assumes the view with this id is a TextView; any other view type fails
        // with a ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens a snap point's profile with the intent a tap on its pin sends, and waits for the point. */
    static ActivityController<SnapPointProfileActivity> openProfile(MainActivity main, int pointId) {
        // setup() takes the screen through create, start, resume and layout in one call.
        ActivityController<SnapPointProfileActivity> controller = Robolectric.buildActivity(SnapPointProfileActivity.class,
                SnapPointProfileActivity.getIntent(main, pointId)).setup();
        final SnapPointProfileActivity profile = controller.get();
        final View spinner = profile.findViewById(R.id.loading_spinner);
        waitFor("the snap point", new Callable<Boolean>() {
            @Override public Boolean call() {
                // The point counts as shown once the spinner has faded to fully transparent and
                // the title holds text; either alone is not enough.
                return spinner.getAlpha() == 0f && text(profile, R.id.toolbar_title).length() > 0;
            }
        });
        return controller;
    }

    /** The grid card at a position of a list, laid out as the user scrolls to it. */
    static Holdr_ListItemSnapPointGrid cardAt(final RecyclerView list, final int position) {
        // Scrolling only requests the position; its view holder appears after layout, so the wait
        // polls until a grid card is bound there.
        list.scrollToPosition(position);
        waitFor("card " + position, new Callable<Boolean>() {
            @Override public Boolean call() {
                return list.findViewHolderForAdapterPosition(position) instanceof Holdr_ListItemSnapPointGrid;
            }
        });
        return (Holdr_ListItemSnapPointGrid) list.findViewHolderForAdapterPosition(position);
    }

    /** Creates a snap point, somewhere no other test puts one, through the app's SnapPointManager. */
    static int createPoint(MainActivity main, String name) {
        SnapPoint point = new SnapPoint();
        point.setName(name);
        // Latitude falls in [-60, 60) and longitude in [-170, 170); for example a draw of 0.5 for
        // both gives 0, 0.
        point.setLatitude(-60 + 120 * sRandom.nextDouble());
        point.setLongitude(-170 + 340 * sRandom.nextDouble());
        point.setRadius(SnapPointSummary.DEFAULT_RADIUS_SIZE);
        // A one-element array lets the anonymous subscriber hand the created summary back to this
        // method, since it can only capture final locals.
        final SnapPointSummary[] created = new SnapPointSummary[1];
        main.mPointManager.createPoint(point).subscribe(new Action1<SnapPointSummary>() {
            @Override public void call(SnapPointSummary summary) {
                created[0] = summary;
            }
        });
        waitFor("the new snap point", new Callable<Boolean>() {
            @Override public Boolean call() {
                return created[0] != null;
            }
        });
        return created[0].getId();
    }

    /**
     * Uploads a small JPEG to the snap point (and challenge, if one is given) as the photo screens
     * do: PictureUploadService started with its own intent, run as the host runs a service.
     */
    static void uploadPicture(Application app, int pointId, PhotoChallenge challenge) throws IOException {
        // The JPEG is written into the app's cache directory so the service can read it through a
        // file Uri.
        File jpeg = File.createTempFile("snap", ".jpg", app.getCacheDir());
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        // nextInt(0xffffff) gives a colour value from 0 up to 0xfffffe.
        g.setColor(new Color(sRandom.nextInt(0xffffff)));
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        ImageIO.write(image, "jpg", jpeg);

        // Earlier uploads may already have left "Upload Complete" as the latest toast, so the wait
        // also requires a new toast beyond this count; without it, the 21 uploads in a row could
        // finish their waits early.
        final int toastsBefore = ShadowToast.shownToastCount();
        ServiceController<PictureUploadService> service = Robolectric.buildService(PictureUploadService.class,
                PictureUploadService.getIntent(app, Uri.fromFile(jpeg), pointId, "", new ArrayList<Integer>(), challenge))
                .create().startCommand(0, 1);
        waitFor("the upload", new Callable<Boolean>() {
            @Override public Boolean call() {
                return ShadowToast.shownToastCount() > toastsBefore
                        && "Upload Complete".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The service is destroyed only after its toast, so it ends before the next upload begins.
        service.destroy();
    }
}
