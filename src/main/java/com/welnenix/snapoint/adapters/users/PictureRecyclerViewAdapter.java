/*
 * Reuses the points adapter but never shows the highlighted first row: every position is a grid
 * row except the trailing loading row while more pages remain.
 */
package com.welnenix.snapoint.adapters.users;

import android.content.Context;

import com.welnenix.snapoint.content.PaginationManager;
import com.welnenix.snapoint.holdr.Holdr_ListItemSnapPointGrid;
import com.welnenix.snapoint.model.Picture;

import java.util.List;

public class PictureRecyclerViewAdapter extends com.welnenix.snapoint.adapters.points.PictureRecyclerViewAdapter {


    public PictureRecyclerViewAdapter(Context context, List<Picture> pictures, int galleryType, Holdr_ListItemSnapPointGrid.Listener listener,
                                      PaginationManager<Picture> paginationManager) {
        super(context, pictures, galleryType, listener, paginationManager);
    }

    @Override
    public int getItemViewType(int position) {
        // Unlike the parent, this uses the manager without a null check, so this adapter needs a
        // non-null pagination manager.
        if (position == mPaginationManager.size() - 1 && !mPaginationManager.isFinishedPaging()) {
            // last item in the list and pagination is activated
            return VIEW_TYPE_LOADING;
        }
        return VIEW_TYPE_GRID;
    }
}
