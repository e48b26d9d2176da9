/*
 * Exposes the ViewPager from the preview gallery layout, found by id when the holder is built; no
 * click handling is wired.
 */
package com.welnenix.snapoint.holdr;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewPreviewGallery extends Holdr {
  public static final int LAYOUT = R.layout.view_preview_gallery;

  public ViewPager viewPager;


  public Holdr_ViewPreviewGallery(View v) {
    super(v);
    viewPager = (ViewPager) v.findViewById(R.id.view_pager);

  }

}
