/*
 * Pairs a picture pager with a map, so that each selected page makes the map show that picture and
 * center on its location. The first setAlbum call builds the adapter and attaches the listener,
 * and later calls swap the items. In both cases setAlbum fires the selection by hand for the
 * visible page.
 */
package com.welnenix.snapoint.views.profile;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.adapters.ProfileGalleryPagerAdapter;
import com.welnenix.snapoint.holdr.Holdr_ViewAlbumMapViewPager;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.ResultsResponse;
import com.welnenix.snapoint.views.RotateYPageTransformer;
import com.welnenix.snapoint.views.tooltips.Tooltip;

public class AlbumMapViewPager extends FrameLayout {
	/**
	 * Read by the page listener, which is attached only after this is set, so onPageSelected never
	 * sees it null.
	 */
	private ResultsResponse<Picture> mAlbum;
	private ProfileGalleryPagerAdapter mPagerAdapter;

	/**
	 * Reapplies the rotate-Y transformer, built with the pager itself, on every measure pass.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mHoldr.profileViewPager.setPageTransformer(true, new RotateYPageTransformer(mHoldr.profileViewPager));
	}

	private Holdr_ViewAlbumMapViewPager mHoldr;

	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// The position indexes the album directly, so pages must follow album order.
			Picture picture = mAlbum.get(position);
			mHoldr.mapView.setPicture(picture);
			mHoldr.mapView.centerMapOnLocation(picture.getLocation(), true);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
	public AlbumMapViewPager(Context context) {
		super(context);
		init();
	}

	public AlbumMapViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AlbumMapViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * The map only displays: the location dot and all gestures are off, and the tooltip points up
	 * from it.
	 */
	private void init() {
		mHoldr = new Holdr_ViewAlbumMapViewPager(inflate(getContext(), R.layout.view_album_map_view_pager, this));
		mHoldr.mapView.enableMyLocation(false);
		mHoldr.mapView.enableAllGestures(false);

		mHoldr.mapPagerTooltip.setMode(Tooltip.Mode.UP);
		mHoldr.mapPagerTooltip.setAnchor(mHoldr.mapView);
	}
	/**
	 * A null album is ignored, leaving the current pages and map as they were.
	 */
	public void setAlbum(ResultsResponse<Picture> album, View.OnClickListener previewClickListener) {
		if(album != null) {
			mAlbum = album;

			if (mPagerAdapter == null) {
				mPagerAdapter = new ProfileGalleryPagerAdapter(getContext(), mAlbum, R.layout.item_profile_gallery, previewClickListener, .7f);
				mHoldr.profileViewPager.setAdapter(mPagerAdapter);
				mHoldr.profileViewPager.setOnPageChangeListener(mPageChangeListener);
				// Called by hand because the pager raises no page selected event for the first
				// page, which leaves the map unset otherwise; an empty album has no page to show.
				if (!mAlbum.isEmpty()) {
					mPageChangeListener.onPageSelected(0);
				}
			} else {
				mPagerAdapter.setItems(mAlbum);
				// The pager raises no event when its page stays, so the map is set to the picture
				// now on it.
				if (getCurrentItem() < mAlbum.size()) {
					mPageChangeListener.onPageSelected(getCurrentItem());
				}
			}
		}
	}
	/**
	 * The pager's page index, which also indexes mAlbum.
	 */
	public int getCurrentItem() {
		return mHoldr.profileViewPager.getCurrentItem();
	}
	public void setCurrentItem(int pos) {
		mHoldr.profileViewPager.setCurrentItem(pos);
	}
}
