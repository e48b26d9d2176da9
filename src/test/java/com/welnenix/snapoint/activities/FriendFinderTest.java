/*
 * Drives the friend finder screen under Robolectric against a signed-in backend user, and
 * registers AddressBook as the contacts provider so the activity reads the rows each test adds.
 * Tests cover entering a phone number, matching contacts into a "Fellow SnapPointers" section and
 * an "Invite friends" section, skipping with "not now", and linking Facebook. AddressBook keeps
 * its rows in a static list, which emptyAddressBook clears before every test. Rows added mid-test
 * are seen by the next openContacts. The helpers render every adapter row into one line of text,
 * so a whole list compares as a single List of strings.
 */
package com.welnenix.snapoint.activities;

import com.welnenix.snapoint.AppTestCase;
import com.welnenix.snapoint.R;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welnenix.snapoint.content.AccountManager;
import com.welnenix.snapoint.model.SocialAccount;
import com.welnenix.snapoint.model.SocialPlatform;
import com.welnenix.snapoint.model.User;
import com.welnenix.snapoint.views.DefaultSpinner;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The friend finder, which nothing in the app opens: the test starts it as the host would. The
 * backend matches contacts to its users by phone number or e-mail; the app lists the matches and
 * the others, each sorted by name.
 */
public class FriendFinderTest extends AppTestCase {
    /**
     * Unseeded, so each run draws fresh numbers for phoneNumber.
     */
    private static final Random RANDOM = new Random();

    /**
     * ROWS is static and outlives each test instance, so it is emptied here first. A provider is
     * then created under ContactsContract.AUTHORITY, so the activity's Phone and Email queries
     * reach AddressBook.
     */
    @Before
    public void emptyAddressBook() {
        AddressBook.ROWS.clear();
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
    }

    @Test
    public void contactsWhoSnapAreListedToFollowAndTheOthersToInvite() {
        // Zoe saves her phone number, after one with a country code, which the app refuses.
        String zoe = uniqueName("zoe");
        // Every sign-in in this file uses the nickname as the e-mail's local part, so a contact's
        // e-mail can name a user.
        signIn(zoe + "@example.com", zoe);
        String zoePhone = phoneNumber();
        FriendFinderActivity finder = openContacts();
        // The "+1 " form must bring up the invalid-number dialog, keep Next visible and store no
        // number.
        enterPhone(finder, "+1 " + zoePhone);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(finder.getString(R.string.friend_finder_invalid_phone_number_title), shadowOf(alert).getTitle().toString());
        assertEquals(View.VISIBLE, finder.findViewById(R.id.enter_number_next).getVisibility());
        assertNull(finder.mAccountManager.getUser().getPhoneNumber());
        alert.dismiss();
        // For example, "5551234567" is entered as "(555) 123-4567", and the stored number must
        // come back as the bare ten digits.
        enterPhone(finder, "(" + zoePhone.substring(0, 3) + ") " + zoePhone.substring(3, 6) + "-" + zoePhone.substring(6));
        // The unauthed container of the contacts view showing marks that the entered number was
        // accepted.
        waitForVisible(finder.findViewById(R.id.contacts_view).findViewById(R.id.unauthed_container));
        assertEquals(zoePhone, finder.mAccountManager.getUser().getPhoneNumber());

        // Carl only needs an account whose e-mail Ann's address book can match, so he is created
        // and left.
        String carl = uniqueName("carl");
        signInAsAnother(carl);
        String ann = uniqueName("ann");
        // Ann signs in last, so she is the user who opens the finder; her id must appear in the
        // invite link.
        int annId = signInAsAnother(ann).mAccountManager.getUser().getId();

        // Ann's address book: Zoe by her phone, Carl by his e-mail, and three who don't snap.
        String danPhone = "555-" + phoneNumber().substring(3);
        // Zoe is stored with a "+1 " prefix, the form the app refused on entry. The expected list
        // still shows her as a fellow user.
        AddressBook.add("1", "zoe", Phone.CONTENT_ITEM_TYPE, "+1 " + zoePhone);
        AddressBook.add("2", "Carl", Email.CONTENT_ITEM_TYPE, carl + "@example.com");
        // Bea has a phone row and an e-mail row under one lookup key, and the expected list shows
        // her only once.
        AddressBook.add("3", "bea", Phone.CONTENT_ITEM_TYPE, phoneNumber());
        AddressBook.add("3", "bea", Email.CONTENT_ITEM_TYPE, "bea@nowhere.example");
        AddressBook.add("4", "Al", Email.CONTENT_ITEM_TYPE, "al@nowhere.example");
        AddressBook.add("5", "Dan", Phone.CONTENT_ITEM_TYPE, danPhone);

        finder = openContacts();
        enterPhone(finder, phoneNumber());
        waitForVisible(finder.findViewById(R.id.contacts_view).findViewById(R.id.unauthed_container));
        // Connecting is the step that hands the address book to the app.
        finder.findViewById(R.id.connect_contacts_next).performClick();
        RecyclerView list = waitForList(finder, R.id.contacts_list);
        // Both sections sort without regard to case: "Carl" precedes "zoe", and "Al", "bea", "Dan"
        // keep that order even though 'b' sorts after 'D' in ASCII.
        assertEquals(Arrays.asList("# Fellow SnapPointers", "Carl @" + carl, "zoe @" + zoe,
                "# Invite friends", "Al", "bea", "Dan"), rows(list));

        // Inviting Dan: a text message with a link that names Ann.
        row(list, 6).findViewById(R.id.root).performClick();
        // hasStarted only peeks, so the next line can still take the intent.
        waitFor("the text message", hasStarted(finder));
        Intent sms = shadowOf(finder).getNextStartedActivity();
        assertEquals(Uri.parse("sms:" + danPhone), sms.getData());
        // The body is passed as the failure message, so a failing run shows what was sent.
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("userId=" + annId));
    }

    @Test
    public void withNoContactsWhoSnapOnlyInvitesAreListedAndAnEmptyAddressBookSendsNothing() {
        String nickname = uniqueName("bo");
        signIn(nickname + "@example.com", nickname);
        FriendFinderActivity finder = openContacts();
        // Skipping the phone step goes straight to the connect step.
        finder.findViewById(R.id.not_now).performClick();
        finder.findViewById(R.id.connect_contacts_next).performClick();
        // With no contacts at all, the empty view shows and no adapter is ever set on the list.
        waitForVisible(finder.findViewById(R.id.empty_contacts));
        assertNull(((RecyclerView) finder.findViewById(R.id.contacts_list)).getAdapter());

        // These rows are read by the next openContacts, because the provider queries ROWS each
        // time.
        AddressBook.add("1", "yan", Phone.CONTENT_ITEM_TYPE, phoneNumber());
        AddressBook.add("2", "Xia", Email.CONTENT_ITEM_TYPE, "xia@nowhere.example");
        finder = openContacts();
        finder.findViewById(R.id.not_now).performClick();
        // With no matches, only the invite header and its rows appear: "Xia" before "yan".
        assertEquals(Arrays.asList("# Invite friends", "Xia", "yan"), rows(waitForList(finder, R.id.contacts_list)));
    }

    @Test
    public void notNowSendsNoContactsBeforeTheUserConnectsThem() {
        String nickname = uniqueName("cy");
        signIn(nickname + "@example.com", nickname);
        AddressBook.add("1", "yan", Phone.CONTENT_ITEM_TYPE, phoneNumber());
        FriendFinderActivity finder = openContacts();
        // Here only "not now" is pressed, not connect, so the contacts must not be sent.
        finder.findViewById(R.id.not_now).performClick();
        waitForVisible(finder.findViewById(R.id.unauthed_container));
        assertFalse(((DefaultSpinner) finder.findViewById(R.id.contacts_spinner)).isSpinning());
        // Pending work gets a chance to run, so a late adapter would be caught by the assertion
        // below.
        settle();
        assertNull(((RecyclerView) finder.findViewById(R.id.contacts_list)).getAdapter());
    }

    @Test
    public void facebookFriendsAreTheOtherSnappointersWhoLinkedFacebook() {
        String gil = uniqueName("gil");
        signIn(gil + "@example.com", gil);
        // the first to link has no friends yet: the empty view shows and the spinner stops
        View first = openFriendFinder().findViewById(R.id.facebook_view);
        connectFacebook(first);
        waitForVisible(first.findViewById(R.id.empty_friends));
        assertFalse(((DefaultSpinner) first.findViewById(R.id.facebook_loading_spinner)).isSpinning());

        String hana = uniqueName("hana");
        // Hana signs in on a fresh graph, so Gil's Facebook link is the only one that can be shown
        // to her.
        MainActivity main = signInAsAnother(hana);
        FriendFinderActivity finder = openFriendFinder();
        connectFacebook(finder.findViewById(R.id.facebook_view));
        RecyclerView list = waitForList(finder, R.id.facebook_friends_list);
        List<String> rows = rows(list);
        assertEquals("# Fellow SnapPointers", rows.get(0));
        assertTrue(rows.toString(), rows.contains(gil + " @" + gil));
        // The signed-in user is never listed among her own friends.
        assertTrue(rows.toString(), !rows.contains(hana + " @" + hana));

        // linked on the backend: the account comes back with the user's accounts
        List<SocialAccount> accounts = main.mApi.getSocialAccounts().toBlocking().first().getResults();
        assertEquals(1, accounts.size());
        assertEquals(finder.mSocialManager.getSocialPlatform(SocialPlatform.Type.FACEBOOK).getId(), accounts.get(0).getPlatformId());
    }

    @Test
    public void withoutTheFacebookPlatformAtHandConnectingCanBeTriedAgain() {
        String ed = uniqueName("ed");
        SplashActivity splash = signUp(mApp, ed + "@example.com", ed);
        // no platforms load
        loseSession(splash.mAccountManager);
        View facebook = openFriendFinder().findViewById(R.id.facebook_view);
        settle();
        // Connecting without a platform must leave the button visible and stop the spinner, so the
        // user can try again.
        facebook.findViewById(R.id.find_facebook_friends).performClick();
        settle();
        assertEquals(View.VISIBLE, facebook.findViewById(R.id.find_facebook_friends).getVisibility());
        assertFalse(((DefaultSpinner) facebook.findViewById(R.id.connect_facebook_spinner)).isSpinning());
    }

    // ---------------------------------------------------------------- the host's part

    /** The phone's address book, served as the contacts provider serves its data rows. */
    public static class AddressBook extends ContentProvider {
        /** lookup key, the contact's name, mime type, phone number or e-mail address */
        static final List<String[]> ROWS = new ArrayList<>();

        /**
         * Field order matches the ROWS comment: lookup key, name, mime type, then the phone number
         * or e-mail.
         */
        static void add(String lookupKey, String name, String mimeType, String value) {
            ROWS.add(new String[]{lookupKey, name, mimeType, value});
        }

        @Override public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        /**
         * Only Phone.CONTENT_URI and Email.CONTENT_URI map to a mime type. Any other URI gets
         * null, which no row's type equals, so it returns an empty cursor. Selection and sort
         * order are ignored, so rows come back in insertion order, and any sorting the list shows
         * is done by the app.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String mimeType = uri.equals(Phone.CONTENT_URI) ? Phone.CONTENT_ITEM_TYPE
                    : uri.equals(Email.CONTENT_URI) ? Email.CONTENT_ITEM_TYPE : null;
            // Columns follow the caller's projection, so the app reads back the columns it asked
            // for.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                if (row[2].equals(mimeType)) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        // the other columns, such as an e-mail address's own label (data4), are empty
                        values[i] = ContactsContract.Data.LOOKUP_KEY.equals(projection[i]) ? row[0]
                                : ContactsContract.Data.DISPLAY_NAME.equals(projection[i]) ? row[1]
                                : ContactsContract.Data.DATA1.equals(projection[i]) ? row[3] : null;
                    }
                    // A contact with both a phone and an e-mail lands in only one cursor,
                    // according to its row's mime type.
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override public String getType(Uri uri) {
            // No MIME type is reported for any URI.
            return null;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            // Any write to the address book fails at once.
            throw new UnsupportedOperationException();
        }

        @Override public int delete(Uri uri, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException();
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException();
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Ten digits that no other user has, as a 555 number. */
    private static String phoneNumber() {
        // nextInt(9000000) plus 1000000 spans 1000000 to 9999999, always seven digits. The result
        // is therefore ten digits; for example, 234567 gives "5551234567".
        return "555" + (1000000 + RANDOM.nextInt(9000000));
    }

    /** Someone else signs in on a new install: no stored user, and a new graph with nothing held from the last one. */
    private MainActivity signInAsAnother(String nickname) {
        // Saving an empty User replaces the stored account, as a sign-out would.
        new AccountManager(mApp, new Gson()).saveUser(new User());
        // Re-running onCreate rebuilds the app's graph, so nothing held for the last user carries
        // over.
        mApp.onCreate();
        final MainActivity main = signIn(nickname + "@example.com", nickname);
        // The new graph starts from the social accounts that the last user saved, until the
        // backend's answer for this user replaces them.
        waitFor("this user's social accounts", new Callable<Boolean>() {
            @Override public Boolean call() {
                return main.mSocialManager.getSocialAccounts().isEmpty();
            }
        });
        return main;
    }

    /**
     * setup() takes the activity through create, start and resume, so its views are ready to
     * click.
     */
    private FriendFinderActivity openFriendFinder() {
        return Robolectric.buildActivity(FriendFinderActivity.class,
                new Intent(mApp, FriendFinderActivity.class)).setup().get();
    }

    private FriendFinderActivity openContacts() {
        FriendFinderActivity finder = openFriendFinder();
        // Every contacts flow starts from the contacts tab.
        finder.findViewById(R.id.contacts_tab).performClick();
        return finder;
    }

    private static void enterPhone(FriendFinderActivity finder, String number) {
        ((EditText) finder.findViewById(R.id.phone_number)).setText(number);
        // Pressing Next submits the number, as the user would.
        finder.findViewById(R.id.enter_number_next).performClick();
    }

    private static void connectFacebook(View facebook) {
        facebook.findViewById(R.id.find_facebook_friends).performClick();
        // The authed container showing marks that the link went through.
        waitForVisible(facebook.findViewById(R.id.authed_container));
    }

    private static void waitForVisible(final View view) {
        // The view's resource entry name, such as "empty_contacts", labels the wait.
        waitFor(view.getResources().getResourceEntryName(view.getId()), new Callable<Boolean>() {
            @Override public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

    private static RecyclerView waitForList(FriendFinderActivity finder, int id) {
        final RecyclerView list = (RecyclerView) finder.findViewById(id);
        waitFor("the list", new Callable<Boolean>() {
            @Override public Boolean call() {
                // A non-null adapter marks that the list has been built.
                return list.getAdapter() != null;
            }
        });
        return list;
    }

    private static Callable<Boolean> hasStarted(final FriendFinderActivity finder) {
        return new Callable<Boolean>() {
            @Override public Boolean call() {
                // Peeking leaves the intent queued for getNextStartedActivity.
                return shadowOf(finder).peekNextStartedActivity() != null;
            }
        };
    }

    /** The row as the list shows it at that position. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A fresh holder is created and bound for the position, so rows can be read whether or not
        // the RecyclerView has laid them out.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Each row's text: "# header", "name @nickname" for someone who snaps, "name" for a contact. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // The row type is told from the child views it holds: a header view, a username view
            // (someone who snaps), or neither (a plain contact).
            if (row.findViewById(R.id.header) != null) {
                rows.add("# " + text(row, R.id.header));
            } else if (row.findViewById(R.id.username) != null) {
                rows.add(text(row, R.id.full_name) + " @" + text(row, R.id.username));
            } else {
                rows.add(text(row, R.id.full_name));
            }
        }
        return rows;
    }

    private static String text(View row, int id) {
        // Assumes the id names a TextView inside the row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
