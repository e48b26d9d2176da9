/*
 * Shows a friend-finder list in up to two sections: people already on the app, which the base
 * class draws, then the user's address-book contacts, who can be invited. Positions are mapped
 * onto the friend and contact lists from their sizes, with one header row before each non-empty
 * friend section and always one before the contacts. Tapping a contact asks Branch for a short
 * link carrying the current user's id and name. Once the link arrives, the code opens an SMS or
 * email composer for the contact, asking first which number or address to use when there is more
 * than one.
 */
package com.welnenix.snapoint.adapters;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.content.AccountManager;
import com.welnenix.snapoint.holdr.Holdr_ListHeaderFfFbFriends;
import com.welnenix.snapoint.holdr.Holdr_ListItemFfContact;
import com.welnenix.snapoint.holdr.Holdr_ListItemFfSnappointer;
import com.welnenix.snapoint.model.Contact;
import com.welnenix.snapoint.model.ContactFinderResult;
import com.welnenix.snapoint.model.User;
import com.welnenix.snapoint.utils.GAUtil;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContactsRecyclerViewAdapter extends FacebookFriendsRecyclerViewAdapter {

    /**
     * These values must stay equal to the base class's header and snappointer types, because
     * header and friend holders are still created and bound by the base class.
     */
    private final int VIEW_TYPE_SECTION_HEADER = 0;
    private final int VIEW_TYPE_SNAPPOINTER = 1;
    private final int VIEW_TYPE_CONTACT = 2;
    private List<Contact> mContacts;
    private AccountManager mAccountManager;
    private User mUser;

    /**
     * The friend list goes to the base class as mFriends, so both classes count and index against
     * the same list.
     */
    public ContactsRecyclerViewAdapter(Context context, Api api, ContactFinderResult results, User me) {
        super(context, api, results.getFriends());
        mContacts = results.getContacts();
        mUser = me;
    }

    @Override
    public int getItemCount() {

        // Example: 3 friends and 4 contacts give 3 + 4 + 2 = 9 rows. With no friends, the friend
        // header is dropped and only the contacts header remains, so 4 contacts give 5 rows.
        if(!mFriends.isEmpty())
            return mFriends.size() + mContacts.size() + 2;

        return mContacts.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType == VIEW_TYPE_CONTACT) {
            // Only contact rows use a layout of their own; headers and friend rows fall through to
            // the base class.
            return new Holdr_ListItemFfContact(LayoutInflater.from(mContext).inflate(R.layout.list_item_ff_contact, parent, false));
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof Holdr_ListItemFfSnappointer) {
            // Friend rows sit at positions 1 to mFriends.size(), directly after one header, so the
            // base class's position - 1 lookup still finds the right friend.
            super.onBindViewHolder(holder, position);
        }
        else if(holder instanceof Holdr_ListHeaderFfFbFriends) {
            Holdr_ListHeaderFfFbFriends headerHoldr = (Holdr_ListHeaderFfFbFriends) holder;

            // Only the first header can have a position below the friend count, and only when
            // friends exist. The contacts header, at mFriends.size() + 1 or at 0 with no friends,
            // gets the invite texts.
            if(position < mFriends.size()) {
                headerHoldr.header.setText(R.string.friend_finder_fellow_snappointers);
                headerHoldr.subHeader.setText(R.string.friend_finder_from_contacts);
            } else {
                headerHoldr.header.setText(R.string.friend_finder_invite_friends);
                headerHoldr.subHeader.setText(R.string.friend_finder_itd_be_cooler);
            }
        }
        else if(holder instanceof Holdr_ListItemFfContact) {
            // Skips the headers and friend rows. With 3 friends, position 5 gives 5 - 2 - 3 = 0,
            // the first contact. With no friends, position 1 gives 1 - 1 - 0 = 0.
            int contactPosn = position - (mFriends.isEmpty() ? 1 : 2) - mFriends.size();
            final Contact contact = mContacts.get(contactPosn);
            Holdr_ListItemFfContact contactHoldr = (Holdr_ListItemFfContact) holder;

            contactHoldr.fullName.setText(contact.getName());
            contactHoldr.setListener(new Holdr_ListItemFfContact.Listener() {
                @Override
                public void onRootClick(LinearLayout root) {
                    GAUtil.trackEvent(mContext, "friend_finder", "contact_click", "", 0);
                    createBranchLink(contact);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 friends the headers are at 0 and 4, friends at 1 to 3 and contacts from 5. With
        // no friends the only header is 0 and every later position is a contact.
        if(position == 0 || (!mFriends.isEmpty() && position == mFriends.size() + 1)) {
            //fb or contacts header
            return VIEW_TYPE_SECTION_HEADER;
        }

        return (position <= mFriends.size() ? VIEW_TYPE_SNAPPOINTER : VIEW_TYPE_CONTACT);
    }

    /**
     * The link is built asynchronously, and everything that depends on it, from choosing a method
     * to opening a composer, runs in the callback.
     */
    private void createBranchLink(final Contact contact) {
        JSONObject linkData = new JSONObject();

        try {
            linkData.put("userId", mUser.getId());
            linkData.put("username", mUser.getUserName());
        } catch (Exception e) {}

        Branch.getInstance().getShortUrl(linkData, new Branch.BranchLinkCreateListener() {

            @Override
            public void onLinkCreate(final String link, BranchError error) {
                // Without a link there is nothing to invite with.
                if (link == null) {
                    Toast.makeText(mContext, "Problem creating invite link", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Phone numbers and emails are counted together, so a contact with one of each
                // still gets the choice dialog.
                int choiceCount = contact.getEmails().size() + contact.getPhoneNumbers().size();

                if(choiceCount > 1) {

                    List<String> choices = new ArrayList<String>();

                    // Phone numbers are added first, so any index below the phone count is a phone
                    // number. With 2 phones and 1 email, items 0 and 1 send an SMS and item 2
                    // sends an email.
                    choices.addAll(contact.getPhoneNumbers());
                    choices.addAll(contact.getEmails());

                    final String[] values = choices.toArray(new String[0]);

                    new AlertDialog.Builder(mContext)
                            .setTitle(R.string.friend_finder_choose_contact_method)
                            .setItems(values, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialogInterface, int i) {

                                    if(i < contact.getPhoneNumbers().size()) {
                                        composeSMS(values[i], link);
                                    }
                                    else {
                                        composeEmail(values[i], link);
                                    }
                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .create()
                            .show();
                }
                else {
                    // With a single method, a phone number is used if there is one, and otherwise
                    // the first email.
                    if(!contact.getPhoneNumbers().isEmpty()) {
                        composeSMS(contact.getPhoneNumbers().get(0), link);
                    } else {
                        composeEmail(contact.getEmails().get(0), link);
                    }
                }
            }
        });
    }

    private void composeSMS(String number, String link) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        // An sms: URI with ACTION_VIEW opens a messaging app addressed to the number, and the
        // invite text with the link is passed as sms_body.
        sendIntent.setData(Uri.parse("sms:" + number));
        sendIntent.putExtra("sms_body", mContext.getString(R.string.friend_finder_sms_invite_message, link));
        mContext.startActivity(sendIntent);
    }

    private void composeEmail(final String email, final String link) {
        //create intent
        Intent intent = new Intent(Intent.ACTION_SEND);

        //add data
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.friend_finder_email_invite_subject));
        intent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.friend_finder_email_invite_message, link));

        // The chooser lists only apps that handle the message/rfc822 type. When none is installed,
        // the exception is caught and shown as a toast instead of crashing.
        try {
            mContext.startActivity(Intent.createChooser(intent, "Send email..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(mContext, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
