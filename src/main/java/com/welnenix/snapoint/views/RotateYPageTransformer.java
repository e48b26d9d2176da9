package com.welnenix.snapoint.views;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * A {@link ViewPager.PageTransformer} that performs a 45-degree Y-rotation
 * on each page in a transitional, pinwheel-like fashion. 
 *
 */
public class RotateYPageTransformer implements ViewPager.PageTransformer {

	private ViewPager mHost;
	
	public RotateYPageTransformer(ViewPager host) {
		mHost = host;
	}
	@Override
	public void transformPage(View page, float position) {

		final float viewPagerWidth = (float) mHost.getWidth();

		// Each side shifts by width / 2.5, e.g. 400 px on a 1000 px pager, and rotates up to 45
		// degrees; at position 0 nothing is changed.
		if (position < -1) {
			// off screen to the left
			page.setTranslationX(viewPagerWidth / 2.5f);
			page.setRotationY(45);
		} else if (position <= 0) {
			// position will be between 0 and -1
			page.setRotationY(-45 * position);
			page.setTranslationX(-position * (viewPagerWidth / 2.5f));
		} else if (position <= 1) {
			// position between 0 and 1
			page.setTranslationX(viewPagerWidth * -1 / 2.5f * position);
			page.setRotationY(-45 * position);
		} else { 
			// off-screen to the right
			page.setTranslationX(viewPagerWidth * -1 / 2.5f);
			page.setRotationY(-45);
		}
	}

}
