/*
 * Wraps one contact row for a RecyclerView. The constructor finds its four child views by id and
 * stores them in public fields, then sends taps on the root layout to whichever Listener was set
 * last.
 */
package com.welnenix.snapoint.holdr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.textviews.TungstenBookTextView;
import com.welnenix.snapoint.views.textviews.TungstenCondensedMediumTextView;

public class Holdr_ListItemFfContact extends RecyclerView.ViewHolder {
    public static final int LAYOUT = R.layout.list_item_ff_contact;

    public LinearLayout root;
    public ImageView image;
    public TungstenBookTextView fullName;
    /**
     * This view is found but gets no click handler here; only root forwards taps.
     */
    public TungstenCondensedMediumTextView inviteButton;

    /**
     * Read when a tap happens rather than at construction, so a listener set or replaced after
     * binding still receives taps; while it is null, taps on the root are dropped.
     */
    private Listener _holdrListener;
    public static interface Listener {
        public void onRootClick(LinearLayout root);

    }

    public Holdr_ListItemFfContact(View view) {
        super(view);
        this.root = (LinearLayout)view.findViewById(R.id.root);
        this.image = (ImageView)view.findViewById(R.id.image);
        this.fullName = (TungstenBookTextView)view.findViewById(R.id.full_name);
        this.inviteButton = (TungstenCondensedMediumTextView)view.findViewById(R.id.invite_button);

        this.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) {
                    _holdrListener.onRootClick(root);
                }
            }
        });

    }

    public void setListener(Listener listener) {
        _holdrListener = listener;
    }
}
