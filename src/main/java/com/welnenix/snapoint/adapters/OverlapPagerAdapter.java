/*
 * Shows an album in pages of three pictures, one row layout per page, with each picture loaded
 * into its slot by Glide. Every page view is newly inflated, added to the container and returned
 * as its own page key, then removed on destroy. Each filled slot is tagged with its 1-based
 * picture number, so a shared click listener can tell which picture was tapped. Unless a fixed
 * page width is given, pages are 90% wide so the next page shows at the edge.
 */
package com.welnenix.snapoint.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welnenix.snapoint.R;
import com.welnenix.snapoint.model.Picture;

import java.util.Arrays;
import java.util.List;

public class OverlapPagerAdapter extends PagerAdapter {

    protected Context mContext;
    protected List<Picture> mAlbum;
    protected View.OnClickListener mOnClickListener;
    protected int mResourceId;
    private int mWidth;
    private int mHeight;
    private float mPageWidth = 0 ;


    public OverlapPagerAdapter(Context context, List<Picture> album, int resource) {

        mAlbum = album;
        mContext = context;
        mResourceId = resource;
    }

    public OverlapPagerAdapter(Context context, List<Picture> album, int resource, View.OnClickListener clickListener, float pageWidth) {

        mAlbum = album;
        mContext = context;
        mResourceId = resource;
        mOnClickListener = clickListener;
        mPageWidth = pageWidth;
    }

    public OverlapPagerAdapter(Context context, List<Picture> album, int resource, View.OnClickListener clickListener, int width, int height) {

        mAlbum = album;
        mContext = context;
        mResourceId = resource;
        mOnClickListener = clickListener;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {

        // The layout must contain the image views one, two and three, which fill the three slots
        // in that order.
        View rootView = LayoutInflater.from(mContext).inflate(mResourceId, null);
        ImageView image1 = (ImageView) rootView.findViewById(R.id.one);
        ImageView image2 = (ImageView) rootView.findViewById(R.id.two);
        ImageView image3 = (ImageView) rootView.findViewById(R.id.three);

        List<ImageView> images = Arrays.asList(image1, image2, image3);

        // Page p covers pictures 3p, 3p + 1 and 3p + 2. With 7 pictures, page 2 holds only picture
        // 6, and the other two slots are hidden.
        int index = position * 3;
        for( int i = 0; i < 3; i++) {

            if (index < mAlbum.size()) {
                Picture picture = mAlbum.get(index);

                Glide.with(mContext).load(picture.getUrl())
                        .placeholder(R.drawable.placeholder)
                        .animate(R.anim.abc_fade_in)
                        .centerCrop()
                        .into(images.get(i));

                // The tag is the picture's 1-based number, so picture index 6 carries tag 7.
                images.get(i).setTag(index + 1);

                if(mOnClickListener != null) {
                    images.get(i).setOnClickListener(mOnClickListener);
                }
            }
            else {
                // INVISIBLE keeps the empty slot's space, so the remaining images keep their
                // place. Views are never reused, so this never needs undoing.
                images.get(i).setVisibility(View.INVISIBLE);
            }

            index++;
        }

        container.addView(rootView);

        return rootView;
    }

    @Override
    public float getPageWidth(int position) {
        // Example: with the default width of 0, every page is 0.9 wide except the last, which is
        // 1. Any nonzero width is used for all pages.
        return
            mPageWidth == 0 ?
                position == getCount() - 1 ?
                    1f :
                    .9f :
                mPageWidth;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public synchronized int getCount() {
        // Rounds up to whole pages: 7 pictures give 7 / 3 + 1 = 3 pages, 6 give 2 and 0 give 0.
        return
            mAlbum.size() % 3 > 0 ?
                (mAlbum.size() / 3) + 1 :
                (mAlbum.size() / 3);
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }
}
