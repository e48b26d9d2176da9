/*
 * Binds the voters layout: a container, a fade frame, a list, a progress bar and a close button.
 * Taps on the fade frame and the close button go to separate methods of one Listener, which is
 * read at click time and skipped while unset.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewVoters extends Holdr {
  public static final int LAYOUT = R.layout.view_voters;

  public LinearLayout votersContainer;
  public FrameLayout fade;
  public ListView popupList;
  public ProgressBar popupLoadingSpinner;
  public ImageView closeButton;

  private Holdr_ViewVoters.Listener _holdrListener;

  public interface Listener {
    void onFadeClick(FrameLayout view);
    void onCloseButtonClick(ImageView view);
  }

  /**
   * Both fade and close_button must exist in the given view, since each is dereferenced to attach
   * a handler; a missing id throws NullPointerException before the holder is usable.
   */
  public Holdr_ViewVoters(View v) {
    super(v);
    votersContainer = (LinearLayout) v.findViewById(R.id.voters_container);
    fade = (FrameLayout) v.findViewById(R.id.fade);
    popupList = (ListView) v.findViewById(R.id.popup_list);
    popupLoadingSpinner = (ProgressBar) v.findViewById(R.id.popup_loading_spinner);
    closeButton = (ImageView) v.findViewById(R.id.close_button);

    fade.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        if (_holdrListener != null) {
          _holdrListener.onFadeClick(fade);
        }
      }
    });
    closeButton.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        if (_holdrListener != null) {
          _holdrListener.onCloseButtonClick(closeButton);
        }
      }
    });
  }

  /**
   * A new listener replaces the old one for both handlers at once.
   */
  public void setListener(Holdr_ViewVoters.Listener listener) {
    _holdrListener = listener;
  }
}
