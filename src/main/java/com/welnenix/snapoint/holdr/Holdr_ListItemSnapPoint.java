/*
 * Wraps one snap-point list item, finds its checkable text view by id, and sends taps on it to a
 * Listener set through setListener.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.textviews.IdealSansBookItalicCheckedTextView;

import me.tatarka.holdr.Holdr;

public class Holdr_ListItemSnapPoint extends Holdr {
    public static final int LAYOUT = R.layout.list_item_snap_point;

    public IdealSansBookItalicCheckedTextView snapPoint;

    private Listener _holdrListener;
    public static interface Listener {
        public void onSnapPointClick(IdealSansBookItalicCheckedTextView snapPoint);

    }

    public Holdr_ListItemSnapPoint(View view) {
        super(view);
        this.snapPoint = (IdealSansBookItalicCheckedTextView)view.findViewById(R.id.snap_point);

        // Taps before setListener, or after the listener is set to null, are dropped; each tap
        // passes the same snapPoint view found at construction.
        this.snapPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) {
                    _holdrListener.onSnapPointClick(snapPoint);
                }
            }
        });
    }

    public void setListener(Listener listener) {
        _holdrListener = listener;
    }
}
