/*
 * Holds the views of one user row in a RecyclerView, found by id once in the constructor. Taps on
 * the root, the follow button and the following button each go to a separate Listener method. Each
 * handler passes back the tapped view, so one listener can serve many rows.
 */
package com.welnenix.snapoint.holdr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.textviews.IdealSansBookItalicTextView;
import com.welnenix.snapoint.views.textviews.TungstenBookTextView;
import com.welnenix.snapoint.views.textviews.TungstenCondensedMediumTextView;

public class Holdr_ListItemFfSnappointer extends RecyclerView.ViewHolder {
    public static final int LAYOUT = R.layout.list_item_ff_snappointer;

    public LinearLayout root;
    public ImageView image;
    public TungstenBookTextView fullName;
    public IdealSansBookItalicTextView username;
    public TungstenCondensedMediumTextView followButton;
    public TungstenCondensedMediumTextView followingButton;

    /**
     * All three click handlers share this field and read it on every tap; until setListener is
     * called with a non-null value, every tap is ignored.
     */
    private Listener _holdrListener;
    /**
     * Each method receives the tapped view itself, not a position, so the callback does not say
     * which row it came from.
     */
    public static interface Listener {
        public void onRootClick(LinearLayout root);
        public void onFollowButtonClick(TungstenCondensedMediumTextView followButton);
        public void onFollowingButtonClick(TungstenCondensedMediumTextView followingButton);

    }

    public Holdr_ListItemFfSnappointer(View view) {
        super(view);
        this.root = (LinearLayout)view.findViewById(R.id.root);
        this.image = (ImageView)view.findViewById(R.id.image);
        this.fullName = (TungstenBookTextView)view.findViewById(R.id.full_name);
        this.username = (IdealSansBookItalicTextView)view.findViewById(R.id.username);
        this.followButton = (TungstenCondensedMediumTextView)view.findViewById(R.id.follow_button);
        this.followingButton = (TungstenCondensedMediumTextView)view.findViewById(R.id.following_button);

        this.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) {
                    _holdrListener.onRootClick(root);
                }
            }
        });
        // Both followButton and followingButton get handlers here, so neither id may be missing
        // from the layout, or this constructor throws a NullPointerException.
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

    }

    public void setListener(Listener listener) {
        _holdrListener = listener;
    }
}
