/*
 * Binds pictures into a RecyclerView, taking each one from a PaginationManager when one is given
 * and from the plain list otherwise. getItemViewType picks the row kind, onCreateViewHolder
 * inflates the matching layout through getLayoutResource and attaches listeners, and
 * onBindViewHolder fills the row with Glide and text. While the manager reports more pages, the
 * last position becomes a loading row. Binding that row starts fetchNextPage, which loads on a
 * background pool and redraws the whole list on the main thread when the page arrives.
 */
package com.welnenix.snapoint.adapters.points;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.welnenix.snapoint.model.PointProfilePictureInfo;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PictureRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The view type numbers matter: getItemViewType relies on SNAP_KING being 0 and GRID being 1
     * when it returns Math.min(1, position).
     */
    protected final int VIEW_TYPE_SNAP_KING = 0;
    protected static final int VIEW_TYPE_GRID = 1;
    protected static final int VIEW_TYPE_LOADING = 2;

    private Context mContext;
    private List<Picture> mPictures;
    private Holdr_ListItemSnapPointGrid.Listener mListener;
    private Holdr_ListItemSnapKing.Listener mKingListener;
    /**
     * Gallery type 0 turns on the highlighted first row, and the value is also stored in every
     * card tag.
     */
    private int mGalleryType;
    /**
     * May be null; then mPictures is the only data source and no loading row or paging happens.
     */
    protected PaginationManager<Picture> mPaginationManager;

    public PictureRecyclerViewAdapter(Context context, List<Picture> pictures, int galleryType,
                                      Holdr_ListItemSnapPointGrid.Listener listener,
                                      Holdr_ListItemSnapKing.Listener kingListener,
                                      PaginationManager<Picture> paginationManager) {
        mContext = context;
        mPictures = pictures;
        mGalleryType = galleryType;
        mListener = listener;
        mKingListener = kingListener;
        mPaginationManager = paginationManager;
    }

    public PictureRecyclerViewAdapter(Context context, List<Picture> pictures, int galleryType,
                                      Holdr_ListItemSnapPointGrid.Listener listener,
                                      PaginationManager<Picture> paginationManager) {
        // Passes a null king listener, so king rows built by this adapter get no listener.
        this(context, pictures, galleryType, listener, null, paginationManager);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = inflateView(viewType, parent);

        RecyclerView.ViewHolder holdr;
        switch (viewType) {
            case VIEW_TYPE_SNAP_KING:
                holdr = new Holdr_ListItemSnapKing(v);
                ((Holdr_ListItemSnapKing) holdr).setListener(mKingListener);
                break;
            case VIEW_TYPE_LOADING:
                holdr = new Holdr_ListItemLoading(v);
                break;
            case VIEW_TYPE_GRID:
            // Unknown view types fall back to the grid row, matching the fallback in
            // getLayoutResource.
            default:
                holdr = new Holdr_ListItemSnapPointGrid(v);
                ((Holdr_ListItemSnapPointGrid) holdr).setListener(mListener);
                break;
        }
        return holdr;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof Holdr_ListItemSnapKing) {
            Picture pic;
            if (mPaginationManager != null) {
                pic = mPaginationManager.getItem(position);
            } else {
                pic = mPictures.get(position);
            }
            Holdr_ListItemSnapKing kingHoldr = (Holdr_ListItemSnapKing) holder;
            // The tag carries the gallery type and adapter position, so code that later reads the
            // card's tag can find which picture it shows.
            kingHoldr.card.setTag(new PointProfilePictureInfo(mGalleryType, position));
            Glide.with(mContext)
                    .load(pic.getUrl())
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .animate(R.anim.abc_fade_in)
                    .into(kingHoldr.image);

            kingHoldr.username.setText(pic.getTakenBy().getUserName());
            kingHoldr.numComments.setText(String.valueOf(pic.getNumComments()));
            // Votes show as up and down counts, e.g. 12 up and 3 down gives "12+/3-".
            kingHoldr.votes.setText(String.format("%d+/%d-", pic.getUpVote(), pic.getDownVote()));
        } else if (holder instanceof Holdr_ListItemLoading) {
            Holdr_ListItemLoading loading = (Holdr_ListItemLoading) holder;
            // Binding the loading row is what triggers the next page request, and it does so every
            // time this row is bound.
            loading.gridLoadingSpinner.show();

            // fetch another page
            fetchNextPage();

        } else {
            Picture picture = mPaginationManager != null ? mPaginationManager.getItem(position) : mPictures.get(position);
            Holdr_ListItemSnapPointGrid gridHoldr = (Holdr_ListItemSnapPointGrid) holder;
            gridHoldr.setListener(mListener);
            gridHoldr.card.setTag(new PointProfilePictureInfo(mGalleryType, position));
            Glide.with(mContext)
                    .load(picture.getUrl())
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .animate(R.anim.abc_fade_in)
                    .into(gridHoldr.image);
        }
    }

    @Override
    public int getItemCount() {
        return mPaginationManager != null ? mPaginationManager.size() : mPictures.size();
    }

    @Override
    public int getItemViewType(int position) {

        // With paging active, e.g. a size of 10 and more pages left, position 9 returns the
        // loading type instead of a picture row.
        if (mPaginationManager != null && position == getItemCount() - 1 && !mPaginationManager.isFinishedPaging()) {
            // last item in the list and pagination is activated
            return VIEW_TYPE_LOADING;
        }

        // Gallery type 0: position 0 gives 0 (snap king) and any later position gives 1 (grid),
        // e.g. position 4 gives min(1, 4) = 1.
        if (mGalleryType == 0) {
            return Math.min(1, position);
        }
        return VIEW_TYPE_GRID;
    }

    public void setItems(PagedResultsResponse<Picture> results) {
        // Needs a non-null pagination manager; the list is replaced and the manager is seeded with
        // the same first page before the full redraw.
        mPictures = results.getResults();
        mPaginationManager.setFirstResult(results);
        notifyDataSetChanged();
    }

    /**
     * Inflates without attaching, so the RecyclerView adds the row itself; subclasses can override
     * this or getLayoutResource.
     */
    protected View inflateView(int type, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(getLayoutResource(type), parent, false);
    }

    protected int getLayoutResource(int viewType) {
        switch (viewType) {
            case VIEW_TYPE_SNAP_KING:
                return R.layout.list_item_snap_king;
            case VIEW_TYPE_LOADING:
                return R.layout.list_item_loading;
            case VIEW_TYPE_GRID:
            default:
                return R.layout.list_item_snap_point_grid;
        }
    }

    private void fetchNextPage() {
        if (mPaginationManager != null) {
            // Work runs on the AsyncTask thread pool and results come back on the main thread,
            // where notifyDataSetChanged and Toast must run. The returned page is not used
            // directly; the redraw reads the manager again.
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
                            // A failure only shows a short toast; the loading row stays, and a
                            // later bind of it requests the page again.
                            Toast.makeText(mContext, "Problem fetching next page", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
}
