/*
 * Binds the single Facebook button of its layout and forwards its clicks to a Listener; clicks are
 * ignored until setListener supplies one.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.ImageView;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewPictureSocialOptions extends Holdr {
  public static final int LAYOUT = R.layout.view_picture_social_options;

  public ImageView facebookButton;

  private Holdr_ViewPictureSocialOptions.Listener _holdrListener;
  public interface Listener {
    void onFacebookButtonClick(ImageView view);
  }

  public Holdr_ViewPictureSocialOptions(View v) {
    super(v);
    // The button must exist in the given view, since the next statement dereferences it and would
    // throw NullPointerException on a missing id.
    facebookButton = (ImageView) v.findViewById(R.id.facebook_button);

    facebookButton.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        if (_holdrListener != null) {
          _holdrListener.onFacebookButtonClick(facebookButton);
        }
      }
    });
  }

  public void setListener(Holdr_ViewPictureSocialOptions.Listener listener) {
    _holdrListener = listener;
  }
}
