/*
 * Holds the card, image, username, vote count, comment count and overlay of one snap-king entry in
 * a RecyclerView, found by id in the constructor. Only the card gets a click handler, which passes
 * the tapped CardView to the Listener.
 */
package com.welnenix.snapoint.holdr;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnenix.snapoint.R;

public class Holdr_ListItemSnapKing extends RecyclerView.ViewHolder {
    public static final int LAYOUT = R.layout.list_item_snap_king;

    public FrameLayout root;
    public CardView card;
    public ImageView image;
    public TextView username;
    public TextView votes;
    public TextView numComments;
    public View overlay;

    private Listener _holdrListener;
    public static interface Listener {
        public void onCardClick(CardView card);

    }

    public Holdr_ListItemSnapKing(View view) {
        super(view);
        this.root = (FrameLayout)view.findViewById(R.id.root);
        this.card = (CardView)view.findViewById(R.id.card);
        this.image = (ImageView)view.findViewById(R.id.image);
        this.username = (TextView)view.findViewById(R.id.username);
        this.votes = (TextView)view.findViewById(R.id.votes);
        this.numComments = (TextView)view.findViewById(R.id.num_comments);
        // overlay is kept as a plain View with no cast, so the layout may use any view type for
        // it.
        this.overlay = view.findViewById(R.id.overlay);

        // The listener is read when the tap happens, so a listener set after binding is used, and
        // a null one makes the tap do nothing.
        this.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) {
                    _holdrListener.onCardClick(card);
                }
            }
        });

    }

    public void setListener(Listener listener) {
        _holdrListener = listener;
    }
}
