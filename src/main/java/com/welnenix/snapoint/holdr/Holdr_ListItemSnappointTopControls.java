/*
 * Binds one RecyclerView row of snap point top controls to public fields, looking each view up by
 * id once in the constructor. Taps on five of those views go to one Listener, which each handler
 * reads only when the tap happens. As a result, setListener works whether it is called before or
 * after the row is shown, and taps that arrive while no listener is set are dropped.
 */
package com.welnenix.snapoint.holdr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.textviews.TungstenCondensedMediumTextView;
import com.welnenix.snapoint.views.textviews.TungstenMediumTextView;

/**
 * Extends RecyclerView.ViewHolder, so an adapter can recycle this object with its row; super(root)
 * makes root the holder's itemView.
 */
public class Holdr_ListItemSnappointTopControls extends RecyclerView.ViewHolder {
    /**
     * The layout this row is meant to come from. The constructor does not inflate it, so the root
     * it receives must already contain every id below with a matching view type.
     */
    public static final int LAYOUT = R.layout.list_item_snappoint_top_controls;

    public FrameLayout topContainer;

    public TungstenCondensedMediumTextView followButton;

    public TungstenCondensedMediumTextView followingButton;

    public LinearLayout followersContainer;

    public FrameLayout followers;

    public TungstenMediumTextView numFollowers;

    public FrameLayout snappers;

    public TungstenMediumTextView numSnappers;

    public TextView empty;

    private Listener _holdrListener;

    /**
     * Every lookup must succeed. findViewById returns null for an absent id, which makes the
     * setOnClickListener calls below throw, and a view of another class fails its cast.
     */
    public Holdr_ListItemSnappointTopControls(View root) {
        super(root);

        topContainer = (FrameLayout) root.findViewById(R.id.top_container);
        followButton = (TungstenCondensedMediumTextView) root.findViewById(R.id.follow_button);
        followingButton = (TungstenCondensedMediumTextView) root.findViewById(R.id.following_button);
        followersContainer = (LinearLayout) root.findViewById(R.id.followers_container);
        followers = (FrameLayout) root.findViewById(R.id.followers);
        numFollowers = (TungstenMediumTextView) root.findViewById(R.id.num_followers);
        snappers = (FrameLayout) root.findViewById(R.id.snappers);
        numSnappers = (TungstenMediumTextView) root.findViewById(R.id.num_snappers);
        empty = (TextView) root.findViewById(R.id.empty);

        topContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the field rather than v; both are the same view as long as the public
                // field is not reassigned.
                if (_holdrListener != null) _holdrListener.onTopContainerClick(topContainer);
            }
        });

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) _holdrListener.onFollowButtonClick(followButton);
            }
        });

        followingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) _holdrListener.onFollowingButtonClick(followingButton);
            }
        });

        followers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) _holdrListener.onFollowersClick(followers);
            }
        });

        snappers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) _holdrListener.onSnappersClick(snappers);
            }
        });
    }

    /**
     * Replaces any earlier listener; null switches off all five callbacks while the handlers stay
     * attached.
     */
    public void setListener(Listener listener) {
        _holdrListener = listener;
    }

    public interface Listener {
        void onTopContainerClick(FrameLayout topContainer);
        void onFollowButtonClick(TungstenCondensedMediumTextView followButton);
        void onFollowingButtonClick(TungstenCondensedMediumTextView followingButton);
        void onFollowersClick(FrameLayout followers);
        void onSnappersClick(FrameLayout snappers);
    }
}
