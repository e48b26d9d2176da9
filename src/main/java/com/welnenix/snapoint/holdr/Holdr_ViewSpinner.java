/*
 * Exposes the image view of the spinner layout, found by id and cast once when the holder is
 * built, with no listeners.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.ImageView;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewSpinner extends Holdr {
  public static final int LAYOUT = R.layout.view_spinner;

  public ImageView spinner;


  public Holdr_ViewSpinner(View v) {
    super(v);
    spinner = (ImageView) v.findViewById(R.id.spinner);

  }

}
