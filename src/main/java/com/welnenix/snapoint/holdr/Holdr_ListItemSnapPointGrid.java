/*
 * Holds the root, card, square image and overlay of one grid cell in a RecyclerView, found by id
 * once in the constructor, and sends card taps to the current Listener.
 */
package com.welnenix.snapoint.holdr;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.SquareImageView;

public class Holdr_ListItemSnapPointGrid extends RecyclerView.ViewHolder {
    public static final int LAYOUT = R.layout.list_item_snap_point_grid;

    public FrameLayout root;
    public CardView card;
    public SquareImageView image;
    public View overlay;

    private Listener _holdrListener;
    public static interface Listener {
        public void onCardClick(CardView card);

    }

    public Holdr_ListItemSnapPointGrid(View view) {
        super(view);
        this.root = (FrameLayout)view.findViewById(R.id.root);
        this.card = (CardView)view.findViewById(R.id.card);
        this.image = (SquareImageView)view.findViewById(R.id.image);
        // overlay is kept as a plain View, so no cast can fail for it; root, card and image are
        // cast and must match their types in the layout.
        this.overlay = view.findViewById(R.id.overlay);

        this.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) {
                    _holdrListener.onCardClick(card);
                }
            }
        });

    }

    /**
     * Replaces the listener that the card handler reads on each tap; passing null stops taps from
     * being passed on.
     */
    public void setListener(Listener listener) {
        _holdrListener = listener;
    }
}
