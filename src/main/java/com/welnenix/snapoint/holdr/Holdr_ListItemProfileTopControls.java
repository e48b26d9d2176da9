/*
 * Holds the views at the top of a profile list: the username, follow and following buttons, and
 * three counters for followers, following and snap kings. The constructor finds all twelve views
 * by id. It then wires five of them to click handlers that call the matching Listener methods. All
 * five handlers read the same listener field when the tap happens.
 */
package com.welnenix.snapoint.holdr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.textviews.IdealSansBookItalicTextView;
import com.welnenix.snapoint.views.textviews.TungstenCondensedMediumTextView;
import com.welnenix.snapoint.views.textviews.TungstenMediumTextView;

public class Holdr_ListItemProfileTopControls extends RecyclerView.ViewHolder {
    public static final int LAYOUT = R.layout.list_item_profile_top_controls;

    public FrameLayout topContainer;
    public LinearLayout usernameContainer;
    public IdealSansBookItalicTextView username;
    public TungstenCondensedMediumTextView followButton;
    public TungstenCondensedMediumTextView followingButton;
    public LinearLayout followersContainer;
    public FrameLayout followers;
    public TungstenMediumTextView numFollowers;
    public FrameLayout following;
    public TungstenMediumTextView numFollowing;
    public FrameLayout snapKings;
    public TungstenMediumTextView numSnapKings;

    /**
     * One field serves all five handlers; replacing it through setListener redirects every later
     * tap, and setting it to null silences them all.
     */
    private Listener _holdrListener;
    /**
     * onFollowingButtonClick and onFollowingClick are separate: the first is for the
     * followingButton text view, the second for the following FrameLayout counter.
     */
    public static interface Listener {
        public void onFollowButtonClick(TungstenCondensedMediumTextView followButton);
        public void onFollowingButtonClick(TungstenCondensedMediumTextView followingButton);
        public void onFollowersClick(FrameLayout followers);
        public void onFollowingClick(FrameLayout following);
        public void onSnapKingsClick(FrameLayout snapKings);

    }

    public Holdr_ListItemProfileTopControls(View view) {
        super(view);
        this.topContainer = (FrameLayout)view.findViewById(R.id.top_container);
        this.usernameContainer = (LinearLayout)view.findViewById(R.id.username_container);
        this.username = (IdealSansBookItalicTextView)view.findViewById(R.id.username);
        this.followButton = (TungstenCondensedMediumTextView)view.findViewById(R.id.follow_button);
        this.followingButton = (TungstenCondensedMediumTextView)view.findViewById(R.id.following_button);
        this.followersContainer = (LinearLayout)view.findViewById(R.id.followers_container);
        this.followers = (FrameLayout)view.findViewById(R.id.followers);
        this.numFollowers = (TungstenMediumTextView)view.findViewById(R.id.num_followers);
        this.following = (FrameLayout)view.findViewById(R.id.following);
        this.numFollowing = (TungstenMediumTextView)view.findViewById(R.id.num_following);
        this.snapKings = (FrameLayout)view.findViewById(R.id.snap_kings);
        this.numSnapKings = (TungstenMediumTextView)view.findViewById(R.id.num_snap_kings);

        // Every view given a handler below must exist in the layout with the expected type, or the
        // cast throws ClassCastException or setOnClickListener throws NullPointerException.
        this.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) {
                    _holdrListener.onFollowButtonClick(followButton);
                }
            }
        });
        this.followingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) {
                    _holdrListener.onFollowingButtonClick(followingButton);
                }
            }
        });
        // The three counter frames are the click targets, not their number text views;
        // numFollowers, numFollowing and numSnapKings get no handler here.
        this.followers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) {
                    _holdrListener.onFollowersClick(followers);
                }
            }
        });
        this.following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) {
                    _holdrListener.onFollowingClick(following);
                }
            }
        });
        this.snapKings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) {
                    _holdrListener.onSnapKingsClick(snapKings);
                }
            }
        });

    }

    /**
     * Can be called at any time after construction, including again when the holder is rebound;
     * the handlers already installed use the new value on their next tap.
     */
    public void setListener(Listener listener) {
        _holdrListener = listener;
    }
}
