/*
 * Binds the photo-challenges list layout to typed fields and forwards clicks on backButton, its
 * only clickable view, to a Listener. The constructor resolves and casts each id under the given
 * root. The handler checks _holdrListener on each click, so clicks before setListener, or after
 * setListener(null), are ignored. challengesList and challengesLoading are exposed for the caller
 * to populate and show or hide.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityPhotoChallenges extends Holdr {
    public static final int LAYOUT = R.layout.activity_photo_challenges;

    public android.support.design.widget.AppBarLayout appBarLayout;
    public android.support.design.widget.CollapsingToolbarLayout collapsingLayout;
    public android.widget.LinearLayout topContainer;
    public android.widget.ImageView topImage;
    public android.support.v7.widget.Toolbar toolbar;
    public android.widget.ImageView backButton;
    public android.widget.ImageView toolbarThumbnail;
    public com.welnenix.snapoint.views.textviews.TungstenCondensedBookTextView title;
    public android.support.v7.widget.RecyclerView challengesList;
    public com.welnenix.snapoint.views.DefaultSpinner challengesLoading;

    public Holdr_ActivityPhotoChallenges(View view) {
        super(view);
        appBarLayout = (android.support.design.widget.AppBarLayout) view.findViewById(R.id.app_bar_layout);
        collapsingLayout = (android.support.design.widget.CollapsingToolbarLayout) view.findViewById(R.id.collapsing_layout);
        topContainer = (android.widget.LinearLayout) view.findViewById(R.id.top_container);
        topImage = (android.widget.ImageView) view.findViewById(R.id.top_image);
        toolbar = (android.support.v7.widget.Toolbar) view.findViewById(R.id.toolbar);
        backButton = (android.widget.ImageView) view.findViewById(R.id.back_button);
        toolbarThumbnail = (android.widget.ImageView) view.findViewById(R.id.toolbar_thumbnail);
        title = (com.welnenix.snapoint.views.textviews.TungstenCondensedBookTextView) view.findViewById(R.id.title);
        challengesList = (android.support.v7.widget.RecyclerView) view.findViewById(R.id.challenges_list);
        // If the back_button id were missing, backButton would be null and the handler
        // registration below would throw NullPointerException.
        challengesLoading = (com.welnenix.snapoint.views.DefaultSpinner) view.findViewById(R.id.challenges_loading);

        backButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(View view) {
                if (_holdrListener != null) _holdrListener.onBackButtonClick(backButton);
            }
        });
    }

    /**
     * A single listener slot; each setListener call replaces the previous value.
     */
    private Listener _holdrListener;

    public void setListener(Listener listener) {
        _holdrListener = listener;
    }

    public interface Listener {
        void onBackButtonClick(android.widget.ImageView view);
    }
}
