/*
 * Holds the cover image, overlay and title of one photo-challenge row in a RecyclerView, found by
 * id in the constructor. Taps are taken by the overlay view, not the cover photo, and passed to
 * the Listener set through setListener.
 */
package com.welnenix.snapoint.holdr;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.PhotoChallengeCoverImageView;
import com.welnenix.snapoint.views.textviews.TungstenCondensedBookTextView;

public class Holdr_ListItemPhotoChallenge extends RecyclerView.ViewHolder {
    public static final int LAYOUT = R.layout.list_item_photo_challenge;

    public PhotoChallengeCoverImageView coverPhoto;
    public View imageOverlay;
    public TungstenCondensedBookTextView title;

    private Listener _holdrListener;
    public static interface Listener {
        public void onImageOverlayClick(View imageOverlay);

    }

    public Holdr_ListItemPhotoChallenge(View view) {
        super(view);
        this.coverPhoto = (PhotoChallengeCoverImageView)view.findViewById(R.id.cover_photo);
        this.imageOverlay = view.findViewById(R.id.image_overlay);
        this.title = (TungstenCondensedBookTextView)view.findViewById(R.id.title);

        // The overlay is found as a plain View, so any view type works here; the handler reads the
        // listener on each tap and skips the call while it is null.
        this.imageOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) {
                    _holdrListener.onImageOverlayClick(imageOverlay);
                }
            }
        });

    }

    public void setListener(Listener listener) {
        _holdrListener = listener;
    }
}
