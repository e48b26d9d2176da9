package com.welnenix.snapoint.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Rows of the snap point chooser: one checkable name per point, in the order given. The row
 * itself is the checkable view, so the list's own choice shows as its check mark.
 */
public class SnapPointsAdapter extends ArrayAdapter<String> {

    public SnapPointsAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
        // resource must be a checkable row layout; each name goes into its textViewResourceId
        // view.
        super(context, resource, textViewResourceId, objects);
    }
}
