/*
 * Looks up the map view, point-creation view and loading spinner of the create-point layout once
 * and exposes them as public fields; no click handlers or listener are set up.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.DefaultSpinner;
import com.welnenix.snapoint.views.MapView;
import com.welnenix.snapoint.views.snappoints.CreateSnapPointView;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityCreateSnapPoint extends Holdr {
  public static final int LAYOUT = R.layout.activity_create_snap_point;
  public MapView mapView;
  public CreateSnapPointView createPoint;
  public DefaultSpinner loadingSpinner;


  /**
   * An id absent from itemView leaves its field null.
   */
  public Holdr_ActivityCreateSnapPoint(View itemView) {
    super(itemView);
    mapView = (MapView) itemView.findViewById(R.id.map_view);
    createPoint = (CreateSnapPointView) itemView.findViewById(R.id.create_point);
    loadingSpinner = (DefaultSpinner) itemView.findViewById(R.id.loading_spinner);
  }
}
