/*
 * Holds the image and spinner of a loading row in a RecyclerView, looked up once by id in the
 * constructor; it registers no click handlers and has no listener.
 */
package com.welnenix.snapoint.holdr;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.DefaultSpinner;
import com.welnenix.snapoint.views.SquareImageView;

public class Holdr_ListItemLoading extends RecyclerView.ViewHolder {
    public static final int LAYOUT = R.layout.list_item_loading;

    public SquareImageView image;
    public DefaultSpinner gridLoadingSpinner;

    public Holdr_ListItemLoading(View view) {
        super(view);
        this.image = (SquareImageView)view.findViewById(R.id.image);
        this.gridLoadingSpinner = (DefaultSpinner)view.findViewById(R.id.grid_loading_spinner);
    }
}
