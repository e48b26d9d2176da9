/*
 * Renders search results in the ArrayAdapter's row layout. The superclass fills or reuses the row;
 * then the entity_icon view gets an icon chosen by the result's entity, and the text view with id
 * text is set from getText. When that id is the textViewResourceId, this overrides the toString
 * text the superclass wrote.
 */
package com.welnenix.snapoint.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.model.SearchResult;

import java.util.List;

public class SearchAdapter extends ArrayAdapter<SearchResult> {

    public SearchAdapter(Context context, int resource, int textViewResourceId, List<SearchResult> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        SearchResult result = getItem(position);
        ImageView entityIcon = (ImageView)view.findViewById(R.id.entity_icon);

        // Any entity other than SNAPPOINT, including null, falls to the user icon.
        if (result.getEntity() == SearchResult.Entity.SNAPPOINT) {
            entityIcon.setImageResource(R.drawable.ic_snap_point);
        } else {
            entityIcon.setImageResource(R.drawable.ic_search_user);
        }

        TextView entityText = (TextView)view.findViewById(R.id.text);
        entityText.setText(getItem(position).getText());

        return view;
    }
}
