/*
 * Binds the views of a profile screen to public fields and forwards clicks on six of them to one
 * optional Listener. The views include a map image with a pin and tooltip, a toolbar, tabs,
 * counters, three lists in a pager, a loading area and a cast button. The constructor resolves
 * each view once by id under the given root, then attaches the handlers. Every handler reads the
 * listener at click time and does nothing while it is null. Callers build the holder over a view
 * inflated from LAYOUT and call setListener whenever ready.
 */
package com.welnenix.snapoint.holdr;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.DefaultSpinner;
import com.welnenix.snapoint.views.StaticMapImage;
import com.welnenix.snapoint.views.textviews.TungstenCondensedBookTextView;
import com.welnenix.snapoint.views.textviews.TungstenMediumTextView;
import com.welnenix.snapoint.views.tooltips.ProfileMapPinTooltip;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivitySnapPointProfile extends Holdr {
    /**
     * Layout resource whose inflated hierarchy must contain every id looked up below.
     */
    public static final int LAYOUT = R.layout.activity_snap_point_profile;
    public AppBarLayout appBarLayout;
    public CollapsingToolbarLayout collapsingLayout;
    public LinearLayout topContainer;
    public StaticMapImage mapImage;
    public ImageView pin;
    public ProfileMapPinTooltip pinTooltip;
    public Toolbar toolbar;
    public ImageView backButton;
    public ImageView followButton;
    public TabLayout tabs;
    public TungstenCondensedBookTextView toolbarTitle;
    /**
     * Held as a plain View, so no cast is applied and a view of any type with this id works. It
     * must still exist, because a click handler is set on it.
     */
    public View pinGhost;
    public LinearLayout followersContainer;
    public FrameLayout followers;
    public TungstenMediumTextView numFollowers;
    public FrameLayout snappers;
    public TungstenMediumTextView numSnappers;
    public ViewPager listViewPager;
    public RecyclerView rankedList;
    public RecyclerView mostRecentList;
    public RecyclerView meAndFriendsList;
    public FrameLayout emptyView;
    public FrameLayout loadingContainer;
    public DefaultSpinner loadingSpinner;
    /**
     * Only looked up here; no handler is attached to it.
     */
    public MediaRouteButton chromecastButton;
    private Listener _holdrListener;
    /**
     * Lookups return null for an absent id, and a cast throws ClassCastException on a type
     * mismatch. The six click targets must be present, because setOnClickListener on a null view
     * throws NullPointerException during construction.
     */
    public Holdr_ActivitySnapPointProfile(View itemView) {
        super(itemView);
        appBarLayout = (AppBarLayout) itemView.findViewById(R.id.app_bar_layout);
        collapsingLayout = (CollapsingToolbarLayout) itemView.findViewById(R.id.collapsing_layout);
        topContainer = (LinearLayout) itemView.findViewById(R.id.top_container);
        mapImage = (StaticMapImage) itemView.findViewById(R.id.map_image);
        pin = (ImageView) itemView.findViewById(R.id.pin);
        pinTooltip = (ProfileMapPinTooltip) itemView.findViewById(R.id.pin_tooltip);
        toolbar = (Toolbar) itemView.findViewById(R.id.toolbar);
        backButton = (ImageView) itemView.findViewById(R.id.back_button);
        followButton = (ImageView) itemView.findViewById(R.id.follow_button);
        tabs = (TabLayout) itemView.findViewById(R.id.tabs);
        toolbarTitle = (TungstenCondensedBookTextView) itemView.findViewById(R.id.toolbar_title);
        pinGhost = itemView.findViewById(R.id.pin_ghost);
        followersContainer = (LinearLayout) itemView.findViewById(R.id.followers_container);
        followers = (FrameLayout) itemView.findViewById(R.id.followers);
        numFollowers = (TungstenMediumTextView) itemView.findViewById(R.id.num_followers);
        snappers = (FrameLayout) itemView.findViewById(R.id.snappers);
        numSnappers = (TungstenMediumTextView) itemView.findViewById(R.id.num_snappers);
        listViewPager = (ViewPager) itemView.findViewById(R.id.list_view_pager);
        rankedList = (RecyclerView) itemView.findViewById(R.id.ranked_list);
        mostRecentList = (RecyclerView) itemView.findViewById(R.id.most_recent_list);
        meAndFriendsList = (RecyclerView) itemView.findViewById(R.id.me_and_friends_list);
        emptyView = (FrameLayout) itemView.findViewById(R.id.empty_view);
        loadingContainer = (FrameLayout) itemView.findViewById(R.id.loading_container);
        loadingSpinner = (DefaultSpinner) itemView.findViewById(R.id.loading_spinner);
        chromecastButton = (MediaRouteButton) itemView.findViewById(R.id.chromecast_button);
        // Receives clicks on topContainer itself and on any of its children that do not handle the
        // click.
        topContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) {
                    _holdrListener.onTopContainerClick(topContainer);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) {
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

        pinGhost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) {
                    // Passes the pinGhost field, which the callback takes as a plain View to match
                    // the field's type.
                    _holdrListener.onPinGhostClick(pinGhost);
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

        snappers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) {
                    _holdrListener.onSnappersClick(snappers);
                }
            }
        });

    }

    /**
     * Replaces the one stored listener; null silences all six handlers.
     */
    public void setListener(Listener listener) {
        this._holdrListener = listener;
    }

    /**
     * Six callbacks, one per clickable view, each typed to match its field.
     */
    public interface Listener {
        void onTopContainerClick(LinearLayout view);

        void onBackButtonClick(ImageView view);

        void onFollowButtonClick(ImageView view);

        void onPinGhostClick(View view);

        void onFollowersClick(FrameLayout view);

        void onSnappersClick(FrameLayout view);
    }
}
