/*
 * Drives the map of a user's snap kings through one long scenario, reusing one map activity and
 * its preview pager across steps. An empty map opens first, before any upload. Two uploads to new
 * points then give two previews. A preview tap starts the gallery for a result, and the gallery's
 * result moves the pager to the picture last shown. Deleting both pictures leaves a map tap with
 * nothing to start, and a map for an unloaded profile closes. Each gallery is built from the
 * captured intent, and its result is fed back to the map by hand.
 */
package com.welnenix.snapoint.activities;

import com.welnenix.snapoint.AppTestCase;
import com.welnenix.snapoint.R;

import android.support.v4.view.ViewPager;

import com.welnenix.snapoint.activities.gallery.ProfileGalleryActivity;
import com.welnenix.snapoint.adapters.ProfileGalleryPagerAdapter;
import com.welnenix.snapoint.intents.Requests;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.IOException;

import static com.welnenix.snapoint.activities.DeepLinkTest.createPoint;
import static com.welnenix.snapoint.activities.DeepLinkTest.upload;
import static com.welnenix.snapoint.activities.ProfileTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pictures that lead their snap points (snap kings) of a user, on a map. */
public class ProfileSnapKingsTest extends AppTestCase {

    @Test
    public void mySnapKingsShowOnAMapAndTheGalleryComesBackAtThePictureLastShown() throws IOException {
        String me = uniqueName("ray");
        MainActivity main = signIn(me + "@example.com", me);
        // before any picture the map of my snap kings opens with no preview
        main.findViewById(R.id.profile_btn).performClick();
        final ProfileActivity mine = startNext(main, ProfileActivity.class).get();
        final int myId = main.mAccountManager.getUser().getId();
        // The profile must be loaded before the map opens; the last step shows the map closes
        // without it.
        waitFor("my profile", () -> mine.mProfileManager.getProfile(myId) != null);
        // The third argument 2 is the same value later asserted as the gallery_type extra for snap
        // kings.
        UserMapActivity none = Robolectric.buildActivity(UserMapActivity.class, UserMapActivity.getIntent(mApp, myId, 2)).setup().get();
        assertFalse(none.isFinishing());
        assertEquals(0, ((ViewPager) none.findViewById(R.id.profile_view_pager)).getAdapter().getCount());

        // Each picture goes to a fresh point where it is the only one, so each leads its point,
        // giving two snap kings.
        for (int i = 0; i < 2; i++) {
            upload(main.mApi, main.mAccountManager, createPoint(main.mApi, uniqueName("Peak")).getId(), null);
        }

        main.findViewById(R.id.profile_btn).performClick();
        ProfileActivity profile = startNext(main, ProfileActivity.class).get();
        // Waiting for the count keeps the tap on snap_kings from running before the profile has
        // loaded.
        waitForText(profile, R.id.num_snap_kings, "2");
        profile.findViewById(R.id.snap_kings).performClick();
        UserMapActivity map = startNext(profile, UserMapActivity.class).get();
        final ViewPager previews = (ViewPager) map.findViewById(R.id.profile_view_pager);
        assertEquals(2, previews.getAdapter().getCount());

        // a tap on the preview opens the gallery of my snap kings at that picture
        waitFor("the first preview", () -> ((ProfileGalleryPagerAdapter) previews.getAdapter()).getViewAtPosition(0) != null);
        ((ProfileGalleryPagerAdapter) previews.getAdapter()).getViewAtPosition(0).getItemOverlay().performClick();
        // The intent is captured without the gallery running; the test builds the gallery from it
        // below.
        IntentForResult opened = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(ProfileGalleryActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(Requests.START_GALLERY, opened.requestCode);
        assertEquals(2, opened.intent.getIntExtra("gallery_type", -1));
        // startIndex 0 matches the preview at position 0 that was tapped.
        assertEquals(0, opened.intent.getIntExtra("startIndex", -1));

        // there the user swipes to the second picture and goes back: the map shows that picture
        ProfileGalleryActivity gallery = Robolectric.buildActivity(ProfileGalleryActivity.class, opened.intent).setup().get();
        ((ViewPager) gallery.findViewById(R.id.gallery).findViewById(R.id.root)).setCurrentItem(1);
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
        // Hands the gallery's result to the map as onActivityResult would. The gallery was at item
        // 1, so the pager moves to 1.
        shadowOf(map).receiveResult(opened.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertEquals(1, previews.getCurrentItem());

        // the user deletes both pictures in the gallery: back on the map, a tap has none to center on
        ((ProfileGalleryPagerAdapter) previews.getAdapter()).getViewAtPosition(1).getItemOverlay().performClick();
        opened = shadowOf(map).getNextStartedActivityForResult();
        gallery = Robolectric.buildActivity(ProfileGalleryActivity.class, opened.intent).setup().get();
        gallery.findViewById(R.id.delete).performClick();
        // Two taps on delete remove both pictures.
        gallery.findViewById(R.id.delete).performClick();
        gallery.onBackPressed();
        shadowOf(map).receiveResult(opened.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // Earlier queued starts are cleared, so the null check below sees only what onMapClick
        // starts.
        shadowOf(map).clearNextStartedActivities();
        map.onMapClick(new LatLng(1, 1));
        assertNull(shadowOf(map).getNextStartedActivity());

        // the map needs the user's profile already loaded; without it the screen closes
        UserMapActivity unknown = Robolectric.buildActivity(UserMapActivity.class,
                UserMapActivity.getIntent(mApp, 999999999, 2)).setup().get();
        // No profile was ever loaded for this id, so the map finishes at once.
        assertTrue(unknown.isFinishing());
    }
}
