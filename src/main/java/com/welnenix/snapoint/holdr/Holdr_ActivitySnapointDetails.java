/*
 * Looks up two ViewPagers, one for a score gallery and one for a date gallery, under the given
 * root and exposes them as public fields. No click handling or listener is attached.
 */
package com.welnenix.snapoint.holdr;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivitySnapointDetails extends Holdr {
    public static final int LAYOUT = R.layout.activity_snapoint_details;
    public ViewPager scoreGalleryPager;
    public ViewPager dateGalleryPager;
    public Holdr_ActivitySnapointDetails(View itemView) {
        super(itemView);
        scoreGalleryPager = (ViewPager) itemView.findViewById(R.id.score_gallery_pager);
        dateGalleryPager = (ViewPager) itemView.findViewById(R.id.date_gallery_pager);
    }
}
