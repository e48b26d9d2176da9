package com.welnenix.snapoint.views;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer of the gallery pager: a page leaving to the left slides off as usual, while
 * the page behind it stays in place, fading in and growing from MIN_SCALE, so the pictures seem
 * stacked in depth. The pager must draw pages in reverse order so the sliding page is on top.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    /**
     * The scale of the page behind when it is a whole page away. At position 1 it is exactly 0.75,
     * and it reaches 1 as the page settles at 0.
     */
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();

        if (position < -1) {
            // Off screen to the left.
            page.setAlpha(0);
        } else if (position <= 0) {
            // The page moving left (or the settled page at 0) slides normally at full size.
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else if (position <= 1) {
            // The page to the right is held in place by countering the pager's own slide, and
            // fades and shrinks with its distance: at 0.5 it is half transparent at scale 0.875.
            page.setAlpha(1 - position);
            // This cancels the pager's own offset. On a 1080-pixel-wide page at position 0.5 it
            // gives -540, so the page stays where the current one sits.
            page.setTranslationX(pageWidth * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else {
            // Off screen to the right.
            page.setAlpha(0);
        }
    }
}
