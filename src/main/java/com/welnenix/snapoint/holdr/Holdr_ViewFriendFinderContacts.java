/*
 * Binds the contacts step of the friend finder, which has three containers: phone number entry, a
 * not connected prompt, and a connected contacts list with its empty view and spinner. Each view
 * is looked up once by id in the constructor. Taps on the number entry's next button, the not now
 * link and the connect button go to one Listener, read when each tap occurs. Showing the right
 * container and giving the list an adapter are left to callers working through the public fields.
 */
package com.welnenix.snapoint.holdr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.DefaultSpinner;
import com.welnenix.snapoint.views.textviews.IdealSansBookItalicTextView;
import com.welnenix.snapoint.views.textviews.TungstenCondensedMediumTextView;
import com.welnenix.snapoint.views.textviews.TungstenLightEditText;

import me.tatarka.holdr.Holdr;

/**
 * Extends Holdr, not RecyclerView.ViewHolder; the RecyclerView here is a field inside this holder,
 * not its own item.
 */
public class Holdr_ViewFriendFinderContacts extends Holdr {
    public static final int LAYOUT = R.layout.view_friend_finder_contacts;

    public FrameLayout enterPhoneContainer;

    public TungstenLightEditText phoneNumber;

    public TungstenCondensedMediumTextView enterNumberNext;

    public DefaultSpinner enterNumberSpinner;

    public IdealSansBookItalicTextView notNow;

    public FrameLayout unauthedContainer;

    public TungstenCondensedMediumTextView connectContactsNext;

    public FrameLayout authedContainer;

    public RecyclerView contactsList;

    public LinearLayout emptyContacts;

    public DefaultSpinner contactsSpinner;

    private Listener _holdrListener;

    /**
     * Every id must exist in root as the cast type. enterNumberNext, notNow and
     * connectContactsNext are dereferenced right after lookup, so a missing one throws.
     */
    public Holdr_ViewFriendFinderContacts(View root) {
        super(root);

        enterPhoneContainer = (FrameLayout) root.findViewById(R.id.enter_phone_container);
        phoneNumber = (TungstenLightEditText) root.findViewById(R.id.phone_number);
        enterNumberNext = (TungstenCondensedMediumTextView) root.findViewById(R.id.enter_number_next);
        enterNumberSpinner = (DefaultSpinner) root.findViewById(R.id.enter_number_spinner);
        notNow = (IdealSansBookItalicTextView) root.findViewById(R.id.not_now);
        unauthedContainer = (FrameLayout) root.findViewById(R.id.unauthed_container);
        connectContactsNext = (TungstenCondensedMediumTextView) root.findViewById(R.id.connect_contacts_next);
        authedContainer = (FrameLayout) root.findViewById(R.id.authed_container);
        contactsList = (RecyclerView) root.findViewById(R.id.contacts_list);
        emptyContacts = (LinearLayout) root.findViewById(R.id.empty_contacts);
        contactsSpinner = (DefaultSpinner) root.findViewById(R.id.contacts_spinner);

        enterNumberNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) _holdrListener.onEnterNumberNextClick(enterNumberNext);
            }
        });

        notNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) _holdrListener.onNotNowClick(notNow);
            }
        });

        connectContactsNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) _holdrListener.onConnectContactsNextClick(connectContactsNext);
            }
        });
    }

    /**
     * Null silences all three callbacks; the handlers themselves stay on the views.
     */
    public void setListener(Listener listener) {
        _holdrListener = listener;
    }

    public interface Listener {
        void onEnterNumberNextClick(TungstenCondensedMediumTextView enterNumberNext);
        void onNotNowClick(IdealSansBookItalicTextView notNow);
        void onConnectContactsNextClick(TungstenCondensedMediumTextView connectContactsNext);
    }
}
