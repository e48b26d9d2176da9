/*
 * Builds ViewPager pages for an album of pictures, one ProfileGalleryItem per position showing the
 * SnapPoint name, comment count, votes and a Glide-loaded image. Each page is recorded in mViewMap
 * from instantiateItem until destroyItem, so getViewAtPosition can reach only pages that are
 * currently attached. One click listener is shared by every page's overlay, and the page is told
 * apart by the position stored as the overlay's tag. setItems swaps the album and notifies the
 * pager.
 */
package com.welnenix.snapoint.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.welnenix.snapoint.R;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.ResultsResponse;
import com.welnenix.snapoint.views.ProfileGalleryItem;

public class ProfileGalleryPagerAdapter extends PagerAdapter {

    protected Context mContext;
    protected ResultsResponse<Picture> mAlbum;
    protected int mResourceId;
    protected View.OnClickListener mOnClickListener;
    /**
     * Pages currently attached, keyed by adapter position; entries are added in instantiateItem
     * and removed in destroyItem.
     */
    private SparseArray<ProfileGalleryItem> mViewMap;
    private float mPageWidth;

    public ProfileGalleryPagerAdapter(Context context, ResultsResponse<Picture> album, int resourceId, View.OnClickListener clickListener, float pageWidth) {
        mAlbum = album;
        mContext = context;
        mResourceId = resourceId;
        mPageWidth = pageWidth;
        mOnClickListener = clickListener;
        mViewMap = new SparseArray<>();
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        final Picture picture = mAlbum.get(position);
        ProfileGalleryItem item = new ProfileGalleryItem(mContext);
        item.getSnapPointName().setText(picture.getSnapPointName());
        item.getNumComments().setText(String.valueOf(picture.getNumComments()));
        // Example: 5 up votes and 2 down votes give "5+/2-".
        item.getVotes().setText(String.format("%d+/%d-", picture.getUpVote(), picture.getDownVote()));
        item.getItemOverlay().setClickable(true);
        // The shared listener reads this tag to learn which page was clicked, because the same
        // listener instance serves every page.
        item.getItemOverlay().setTag(position);

        container.addView(item);
        Glide.with(mContext)
                .load(picture.getUrl())
                .centerCrop()
                .placeholder(R.drawable.placeholder)
                .animate(R.anim.abc_fade_in)
                .into(item.getImage());

        // With a null listener the overlay is still clickable but has no handler.
        if (mOnClickListener != null) {
            item.getItemOverlay().setOnClickListener(mOnClickListener);
        }

        mViewMap.put(position, item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View) obj);
        // Removing by position means getViewAtPosition returns null for this page from now on.
        mViewMap.remove(position);
    }

    @Override
    public int getCount() {
        return mAlbum.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so identity is the whole test.
        return view == o;
    }

    @Override
    public float getPageWidth(int position) {
        // With more than one picture a page takes the width given at construction, so the edge of
        // the next page shows; a single picture fills the full width.
        return getCount() > 1 ? mPageWidth : 1f;
    }

    /**
     * Returns null for any position whose page has not been instantiated or has already been
     * destroyed.
     */
    public ProfileGalleryItem getViewAtPosition(int position) {
        return mViewMap.get(position);
    }

    public void setItems(ResultsResponse<Picture> pictures) {
        mAlbum = pictures;
        notifyDataSetChanged();
    }
}
