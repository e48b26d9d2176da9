/*
 * Binds the point list and the three text buttons of the choose-point popup layout to fields and
 * forwards clicks on createPoint, cancelButton and okButton to one optional Listener. All lookups
 * happen once in the constructor. Each handler checks the listener when clicked, so it may be set,
 * replaced or cleared later through setListener.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.ListView;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.textviews.TungstenCondensedMediumTextView;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityChooseSnapPointPopup extends Holdr {
  public static final int LAYOUT = R.layout.activity_choose_snap_point_popup;
  public ListView snapPointList;
  public TungstenCondensedMediumTextView createPoint;
  public TungstenCondensedMediumTextView cancelButton;
  public TungstenCondensedMediumTextView okButton;

  /**
   * One shared receiver for the three buttons; while null, their clicks are dropped.
   */
  private Listener _holdrListener;

  public Holdr_ActivityChooseSnapPointPopup(View itemView) {
    super(itemView);
    snapPointList = (ListView) itemView.findViewById(R.id.snap_point_list);
    createPoint = (TungstenCondensedMediumTextView) itemView.findViewById(R.id.create_point);
    cancelButton = (TungstenCondensedMediumTextView) itemView.findViewById(R.id.cancel_button);
    okButton = (TungstenCondensedMediumTextView) itemView.findViewById(R.id.ok_button);

    // Every button handler passes its own field typed as TungstenCondensedMediumTextView; a
    // missing button id already throws NullPointerException at this call.
    createPoint.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (_holdrListener != null) {
          _holdrListener.onCreatePointClick(createPoint);
        }
      }
    });
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (_holdrListener != null) {
          _holdrListener.onCancelButtonClick(cancelButton);
        }
      }
    });
    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (_holdrListener != null) {
          _holdrListener.onOkButtonClick(okButton);
        }
      }
    });
  }

  public void setListener(Listener listener) {
    _holdrListener = listener;
  }

  /**
   * snapPointList has no callback here; item selections in it are outside this interface.
   */
  public interface Listener {
    void onCreatePointClick(TungstenCondensedMediumTextView v);
    void onCancelButtonClick(TungstenCondensedMediumTextView v);
    void onOkButtonClick(TungstenCondensedMediumTextView v);
  }
}
