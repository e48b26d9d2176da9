/*
 * Wraps a RecyclerView row that holds a single checkable user text view and sends taps on it to
 * the current Listener.
 */
package com.welnenix.snapoint.holdr;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.textviews.IdealSansBookItalicCheckedTextView;

public class Holdr_ListItemShowUser extends RecyclerView.ViewHolder {
    public static final int LAYOUT = R.layout.list_item_show_user;

    public IdealSansBookItalicCheckedTextView user;

    private Listener _holdrListener;
    public static interface Listener {
        public void onUserClick(IdealSansBookItalicCheckedTextView user);

    }

    public Holdr_ListItemShowUser(View view) {
        super(view);
        this.user = (IdealSansBookItalicCheckedTextView)view.findViewById(R.id.user);

        // The handler only passes on the user view; any change to its checked state is left to the
        // listener. A tap before setListener is called, or after it is set to null, is ignored.
        this.user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) {
                    _holdrListener.onUserClick(user);
                }
            }
        });

    }

    public void setListener(Listener listener) {
        _holdrListener = listener;
    }
}
