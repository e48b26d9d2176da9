/*
 * Binds the views of a profile screen to public fields and forwards clicks on five of them to one
 * optional Listener. The constructor resolves each view once by id under the given root, then
 * attaches click handlers to the back button, the follow button and the three counter frames. Each
 * handler reads the listener field at click time and does nothing while it is null. Callers build
 * the holder over a view inflated from LAYOUT and call setListener whenever they are ready. They
 * read the fields directly to fill in the title, the counts and the lists.
 */
package com.welnenix.snapoint.holdr;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.DefaultSpinner;
import com.welnenix.snapoint.views.textviews.TungstenCondensedBookTextView;
import com.welnenix.snapoint.views.textviews.TungstenMediumTextView;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityProfile extends Holdr {
    /**
     * LAYOUT is the layout resource whose inflated root this holder expects. Every id looked up in
     * the constructor must exist in that hierarchy.
     */
    public static final int LAYOUT = R.layout.activity_profile;
    public AppBarLayout appBarLayout;
    public CollapsingToolbarLayout collapsingLayout;
    public LinearLayout topContainer;
    public ImageView topImage;
    public Toolbar toolbar;
    public ImageView backButton;
    public ImageView followButton;
    public TabLayout tabs;
    public TungstenCondensedBookTextView toolbarTitle;
    public LinearLayout followersContainer;
    public FrameLayout followers;
    public TungstenMediumTextView numFollowers;
    public FrameLayout following;
    public TungstenMediumTextView numFollowing;
    public FrameLayout snapKings;
    public TungstenMediumTextView numSnapKings;
    public ViewPager listViewPager;
    public RecyclerView mostRecentList;
    public RecyclerView rankedList;
    public RecyclerView snapKingsList;
    public FrameLayout emptyView;
    public FrameLayout loadingContainer;
    public DefaultSpinner loadingSpinner;
    /**
     * Single receiver of click callbacks. It is null until setListener is called, and null again
     * after setListener(null), which silences all five handlers.
     */
    private Listener _holdrListener;
    /**
     * Each findViewById searches the subtree under itemView and returns null when the id is
     * absent. A cast throws ClassCastException if the view found has a different type. The five
     * click targets must be present, because setOnClickListener is called on them directly and a
     * null one throws NullPointerException here.
     */
    public Holdr_ActivityProfile(View itemView) {
        super(itemView);
        appBarLayout = (AppBarLayout) itemView.findViewById(R.id.app_bar_layout);
        collapsingLayout = (CollapsingToolbarLayout) itemView.findViewById(R.id.collapsing_layout);
        topContainer = (LinearLayout) itemView.findViewById(R.id.top_container);
        topImage = (ImageView) itemView.findViewById(R.id.top_image);
        toolbar = (Toolbar) itemView.findViewById(R.id.toolbar);
        backButton = (ImageView) itemView.findViewById(R.id.back_button);
        followButton = (ImageView) itemView.findViewById(R.id.follow_button);
        tabs = (TabLayout) itemView.findViewById(R.id.tabs);
        toolbarTitle = (TungstenCondensedBookTextView) itemView.findViewById(R.id.toolbar_title);
        followersContainer = (LinearLayout) itemView.findViewById(R.id.followers_container);
        followers = (FrameLayout) itemView.findViewById(R.id.followers);
        numFollowers = (TungstenMediumTextView) itemView.findViewById(R.id.num_followers);
        following = (FrameLayout) itemView.findViewById(R.id.following);
        numFollowing = (TungstenMediumTextView) itemView.findViewById(R.id.num_following);
        snapKings = (FrameLayout) itemView.findViewById(R.id.snap_kings);
        numSnapKings = (TungstenMediumTextView) itemView.findViewById(R.id.num_snap_kings);
        listViewPager = (ViewPager) itemView.findViewById(R.id.list_view_pager);
        mostRecentList = (RecyclerView) itemView.findViewById(R.id.most_recent_list);
        rankedList = (RecyclerView) itemView.findViewById(R.id.ranked_list);
        snapKingsList = (RecyclerView) itemView.findViewById(R.id.snap_kings_list);
        emptyView = (FrameLayout) itemView.findViewById(R.id.empty_view);
        loadingContainer = (FrameLayout) itemView.findViewById(R.id.loading_container);
        loadingSpinner = (DefaultSpinner) itemView.findViewById(R.id.loading_spinner);
        // Handlers read _holdrListener when the click happens, not when they are attached, so a
        // listener set after construction still receives clicks.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) {
                    // Passes the backButton field rather than v. They are the same object unless
                    // the public field has been reassigned since construction, because the field
                    // is read at click time.
                    _holdrListener.onBackButtonClick(backButton);
                }
            }
        });

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) {
                    _holdrListener.onFollowButtonClick(followButton);
                }
            }
        });

        followers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) {
                    _holdrListener.onFollowersClick(followers);
                }
            }
        });

        following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) {
                    _holdrListener.onFollowingClick(following);
                }
            }
        });

        snapKings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) {
                    _holdrListener.onSnapKingsClick(snapKings);
                }
            }
        });

    }

    /**
     * Replaces any previous listener; only one is held at a time.
     */
    public void setListener(Listener listener) {
        this._holdrListener = listener;
    }

    /**
     * One callback per clickable view. Each receives that view with its concrete type, so the
     * receiver needs no cast.
     */
    public interface Listener {
        void onBackButtonClick(ImageView view);

        void onFollowButtonClick(ImageView view);

        void onFollowersClick(FrameLayout view);

        void onFollowingClick(FrameLayout view);

        void onSnapKingsClick(FrameLayout view);
    }
}
