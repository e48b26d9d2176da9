/*
 * Binds the Facebook step of the friend finder, which has an invite button, a not connected
 * container with a find friends button and spinner, and a connected container with the friend
 * list, its empty view and a loading spinner. Views are looked up once in the constructor. Taps on
 * the invite and find friends views go to one Listener read at tap time, so taps before
 * setListener are dropped. Choosing which container shows and filling the list are left to
 * callers.
 */
package com.welnenix.snapoint.holdr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.DefaultSpinner;
import com.welnenix.snapoint.views.textviews.TungstenCondensedMediumTextView;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewFriendFinderFacebook extends Holdr {
    public static final int LAYOUT = R.layout.view_friend_finder_facebook;

    public TungstenCondensedMediumTextView facebookInvite;

    public LinearLayout unauthedContainer;

    public FrameLayout findFacebookFriends;

    public DefaultSpinner connectFacebookSpinner;

    public FrameLayout authedContainer;

    public RecyclerView facebookFriendsList;

    public LinearLayout emptyFriends;

    public DefaultSpinner facebookLoadingSpinner;

    private Listener _holdrListener;

    /**
     * The two tappable views must exist under their ids, because their handlers are attached right
     * after lookup and a null field would throw there.
     */
    public Holdr_ViewFriendFinderFacebook(View root) {
        super(root);

        facebookInvite = (TungstenCondensedMediumTextView) root.findViewById(R.id.facebook_invite);
        unauthedContainer = (LinearLayout) root.findViewById(R.id.unauthed_container);
        findFacebookFriends = (FrameLayout) root.findViewById(R.id.find_facebook_friends);
        connectFacebookSpinner = (DefaultSpinner) root.findViewById(R.id.connect_facebook_spinner);
        authedContainer = (FrameLayout) root.findViewById(R.id.authed_container);
        facebookFriendsList = (RecyclerView) root.findViewById(R.id.facebook_friends_list);
        emptyFriends = (LinearLayout) root.findViewById(R.id.empty_friends);
        facebookLoadingSpinner = (DefaultSpinner) root.findViewById(R.id.facebook_loading_spinner);

        facebookInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) _holdrListener.onFacebookInviteClick(facebookInvite);
            }
        });

        findFacebookFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) _holdrListener.onFindFacebookFriendsClick(findFacebookFriends);
            }
        });
    }

    /**
     * Null turns off both callbacks while the handlers stay attached.
     */
    public void setListener(Listener listener) {
        _holdrListener = listener;
    }

    public interface Listener {
        void onFacebookInviteClick(TungstenCondensedMediumTextView facebookInvite);
        void onFindFacebookFriendsClick(FrameLayout findFacebookFriends);
    }
}
