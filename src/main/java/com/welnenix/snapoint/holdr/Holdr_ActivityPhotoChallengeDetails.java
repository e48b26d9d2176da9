/*
 * Binds the photo-challenge details layout to typed fields and routes clicks on backButton and
 * three floating buttons to a Listener. The constructor resolves and casts each id under the given
 * root, then sets click handlers on those four views. The handlers read _holdrListener when the
 * click happens, so the order of registration does not matter and clicks with no listener are
 * dropped. The app bar, tabs, pager and the two RecyclerView fields are exposed for the caller to
 * configure; this class attaches no behavior to them.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityPhotoChallengeDetails extends Holdr {
    public static final int LAYOUT = R.layout.activity_photo_challenge_details;

    public android.support.design.widget.AppBarLayout appBarLayout;
    public android.support.design.widget.CollapsingToolbarLayout collapsingLayout;
    public android.widget.LinearLayout topContainer;
    public android.widget.ImageView topImage;
    public android.widget.LinearLayout titleContainer;
    public com.welnenix.snapoint.views.textviews.IdealSansBookTextView challengeDescription;
    public android.support.v7.widget.Toolbar toolbar;
    public android.widget.ImageView backButton;
    public android.widget.ImageView toolbarThumbnail;
    public com.welnenix.snapoint.views.textviews.TungstenCondensedBookTextView toolbarTitle;
    public android.support.design.widget.TabLayout tabs;
    public com.welnenix.snapoint.views.textviews.TungstenCondensedBookTextView challengeTitle;
    public android.support.v4.view.ViewPager listViewPager;
    /**
     * rankedList and mostRecentList are looked up from the root like every other field. Both must
     * already be in the hierarchy when this constructor runs, or the fields stay null.
     */
    public android.support.v7.widget.RecyclerView rankedList;
    public android.support.v7.widget.RecyclerView mostRecentList;
    public android.widget.FrameLayout loadingContainer;
    public com.welnenix.snapoint.views.DefaultSpinner loadingSpinner;
    public android.support.design.widget.FloatingActionButton cameraButton;
    public android.support.design.widget.FloatingActionButton cameraRollButton;
    public android.support.design.widget.FloatingActionButton pictureButton;

    public Holdr_ActivityPhotoChallengeDetails(View view) {
        super(view);
        // A view of the wrong class for any id throws ClassCastException here, and an absent id
        // leaves the field null.
        appBarLayout = (android.support.design.widget.AppBarLayout) view.findViewById(R.id.app_bar_layout);
        collapsingLayout = (android.support.design.widget.CollapsingToolbarLayout) view.findViewById(R.id.collapsing_layout);
        topContainer = (android.widget.LinearLayout) view.findViewById(R.id.top_container);
        topImage = (android.widget.ImageView) view.findViewById(R.id.top_image);
        titleContainer = (android.widget.LinearLayout) view.findViewById(R.id.title_container);
        challengeDescription = (com.welnenix.snapoint.views.textviews.IdealSansBookTextView) view.findViewById(R.id.challenge_description);
        toolbar = (android.support.v7.widget.Toolbar) view.findViewById(R.id.toolbar);
        backButton = (android.widget.ImageView) view.findViewById(R.id.back_button);
        toolbarThumbnail = (android.widget.ImageView) view.findViewById(R.id.toolbar_thumbnail);
        toolbarTitle = (com.welnenix.snapoint.views.textviews.TungstenCondensedBookTextView) view.findViewById(R.id.toolbar_title);
        tabs = (android.support.design.widget.TabLayout) view.findViewById(R.id.tabs);
        challengeTitle = (com.welnenix.snapoint.views.textviews.TungstenCondensedBookTextView) view.findViewById(R.id.challenge_title);
        listViewPager = (android.support.v4.view.ViewPager) view.findViewById(R.id.list_view_pager);
        rankedList = (android.support.v7.widget.RecyclerView) view.findViewById(R.id.ranked_list);
        mostRecentList = (android.support.v7.widget.RecyclerView) view.findViewById(R.id.most_recent_list);
        loadingContainer = (android.widget.FrameLayout) view.findViewById(R.id.loading_container);
        loadingSpinner = (com.welnenix.snapoint.views.DefaultSpinner) view.findViewById(R.id.loading_spinner);
        cameraButton = (android.support.design.widget.FloatingActionButton) view.findViewById(R.id.camera_button);
        cameraRollButton = (android.support.design.widget.FloatingActionButton) view.findViewById(R.id.camera_roll_button);
        pictureButton = (android.support.design.widget.FloatingActionButton) view.findViewById(R.id.picture_button);

        // The four clickable ids are required, because setOnClickListener on a null field throws
        // NullPointerException.
        backButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(View view) {
                // Hands over the ImageView field instead of the click argument, so the listener
                // receives the exact type.
                if (_holdrListener != null) _holdrListener.onBackButtonClick(backButton);
            }
        });
        cameraButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(View view) {
                if (_holdrListener != null) _holdrListener.onCameraButtonClick(cameraButton);
            }
        });
        cameraRollButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(View view) {
                if (_holdrListener != null) _holdrListener.onCameraRollButtonClick(cameraRollButton);
            }
        });
        pictureButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(View view) {
                if (_holdrListener != null) _holdrListener.onPictureButtonClick(pictureButton);
            }
        });
    }

    /**
     * Null until setListener is called; a later call replaces the earlier listener.
     */
    private Listener _holdrListener;

    public void setListener(Listener listener) {
        _holdrListener = listener;
    }

    /**
     * An implementer must supply all four methods. The three camera and picture callbacks match
     * the main-screen holder's Listener in name and type, but the two interfaces are separate
     * types.
     */
    public interface Listener {
        void onBackButtonClick(android.widget.ImageView view);
        void onCameraButtonClick(android.support.design.widget.FloatingActionButton view);
        void onCameraRollButtonClick(android.support.design.widget.FloatingActionButton view);
        void onPictureButtonClick(android.support.design.widget.FloatingActionButton view);
    }
}
