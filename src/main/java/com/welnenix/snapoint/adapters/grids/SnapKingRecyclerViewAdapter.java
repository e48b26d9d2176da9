/*
 * Shows pictures in a staggered grid led by a full-width king card at position 0, which carries
 * the uploader's name, comment count and votes, followed by picture cells. Items come from a
 * PaginationManager when one is given and from a plain list otherwise. While paging is unfinished,
 * the last position becomes a loading cell whose binding fetches the next page. The view type
 * chooses the layout, the holder and the listener. Each bind sets full span, then clears it for
 * picture cells and for a loading cell at an even position.
 */
package com.welnenix.snapoint.adapters.grids;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.welnenix.snapoint.R;
import com.welnenix.snapoint.content.PaginationManager;
import com.welnenix.snapoint.holdr.Holdr_ListItemLoading;
import com.welnenix.snapoint.holdr.Holdr_ListItemSnapKing;
import com.welnenix.snapoint.holdr.Holdr_ListItemSnapPointGrid;
import com.welnenix.snapoint.model.PagedResultsResponse;
import com.welnenix.snapoint.model.Picture;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SnapKingRecyclerViewAdapter extends GridRecyclerViewAdapter {

    /**
     * Type 0 is the king; getItemViewType's Math.min yields it only for position 0.
     */
    protected final int VIEW_TYPE_SNAP_KING = 0;
    protected static final int VIEW_TYPE_GRID = 1;
    protected static final int VIEW_TYPE_LOADING = 2;
    private List<Picture> mPictures;
    private Holdr_ListItemSnapPointGrid.Listener mGridListener;
    private Holdr_ListItemSnapKing.Listener mKingListener;
    private PaginationManager<Picture> mPaginationManager;

    public SnapKingRecyclerViewAdapter(Context context,
                                       Holdr_ListItemSnapPointGrid.Listener gridListener,
                                       Holdr_ListItemSnapKing.Listener kingListener,
                                       List<Picture> pictures,
                                       PaginationManager<Picture> paginationManager) {
        super(context);
        mGridListener = gridListener;
        mKingListener = kingListener;
        mPictures = pictures;
        mPaginationManager = paginationManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = inflateView(viewType, viewGroup);

        // Every branch below assigns the holder, so it is never returned as null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_SNAP_KING:
                Holdr_ListItemSnapKing king = new Holdr_ListItemSnapKing(v);
                holder = king;
                king.setListener(mKingListener);
                break;

            case VIEW_TYPE_LOADING:
                holder = new Holdr_ListItemLoading(v);
                break;

            default:
                Holdr_ListItemSnapPointGrid gridHolder = new Holdr_ListItemSnapPointGrid(v);
                gridHolder.setListener(mGridListener);
                holder = gridHolder;
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast requires a StaggeredGridLayoutManager; under any other layout manager it throws
        // ClassCastException.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        // Recycled params keep their old span, so full span is reset here on every bind.
        lp.setFullSpan(true);

        if (holder instanceof Holdr_ListItemSnapKing) {
            Picture pic = getPicture(position);
            Holdr_ListItemSnapKing kingHolder = (Holdr_ListItemSnapKing)holder;
            // The tag is the position, which is 0 for the king card.
            kingHolder.card.setTag(position);
            Glide.with(mContext)
                    .load(pic.getUrl())
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .animate(R.anim.abc_fade_in)
                    .into(kingHolder.image);
            // getTakenBy must not be null here, or the bind throws.
            kingHolder.username.setText(pic.getTakenBy().getUserName());
            kingHolder.numComments.setText(String.valueOf(pic.getNumComments()));
            kingHolder.votes.setText(String.format("%d+/%d-", pic.getUpVote(), pic.getDownVote()));
            // Full top padding because the king is the first row; the bottom padding is half,
            // matching the picture cells below it.
            kingHolder.root.setPadding(mPadding, mPadding, mPadding, mPadding / 2);
        } else if (holder instanceof Holdr_ListItemSnapPointGrid) {
            bindGridView(holder, getPicture(position), position);
            lp.setFullSpan(false);
        } else if (holder instanceof Holdr_ListItemLoading) {
            Holdr_ListItemLoading loadingHoldr = (Holdr_ListItemLoading)holder;
            loadingHoldr.gridLoadingSpinner.show();

            // The king takes its own row, so an even position here has an odd count of grid cells
            // before it, which would leave a half-filled row; the loading cell then takes the
            // free column and shows its image. Otherwise it spans the row.
            if (position % 2 == 0) {
                // Example: at position 4, picture cells 1 to 3 fill one row and half of the next,
                // and the loading cell completes that row.
                loadingHoldr.image.setVisibility(View.VISIBLE);
                lp.setFullSpan(false);
            } else {
                loadingHoldr.image.setVisibility(View.GONE);
            }

            // Every bind of the loading cell starts a request, including a rebind after a notify.
            fetchNextPage();
        }
        holder.itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        return mPaginationManager != null ? mPaginationManager.size() : mPictures.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: manager size 10 and not finished gives the king at 0, pictures at 1 to 8 and
        // loading at 9. With size 1 and not finished, position 0 is the loading cell, so no king
        // is shown. Without a manager, 0 is the king and every later position is a picture cell.
        return mPaginationManager != null
            && position == mPaginationManager.size() - 1
            && !mPaginationManager.isFinishedPaging()
                ? VIEW_TYPE_LOADING
                : Math.min(VIEW_TYPE_GRID, position);
    }

    @Override
    protected int getLayoutResource(int type) {
        int layout;
        switch (type) {
            case VIEW_TYPE_SNAP_KING:
                layout = R.layout.list_item_snap_king;
                break;

            case VIEW_TYPE_LOADING:
                layout = R.layout.list_item_loading;
                break;

            default:
                layout = R.layout.list_item_snap_point_grid;
                break;
        }

        return layout;
    }

    @Override
    protected int getLeftFactor() {
        // Any position % 1 is 0, so every picture cell gets full left padding and half right
        // padding.
        return 1;
    }

    /**
     * Affects what is shown only when no PaginationManager was given.
     */
    public void setPictures(List<Picture> pictures) {
        mPictures = pictures;
        notifyDataSetChanged();
    }

    /**
     * The page loads on the AsyncTask thread pool and is handled on the main thread. Success only
     * notifies, and the items are then reread through getPicture. On failure a toast is shown and
     * the loading cell remains, so it retries at its next bind.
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
                        Toast.makeText(mContext, "Problem fetching next page", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The manager, when set, takes priority over the plain list, matching getItemCount.
     */
    private Picture getPicture(int position) {
        return mPaginationManager != null ? mPaginationManager.getItem(position) : mPictures.get(position);
    }
}
