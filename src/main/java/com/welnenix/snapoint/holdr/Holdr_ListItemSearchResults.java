/*
 * Looks up the icon and text view of one search-result row once, in the constructor, and keeps
 * them in public fields so callers can set them directly.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ListItemSearchResults extends Holdr {
    public static final int LAYOUT = R.layout.list_item_search_results;

    public ImageView entityIcon;
    public TextView text;

    public Holdr_ListItemSearchResults(View view) {
        super(view);
        this.entityIcon = (ImageView)view.findViewById(R.id.entity_icon);
        this.text = (TextView)view.findViewById(R.id.text);
    }
}
