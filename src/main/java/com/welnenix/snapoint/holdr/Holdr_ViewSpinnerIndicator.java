/*
 * Exposes a loading spinner and an ok button image from its layout, both found once by id; the ok
 * button gets no click handler here, so callers attach their own.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.ImageView;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.DefaultSpinner;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewSpinnerIndicator extends Holdr {
  public static final int LAYOUT = R.layout.view_spinner_indicator;

  public DefaultSpinner loadingSpinner;
  public ImageView okButton;


  public Holdr_ViewSpinnerIndicator(View v) {
    super(v);
    loadingSpinner = (DefaultSpinner) v.findViewById(R.id.loading_spinner);
    okButton = (ImageView) v.findViewById(R.id.ok_button);

  }

}
