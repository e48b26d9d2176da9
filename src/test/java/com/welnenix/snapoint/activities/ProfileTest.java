package com.welnenix.snapoint.activities;

import com.welnenix.snapoint.AppTestCase;
import com.welnenix.snapoint.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welnenix.snapoint.content.AccountManager;
import com.welnenix.snapoint.model.SnapPointSummary;
import com.welnenix.snapoint.model.SparseUser;
import com.welnenix.snapoint.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;


import static com.welnenix.snapoint.activities.DeepLinkTest.createPoint;
import static com.welnenix.snapoint.activities.DeepLinkTest.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's profile, following and unfollowing them, and the lists of users it opens. */
public class ProfileTest extends AppTestCase {

    @Test
    public void myProfileHasNoFollowButtonAndFollowingAnotherChangesTheirFollowers() {
        String other = uniqueName("kim");
        // The other user is signed up and then signed out, so only my account is signed in from
        // here on.
        final int otherId = signOut(signIn(other + "@example.com", other).mAccountManager);
        String me = uniqueName("lou");
        final MainActivity main = signIn(me + "@example.com", me);
        final int myId = main.mAccountManager.getUser().getId();

        main.findViewById(R.id.profile_btn).performClick();
        ProfileActivity mine = startNext(main, ProfileActivity.class).get();
        waitForText(mine, R.id.toolbar_title, me);
        // A user cannot follow themselves, so my own profile hides the button.
        assertEquals(View.GONE, mine.findViewById(R.id.follow_button).getVisibility());

        ProfileActivity theirs = openProfile(main, otherId, other);
        ImageView follow = (ImageView) theirs.findViewById(R.id.follow_button);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals(R.drawable.ic_notifications_off_white_24dp, iconOf(follow));
        assertEquals("0", textOf(theirs, R.id.num_followers));

        follow.performClick();
        assertEquals(R.drawable.ic_notifications_active_white_24dp, iconOf(follow));
        // Icon and count change on the tap itself. The backend is checked separately, with a wait,
        // because its answer can come later.
        assertEquals("1", textOf(theirs, R.id.num_followers));
        // Each poll fetches the followers from the backend again.
        waitFor("me among their followers on the backend", () -> followersOnBackend(main, otherId).contains(myId));

        follow.performClick();
        assertEquals(R.drawable.ic_notifications_off_white_24dp, iconOf(follow));
        assertEquals("0", textOf(theirs, R.id.num_followers));
        waitFor("me gone from their followers on the backend", () -> !followersOnBackend(main, otherId).contains(myId));
    }

    @Test
    public void aProfileThatCannotBeLoadedClosesUnlessOneIsCached() {
        // two users who never opened the map here, so the app has loaded neither profile
        String known = uniqueName("max");
        int knownId = signOut(signUp(mApp, known + "@example.com", known).mAccountManager);
        String unknown = uniqueName("nat");
        int unknownId = signOut(signUp(mApp, unknown + "@example.com", unknown).mAccountManager);
        String me = uniqueName("ode");
        MainActivity main = signIn(me + "@example.com", me);
        // Opening this profile while signed in loads it into the cache. The other user's profile
        // is never opened.
        openProfile(main, knownId, known);

        // From here every profile fetch fails.
        loseSession(main.mAccountManager);
        ProfileActivity cached = Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.getIntent(main, new User(knownId, known))).setup().get();
        ProfileActivity uncached = Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.getIntent(main, new User(unknownId, unknown))).setup().get();

        // Only the uncached screen has nothing to show, so it alone closes.
        waitFor("the toast", () -> ShadowToast.showedToast("Problem loading Profile"));
        assertTrue(uncached.isFinishing());
        // the cached profile's fetch, sent at the same time, has failed too by now
        settle();
        assertFalse(cached.isFinishing());
        assertEquals(known, textOf(cached, R.id.toolbar_title));
    }

    @Test
    public void followersAndSnappersListsOpenTheTappedUsersProfile() throws IOException {
        String other = uniqueName("pia");
        MainActivity otherMain = signIn(other + "@example.com", other);
        int otherId = otherMain.mAccountManager.getUser().getId();
        SnapPointSummary point = createPoint(otherMain.mApi, uniqueName("Dock"));
        upload(otherMain.mApi, otherMain.mAccountManager, point.getId(), null);
        signOut(otherMain.mAccountManager);
        String me = uniqueName("quy");
        MainActivity main = signIn(me + "@example.com", me);
        upload(main.mApi, main.mAccountManager, point.getId(), null);

        // Nobody follows me, I follow nobody and my picture does not lead its point: the counts open nothing.
        main.findViewById(R.id.profile_btn).performClick();
        ProfileActivity mine = startNext(main, ProfileActivity.class).get();
        waitForText(mine, R.id.toolbar_title, me);
        mine.findViewById(R.id.followers).performClick();
        mine.findViewById(R.id.following).performClick();
        mine.findViewById(R.id.snap_kings).performClick();
        assertNull(shadowOf(mine).getNextStartedActivity());

        ProfileActivity theirs = openProfile(main, otherId, other);
        // Following gives this user exactly one follower: me.
        theirs.findViewById(R.id.follow_button).performClick();
        theirs.findViewById(R.id.followers).performClick();
        SparseUserActivity followers = startNext(theirs, SparseUserActivity.class).get();
        assertEquals(Arrays.asList(me), nicknamesIn(followers));

        SnapPointProfileActivity pointProfile = Robolectric.buildActivity(SnapPointProfileActivity.class,
                SnapPointProfileActivity.getIntent(main, point.getId())).setup().get();
        waitForText(pointProfile, R.id.toolbar_title, point.getName());
        pointProfile.findViewById(R.id.snappers).performClick();
        SparseUserActivity snappers = startNext(pointProfile, SparseUserActivity.class).get();
        assertEquals(Arrays.asList(me, other), nicknamesIn(snappers));
        // the typed name narrows the list, and a tap opens the user in the row tapped
        ((EditText) snappers.findViewById(R.id.username)).setText(other.toUpperCase());
        assertEquals(Arrays.asList(other), nicknamesIn(snappers));
        // After filtering, position 0 is the other user, not me, so the tap must open the other
        // user's profile.
        tapRow((ListView) snappers.findViewById(R.id.user_list), 0);
        waitForText(startNext(snappers, ProfileActivity.class).get(), R.id.toolbar_title, other);

        // handed no list, the screen closes
        SparseUserActivity none = Robolectric.buildActivity(SparseUserActivity.class,
                new Intent(mApp, SparseUserActivity.class)).setup().get();
        assertTrue(none.isFinishing());
    }

    // ---------------------------------------------------------------- helpers for the profile, notification and push tests

    /** Signs the user out, as on a fresh install; returns the id the user had. */
    static int signOut(AccountManager account) {
        int id = account.getUser().getId();
        // A blank User stands for no one signed in.
        account.saveUser(new User());
        return id;
    }

    /** Another user's profile, opened as the app opens one, once it has loaded. */
    static ProfileActivity openProfile(Activity from, int userId, String nickname) {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.getIntent(from, new User(userId, nickname))).setup().get();
        waitForText(profile, R.id.toolbar_title, nickname);
        // The fetch replaces the followers list, so a follow tapped before it returns is undone. A
        // cached profile shows no spinner, so the fetch's own subscription tells when it has ended.
        waitFor("the profile's fetch", () -> ((Subscription) ReflectionHelpers.getField(profile, "mProfileSubscription")).isUnsubscribed());
        return profile;
    }

    /** The ids of the user's followers, as the backend answers the app now. */
    static List<Integer> followersOnBackend(MainActivity main, int userId) {
        List<Integer> ids = new ArrayList<>();
        for (SparseUser follower : main.mApi.getProfile(userId).toBlocking().first().getFollowers()) {
            ids.add(follower.getId());
        }
        return ids;
    }

    /** The nicknames the list shows, top to bottom. */
    static List<String> nicknamesIn(SparseUserActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.user_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.nickname)).getText().toString());
        }
        return names;
    }

    /** A tap on the row at the position, once the list has laid it out. */
    static void tapRow(final ListView list, final int position) {
        // getChildAt counts from the first visible row and returns null until that row is laid
        // out.
        waitFor("row " + position + " on screen", () -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
    }

    static int iconOf(ImageView view) {
        // This returns the resource id the drawable was made from, so icons can be compared by
        // resource.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static String textOf(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void waitForText(Activity screen, int id, final String text) {
        final TextView view = (TextView) screen.findViewById(id);
        // The timeout message names the text and the screen that was expected to show it.
        waitFor("\"" + text + "\" on " + screen.getClass().getSimpleName(),
                () -> text.equals(view.getText().toString()));
    }
}
