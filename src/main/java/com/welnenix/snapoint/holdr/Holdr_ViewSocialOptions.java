/*
 * Binds the Facebook and Twitter buttons of the social options layout and forwards each button's
 * clicks to its own method on one shared Listener, which must be set with setListener before
 * clicks do anything.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.ImageView;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewSocialOptions extends Holdr {
  public static final int LAYOUT = R.layout.view_social_options;

  public ImageView facebookButton;
  public ImageView twitterButton;

  private Listener _holdrListener;

  public interface Listener {
    void onFacebookButtonClick(ImageView view);
    void onTwitterButtonClick(ImageView view);
  }

  /**
   * Both buttons must be present in the given view, since each is dereferenced to attach its
   * handler right after lookup.
   */
  public Holdr_ViewSocialOptions(View v) {
    super(v);
    facebookButton = (ImageView) v.findViewById(R.id.facebook_button);
    twitterButton = (ImageView) v.findViewById(R.id.twitter_button);

    facebookButton.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        if (_holdrListener != null) {
          _holdrListener.onFacebookButtonClick(facebookButton);
        }
      }
    });
    twitterButton.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        if (_holdrListener != null) {
          _holdrListener.onTwitterButtonClick(twitterButton);
        }
      }
    });
  }

  /**
   * Passing null stops forwarding for both buttons at once.
   */
  public void setListener(Holdr_ViewSocialOptions.Listener listener) {
    _holdrListener = listener;
  }
}
