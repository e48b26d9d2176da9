/*
 * Exposes the root layout, status icon and status text of the geofence-entry layout as public
 * fields found once in the constructor; nothing forwards clicks.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityEnterGeofence extends Holdr {
  public static final int LAYOUT = R.layout.activity_enter_geofence;
  public RelativeLayout root;
  public ImageView enterStatusIcon;
  public TextView enterStatusText;


  /**
   * A missing id leaves its field null, and a view of another class fails its cast with
   * ClassCastException.
   */
  public Holdr_ActivityEnterGeofence(View itemView) {
    super(itemView);
    root = (RelativeLayout) itemView.findViewById(R.id.root);
    enterStatusIcon = (ImageView) itemView.findViewById(R.id.enter_status_icon);
    enterStatusText = (TextView) itemView.findViewById(R.id.enter_status_text);
  }
}
