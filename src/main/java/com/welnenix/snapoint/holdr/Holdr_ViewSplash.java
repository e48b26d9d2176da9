/*
 * Binds the splash layout's background, two text labels and logo, and forwards taps on the logo
 * alone to a Listener set through setListener; until then, taps are ignored.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewSplash extends Holdr {
  public static final int LAYOUT = R.layout.view_splash;

  public View background;
  public TextView snap;
  public ImageView logo;
  public TextView point;

  private Holdr_ViewSplash.Listener _holdrListener;
  public interface Listener {
    void onLogoClick(ImageView view);
  }

  public Holdr_ViewSplash(View v) {
    super(v);
    // Kept as a plain View with no cast, so any view class at that id fits.
    background = v.findViewById(R.id.background);
    snap = (TextView) v.findViewById(R.id.snap);
    logo = (ImageView) v.findViewById(R.id.logo);
    point = (TextView) v.findViewById(R.id.point);

    logo.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        if (_holdrListener != null) {
          _holdrListener.onLogoClick(logo);
        }
      }
    });
  }

  public void setListener(Holdr_ViewSplash.Listener listener) {
    _holdrListener = listener;
  }
}
