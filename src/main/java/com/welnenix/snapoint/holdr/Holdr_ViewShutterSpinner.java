/*
 * Keeps the shutter spinner from its layout as a plain View with no cast, so any view class at
 * that id is accepted.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewShutterSpinner extends Holdr {
  public static final int LAYOUT = R.layout.view_shutter_spinner;

  public View shutterSpinner;


  public Holdr_ViewShutterSpinner(View v) {
    super(v);
    shutterSpinner = v.findViewById(R.id.shutter_spinner);

  }

}
