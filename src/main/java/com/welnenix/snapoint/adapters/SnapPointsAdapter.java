package com.welnenix.snapoint.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import java.util.List;

/**
 * Rows of the snap point chooser: one checkable name per point, in the order given. The base
 * class puts each name into the row's textViewResourceId view.
 */
public class SnapPointsAdapter extends ArrayAdapter<String> {

    private final int mTextViewResourceId;

    public SnapPointsAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
        mTextViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The ListView checks only a row that is itself Checkable, so the check mark of a name
        // nested in the row is set here from the list's choice; setItemChecked re-lays the list
        // out, which brings every row back through here. No click listener is put on the row:
        // the list's own item click must get the taps.
        ((CheckedTextView) view.findViewById(mTextViewResourceId))
                .setChecked(((ListView) parent).isItemChecked(position));
        return view;
    }
}
