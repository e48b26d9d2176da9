/*
 * Shows pictures in a staggered grid, taken from a PaginationManager when one is given and from a
 * plain list otherwise. While paging is unfinished, the last position renders as a loading cell,
 * and binding it starts fetchNextPage. A successful fetch notifies the adapter, and the count and
 * items are then read again from the manager. Picture cells span one column; every other cell
 * spans the full row.
 */
package com.welnenix.snapoint.adapters.grids;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.content.PaginationManager;
import com.welnenix.snapoint.holdr.Holdr_ListItemLoading;
import com.welnenix.snapoint.holdr.Holdr_ListItemSnapPointGrid;
import com.welnenix.snapoint.model.PagedResultsResponse;
import com.welnenix.snapoint.model.Picture;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NormalGridRecyclerViewAdapter extends GridRecyclerViewAdapter {

    /**
     * View types returned by getItemViewType; getLayoutResource and onCreateViewHolder map them to
     * layout and holder.
     */
    protected static final int VIEW_TYPE_GRID = 0;
    protected static final int VIEW_TYPE_LOADING = 1;
    /**
     * When non-null, this takes priority over mPictures for the count and the items.
     */
    protected PaginationManager<Picture> mPaginationManager;
    private List<Picture> mPictures;
    private Holdr_ListItemSnapPointGrid.Listener mGridListener;

    public NormalGridRecyclerViewAdapter(Context context,
                                         Holdr_ListItemSnapPointGrid.Listener gridListener,
                                         List<Picture> pictures,
                                         PaginationManager<Picture> paginationManager) {
        super(context);
        mGridListener = gridListener;
        mPictures = pictures;
        mPaginationManager = paginationManager;
    }

    @Override
    public int getItemCount() {
        return mPaginationManager != null ? mPaginationManager.size() : mPictures.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = inflateView(viewType, viewGroup);

        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_LOADING:
                holder = new Holdr_ListItemLoading(v);
                break;

            default:
                Holdr_ListItemSnapPointGrid gridHolder = new Holdr_ListItemSnapPointGrid(v);
                holder = gridHolder;
                // One listener serves all cells, so it is set once at creation; the clicked cell
                // is identified by its card tag.
                gridHolder.setListener(mGridListener);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast requires a StaggeredGridLayoutManager; under any other layout manager it throws
        // ClassCastException.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        // Recycled params keep their old span, so full span is set on every bind and cleared only
        // for picture cells.
        lp.setFullSpan(true);

        if (holder instanceof Holdr_ListItemSnapPointGrid) {
            bindGridView(holder, mPaginationManager != null
                    ? mPaginationManager.getItem(position)
                    : mPictures.get(position), position);
            lp.setFullSpan(false);
        } else if (holder instanceof Holdr_ListItemLoading) {
            Holdr_ListItemLoading loadingHolder = (Holdr_ListItemLoading)holder;
            loadingHolder.gridLoadingSpinner.show();
            // Every bind of the loading cell starts a request, including a rebind after a notify.
            fetchNextPage();
        }
        // Reapplying the params makes the span change take effect.
        holder.itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: manager size 21 and not finished gives picture cells at 0 to 19 and the loading
        // cell at 20. Once paging is finished, all 21 are picture cells. Without a manager every
        // position is a picture cell.
        return mPaginationManager != null
                && position == mPaginationManager.size() - 1
                && !mPaginationManager.isFinishedPaging()
                    ? VIEW_TYPE_LOADING
                    : VIEW_TYPE_GRID;
    }

    @Override
    protected int getLeftFactor() {
        // Even positions take left-column padding in bindGridView.
        return 2;
    }

    @Override
    protected int getLayoutResource(int type) {
        // The grid layout is the default, so any type other than loading inflates it.
        int layout = R.layout.list_item_snap_point_grid;
        switch (type) {
            case VIEW_TYPE_LOADING:
                layout = R.layout.list_item_loading;
                break;
        }

        return layout;
    }

    /**
     * Affects what is shown only when no PaginationManager was given.
     */
    public void setPictures(List<Picture> pictures) {
        mPictures = pictures;
        notifyDataSetChanged();
    }

    /**
     * The page is loaded on the AsyncTask thread pool and the result is delivered on the main
     * thread, so notifyDataSetChanged runs on the UI thread. The result object is not used; the
     * new items are read through the manager. On error a toast is shown and the loading cell
     * stays, so its next bind requests the page again.
     */
    private void fetchNextPage() {
        mPaginationManager.getNextPage()
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PagedResultsResponse<Picture>>() {
                    @Override
                    public void call(PagedResultsResponse<Picture> pictures) {
                        notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(mContext, "Problem fetching pictures", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
