/*
 * Holds the unselected and selected image views of the indicator layout, looked up once by id in
 * the constructor; no click handling is wired.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.ImageView;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewIndicator extends Holdr {
  public static final int LAYOUT = R.layout.view_indicator;

  public ImageView unselected;
  public ImageView selected;


  public Holdr_ViewIndicator(View v) {
    super(v);
    unselected = (ImageView) v.findViewById(R.id.unselected);
    selected = (ImageView) v.findViewById(R.id.selected);

  }

}
