/*
 * Pages through an album with one zoomable PhotoView per picture, filled asynchronously by Glide
 * with a placeholder first. Each page view is created when the pager asks for it, added to the
 * container and used as its own page key, then removed when the pager discards the page. A tap
 * listener, scale type and page width can be supplied through the longer constructors. Page width
 * depends on the overlap flag.
 */
package com.welnenix.snapoint.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.welnenix.snapoint.R;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.ResultsResponse;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class GalleryPagerAdapter extends PagerAdapter {

    protected Context mContext;
    protected ResultsResponse<Picture> mAlbum;
    protected PhotoViewAttacher.OnPhotoTapListener mTapListener;
    protected int mResourceId;
    private boolean mOverlap;
    private ImageView.ScaleType mScaleType;
    private float mPageWidth;


    public GalleryPagerAdapter(Context context, ResultsResponse<Picture> album, int resource) {

        mAlbum = album;
        mContext = context;
        mResourceId = resource;
    }

    public GalleryPagerAdapter(Context context, ResultsResponse<Picture> album, int resource, PhotoViewAttacher.OnPhotoTapListener clickListener) {

        this(context, album, resource);
        mTapListener = clickListener;
    }

    /**
     * The constructors chain upward, so the shortest one leaves overlap off, the scale type null
     * (meaning FIT_CENTER) and no tap listener.
     */
    public GalleryPagerAdapter(Context context, ResultsResponse<Picture> album, int resource, PhotoViewAttacher.OnPhotoTapListener clickListener, boolean overlap, ImageView.ScaleType scaleType, float pageWidth) {
        this(context, album, resource, clickListener);

        mOverlap = overlap;
        mScaleType = scaleType;
        mPageWidth = pageWidth;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        Picture picture = mAlbum.get(position);

        PhotoView image = new PhotoView(mContext);
        image.setScaleType(
            mScaleType != null ?
                mScaleType :
                ImageView.ScaleType.FIT_CENTER
        );
        image.setClickable(true);
        image.setLayoutParams(
            new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        );
        // The view must be added to the container before it is returned, because the pager only
        // tracks the returned object.
        container.addView(image);

        Glide.with(mContext)
            .load(picture.getUrl())
            .fitCenter()
            .placeholder(R.drawable.placeholder)
            .animate(R.anim.abc_fade_in)
            .into(image);

        if (mTapListener != null) {
            image.setOnPhotoTapListener(mTapListener);
        }

        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mAlbum.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // Valid because instantiateItem returns the view itself as the page key.
        return v == o;
    }

    @Override
    public float getPageWidth(int position) {
        // Overlap off gives full-width pages. Overlap on with width 0 makes each page 90% wide, so
        // the next one peeks in, except the last page, which is full width. Overlap on with a
        // nonzero width uses that width for every page, e.g. 0.8f.
        return
            mOverlap ?
                mPageWidth == 0 ?
                    position == getCount() - 1 ?
                        1f :
                        .90f :
                    mPageWidth
                : 1f;
    }
}
