/*
 * A friend-finder screen with three steps: entering a phone number, granting contacts access, and
 * listing which device contacts are on the service. A valid number is sent through the Api and
 * saved on the signed-in user. The authorized or unauthorized panel is then shown according to the
 * action tracker's flag. Once access is granted, a background task reads phone and email rows from
 * the contacts provider into a map keyed by lookup key, and the merged contacts are sent to the
 * Api, whose result fills the list. setResources must be called before any click handler runs,
 * since the handlers use the account manager and tracker it supplies.
 */
package com.welnenix.snapoint.views.friend_finder;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.adapters.ContactsRecyclerViewAdapter;
import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.content.AccountManager;
import com.welnenix.snapoint.holdr.Holdr_ViewFriendFinderContacts;
import com.welnenix.snapoint.model.Contact;
import com.welnenix.snapoint.model.ContactFinderResult;
import com.welnenix.snapoint.model.User;
import com.welnenix.snapoint.utils.ActionTracker;
import com.welnenix.snapoint.utils.Logger;
import com.welnenix.snapoint.views.textviews.IdealSansBookItalicTextView;
import com.welnenix.snapoint.views.textviews.TungstenCondensedMediumTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ContactsView extends FrameLayout implements Holdr_ViewFriendFinderContacts.Listener {
    Holdr_ViewFriendFinderContacts mHoldr;
    @Inject
    Api mApi;
    /**
     * Keyed by contacts-provider lookup key, so a person's phone rows and email rows merge into
     * one Contact; it is filled on a background thread and read back on the main thread in
     * onPostExecute.
     */
    private Map<String, Contact> mContactMap;
    private ContactsRecyclerViewAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ActionTracker mActionTracker;
    private AccountManager mAccountManager;

    public ContactsView(Context context) {
        super(context);
        init();
    }

    public ContactsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContactsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Injects the Api first, then inflates the layout and registers this view as its listener; the
     * application context must be a SnapPointApp or the cast throws.
     */
    private void init() {
        Context context = getContext();
        ((SnapPointApp) context.getApplicationContext()).inject(this);
        mHoldr = new Holdr_ViewFriendFinderContacts(LayoutInflater.from(context).inflate(R.layout.view_friend_finder_contacts, this, true));
        mHoldr.setListener(this);
        mLayoutManager = new LinearLayoutManager(context);
        mHoldr.contactsList.setLayoutManager(mLayoutManager);
        mHoldr.phoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Any editor action, such as the keyboard's next or done key, submits like the
                // next button, once per press (a hardware enter key sends a down and an up event);
                // returning false lets the default IME handling continue.
                if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    onEnterNumberNextClick(null);
                }
                return false;
            }
        });
        mContactMap = new HashMap<>();
    }

    @Override
    public void onEnterNumberNextClick(TungstenCondensedMediumTextView enterNumberNext) {
        final String phoneNumber = mHoldr.phoneNumber.getText().toString();

        // Validation and the value sent both use the digit-only form; e.g. "(555) 123-4567"
        // becomes "5551234567", which has ten digits and passes.
        if (validatePhoneNumber(phoneNumber)) {
            // The next button is swapped for a spinner while the request runs, and both callbacks
            // restore it through showEnterNumberNextButton.
            mHoldr.enterNumberNext.setVisibility(GONE);
            mHoldr.enterNumberSpinner.show();

            final String sanitizedNumber = getSanitizedPhoneNumber(phoneNumber);

            // The request is subscribed on AsyncTask's shared pool, and its callbacks are
            // delivered on the main thread, where views may be touched.
            mApi.setPhoneNumber(sanitizedNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .subscribe(new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        // The stored user is updated only after the server accepts the number, so
                        // a later setResources sees it through hasPhoneNumber.
                        User user = mAccountManager.getUser();
                        user.setPhoneNumber(sanitizedNumber);
                        mAccountManager.saveUser(user);
                        showEnterNumberNextButton();
                        if (mActionTracker.hasAuthedContacts()) {
                            showAuthedContainer();
                            fetchContacts();
                        } else {
                            showUnauthedContainer();
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(getContext(), R.string.friend_finder_error_saving_phone_number, Toast.LENGTH_SHORT).show();
                        showEnterNumberNextButton();
                    }
                });
        } else {
            // Input without exactly ten digits, empty input included, gets a dialog and no request
            // is made.
            new AlertDialog.Builder(getContext())
                .setTitle(R.string.friend_finder_invalid_phone_number_title)
                .setMessage(R.string.friend_finder_invalid_phone_number_message)
                .setPositiveButton(R.string.ok, null)
                .create().show();
        }
    }

    @Override
    public void onConnectContactsNextClick(TungstenCondensedMediumTextView connectContactsNext) {
        // The flag is set before setViewsForState so that it picks the authorized panel.
        mActionTracker.setHasAuthedContacts();
        setViewsForState();
        fetchContacts();
    }

    /**
     * The flag is left as it was, so the unauthorized panel shows unless access was granted
     * earlier.
     */
    @Override
    public void onNotNowClick(IdealSansBookItalicTextView notNow) {
        setViewsForState();
        // Contacts are read only once the user has allowed access.
        if (mActionTracker.hasAuthedContacts()) {
            fetchContacts();
        }
    }

    /**
     * Stores the shared account manager and tracker. Only when the user already has a saved number
     * does it skip the phone step and, if access was granted, start loading contacts; otherwise
     * the views stay as the layout set them.
     */
    public void setResources(AccountManager accountManager, ActionTracker actionTracker) {
        mAccountManager = accountManager;
        mActionTracker = actionTracker;
        if (hasPhoneNumber()) {
            setViewsForState();
            if (mActionTracker.hasAuthedContacts()) {
                fetchContacts();
            }
        }
    }

    private void setViewsForState() {
        if (mActionTracker.hasAuthedContacts()) {
            showAuthedContainer();
        } else {
            showUnauthedContainer();
        }
    }

    /**
     * A null or empty stored number counts as none.
     */
    private boolean hasPhoneNumber() {
        return !TextUtils.isEmpty(mAccountManager.getUser().getPhoneNumber());
    }

    private void showEnterNumberNextButton() {
        mHoldr.enterNumberSpinner.hide();
        mHoldr.enterNumberNext.setVisibility(VISIBLE);
    }

    private void showAuthedContainer() {
        mHoldr.enterPhoneContainer.setVisibility(GONE);
        mHoldr.authedContainer.setVisibility(VISIBLE);
        mHoldr.unauthedContainer.setVisibility(GONE);
    }

    private void showUnauthedContainer() {
        mHoldr.enterPhoneContainer.setVisibility(GONE);
        mHoldr.authedContainer.setVisibility(GONE);
        mHoldr.unauthedContainer.setVisibility(VISIBLE);
    }

    private boolean validatePhoneNumber(String phoneNumber) {
        // Only exactly ten digits pass; e.g. "+1 555 123 4567" sanitizes to eleven digits and is
        // rejected.
        return getSanitizedPhoneNumber(phoneNumber).length() == 10;
    }

    private String getSanitizedPhoneNumber(String phoneNumber) {
        // Removes every run of non-digits; null or empty input yields an empty string rather than
        // throwing.
        return !TextUtils.isEmpty(phoneNumber)
            ? phoneNumber.replaceAll("[^0-9]+", "")
            : "";
    }

    private void fetchContacts() {
        // A new task is created on each call, since one AsyncTask instance can be executed only
        // once.
        new FetchContactsTask().execute();
    }

    private void getLocalContacts() {
        ContentResolver cr = getContext().getContentResolver();

        // Each fetch starts over, so a contact's numbers and emails are not added twice.
        mContactMap.clear();

        // Phone rows are read first, so an email row whose lookup key already exists joins that
        // Contact and keeps the name taken from the phone row.
        getPhoneContacts(cr);

        getEmailContacts(cr);
    }

    private void getEmailContacts(ContentResolver cr) {
        String[] PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Email.LOOKUP_KEY,
            // The contact's name, the column the phone query reads; Email.DISPLAY_NAME is another
            // column (data4), the address's own label, which is mostly empty.
            ContactsContract.Data.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Email.ADDRESS,
        };

        // With no selection or sort order, every email row on the device is read; the cursor is
        // closed at the end of the method.
        Cursor emailsCursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
            PROJECTION, null, null, null);

        if (emailsCursor.getCount() > 0) {
            while (emailsCursor.moveToNext()) {
                String lookupKey = emailsCursor.getString(0);
                String name = emailsCursor.getString(1);
                String address = emailsCursor.getString(2);

                // Several rows can share a lookup key, one per address, so the first row creates
                // the Contact and later rows only add to it.
                Contact contact = mContactMap.get(lookupKey);

                if (contact == null) {
                    contact = new Contact();

                    contact.setName(name);

                    mContactMap.put(lookupKey, contact);
                } else if ("Jane Sample".equals(name)) {
                    Logger.debug("found jane sample email!");
                    Logger.debug("email lookup key: " + lookupKey);
                }

                contact.getEmails().add(address);
            }

            Logger.debug("done gettin dem phone numbas");
        }

        emailsCursor.close();
    }

    private void getPhoneContacts(ContentResolver cr) {
        String[] PROJECTION = new String[] {
            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
        };

        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            PROJECTION, null, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String lookupKey = cursor.getString(0);
                String name = cursor.getString(1);
                String phoneNumber = cursor.getString(2);

                if ("Jane Sample".equals(name)) {
                    Logger.debug("phone lookup key: " + lookupKey);
                }

                // The same merge rule as for emails applies: one Contact per lookup key, named
                // from the first row seen.
                Contact contact = mContactMap.get(lookupKey);

                if (contact == null) {
                    contact = new Contact();

                    contact.setName(name);

                    mContactMap.put(lookupKey, contact);
                }

                contact.getPhoneNumbers().add(phoneNumber);
            }

            Logger.debug("done gettin dem phone numbas");
        }

        cursor.close();
    }

    private void fetchContactFriends() {
        // The map's values are copied into the list that findContactFriends takes; their order
        // follows the HashMap and carries no meaning.
        List<Contact> contacts = new ArrayList<>();

        for (Contact contact : mContactMap.values()) {
            contacts.add(contact);
        }

        mApi.findContactFriends(contacts)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
            .subscribe(new Action1<ContactFinderResult>() {
                @Override
                public void call(ContactFinderResult contactFinderResult) {
                    // Both lists are sorted in place by their elements' natural ordering before
                    // the adapter is built, so they are shown in that order.
                    Collections.sort(contactFinderResult.getContacts());
                    Collections.sort(contactFinderResult.getFriends());
                    // Each successful fetch builds a new adapter that replaces any earlier one.
                    mAdapter = new ContactsRecyclerViewAdapter(getContext(), mApi, contactFinderResult, mAccountManager.getUser());
                    mHoldr.contactsList.setAdapter(mAdapter);
                    mHoldr.contactsSpinner.hide();
                }
            },
            new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // On failure the spinner is hidden and the error is only logged; the list
                    // keeps whatever adapter it already had.
                    mHoldr.contactsSpinner.hide();
                    Logger.error(throwable);
                }
            });
    }

    /**
     * Shows the spinner on the main thread and reads the provider off it. Back on the main thread,
     * it either sends the contacts to the Api or shows the empty-contacts view. When contacts are
     * sent, fetchContactFriends' callbacks hide the spinner.
     */
    private class FetchContactsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mHoldr.contactsSpinner.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            getLocalContacts();
            return null;
        }

        @Override
        protected void onPostExecute(Void ignored) {
            // An empty map means no phone or email rows were found, so no Api call is made.
            if (!mContactMap.keySet().isEmpty()) {
                fetchContactFriends();
            } else {
                mHoldr.emptyContacts.setVisibility(VISIBLE);
            }
        }
    }
}
