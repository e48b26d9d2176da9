/*
 * Keeps the root layout and name text view of one place-search result row, found by id in the
 * constructor, and sends taps on the root to the current Listener.
 */
package com.welnenix.snapoint.holdr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.textviews.IdealSansLightTextView;

public class Holdr_ListItemGooglePlacesResult extends RecyclerView.ViewHolder {
    public static final int LAYOUT = R.layout.list_item_google_places_result;

    public LinearLayout root;
    public IdealSansLightTextView name;

    private Listener _holdrListener;
    public static interface Listener {
        public void onRootClick(LinearLayout root);

    }

    public Holdr_ListItemGooglePlacesResult(View view) {
        super(view);
        this.root = (LinearLayout)view.findViewById(R.id.root);
        this.name = (IdealSansLightTextView)view.findViewById(R.id.name);

        // The handler checks _holdrListener on every tap, so setListener may be called before or
        // after the view is bound; with no listener the tap does nothing.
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
