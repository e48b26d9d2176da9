/*
 * Base for the picture-grid adapters. It holds the context and a padding of three dp, inflates
 * rows from the layout a subclass picks in getLayoutResource, and binds a picture cell with its
 * position tag, a Glide image and padding by column. Subclasses choose which positions take
 * left-column padding through getLeftFactor.
 */
package com.welnenix.snapoint.adapters.grids;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.welnenix.snapoint.R;
import com.welnenix.snapoint.holdr.Holdr_ListItemSnapPointGrid;
import com.welnenix.snapoint.model.Picture;

public abstract class GridRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    int mPadding;

    public GridRecyclerViewAdapter(Context context) {
        mContext = context;
        // getDimension returns pixels as a float; the cast truncates, e.g. 4.5 px becomes 4.
        mPadding = (int)mContext.getResources().getDimension(R.dimen.three_dp);
    }

    protected View inflateView(int viewType, ViewGroup viewGroup) {
        return LayoutInflater.from(mContext).inflate(getLayoutResource(viewType), viewGroup, false);
    }

    protected void bindGridView(RecyclerView.ViewHolder viewHolder, final Picture picture, int position) {
        Holdr_ListItemSnapPointGrid holdr = (Holdr_ListItemSnapPointGrid)viewHolder;
        // The position tag lets the shared grid listener tell which cell was clicked.
        holdr.card.setTag(position);
        Glide.with(mContext)
                .load(picture.getUrl())
                .centerCrop()
                .placeholder(R.drawable.placeholder)
                .animate(R.anim.abc_fade_in)
                .into(holdr.image);

        // Example with factor 2: positions 0, 2 and 4 get full left and half right padding, and
        // odd positions the reverse. With mPadding 4, the two halves meet as a 2 + 2 px gap
        // between columns.
        if (position % getLeftFactor() == 0) {
            holdr.root.setPadding(mPadding, 0, mPadding / 2, mPadding / 2);
        } else {
            holdr.root.setPadding(mPadding / 2, 0, mPadding, mPadding / 2);
        }
    }

    abstract int getLayoutResource(int type);
    abstract int getLeftFactor();
}
