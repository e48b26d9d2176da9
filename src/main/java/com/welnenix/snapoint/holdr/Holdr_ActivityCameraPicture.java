/*
 * Binds the captured-picture layout's twelve views to typed fields and forwards clicks on
 * instagramButton, edit, accept and okButton to one optional Listener. The constructor does all
 * lookups once under the given root, then attaches a handler to each of the four clickable views.
 * Handlers look at the listener only when a click arrives, so setListener may be called at any
 * point after construction. Clicks before it are ignored.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.DefaultSpinner;
import com.welnenix.snapoint.views.SpinnerIndicatorView;
import com.welnenix.snapoint.views.social.PictureSocialOptionsView;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityCameraPicture extends Holdr {
  public static final int LAYOUT = R.layout.activity_camera_picture;

  public ImageView capturedImage;
  public LinearLayout bottomContainer;
  public ImageView instagramButton;
  public PictureSocialOptionsView socialOptionsView;
  public ImageView edit;
  public ImageView accept;
  public EditText caption;
  public FrameLayout locationCard;
  public View empty;
  public TextView okButton;
  public DefaultSpinner loadingSpinner;
  public SpinnerIndicatorView locationSpinner;

  /**
   * Shared by all four handlers; while it holds null, every forwarded click is silenced.
   */
  private Listener _holdrListener;

  /**
   * A missing id leaves its field null. The four clickable fields are dereferenced below, though,
   * so their absence throws NullPointerException during construction.
   */
  public Holdr_ActivityCameraPicture(View itemView) {
    super(itemView);
    capturedImage = (ImageView) itemView.findViewById(R.id.captured_image);
    bottomContainer = (LinearLayout) itemView.findViewById(R.id.bottom_container);
    instagramButton = (ImageView) itemView.findViewById(R.id.instagram_button);
    socialOptionsView = (PictureSocialOptionsView) itemView.findViewById(R.id.social_options_view);
    edit = (ImageView) itemView.findViewById(R.id.edit);
    accept = (ImageView) itemView.findViewById(R.id.accept);
    caption = (EditText) itemView.findViewById(R.id.caption);
    locationCard = (FrameLayout) itemView.findViewById(R.id.location_card);
    empty = itemView.findViewById(R.id.empty);
    okButton = (TextView) itemView.findViewById(R.id.ok_button);
    loadingSpinner = (DefaultSpinner) itemView.findViewById(R.id.loading_spinner);
    locationSpinner = (SpinnerIndicatorView) itemView.findViewById(R.id.location_spinner);

    // The handler hands over its own field, typed as ImageView, rather than the generic View it
    // was called with.
    instagramButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (_holdrListener != null) {
          _holdrListener.onInstagramButtonClick(instagramButton);
        }
      }
    });
    edit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (_holdrListener != null) {
          _holdrListener.onEditClick(edit);
        }
      }
    });
    accept.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (_holdrListener != null) {
          _holdrListener.onAcceptClick(accept);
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
   * Four callbacks, one per clickable view; caption, loadingSpinner and the other fields have
   * none.
   */
  public interface Listener {
    void onInstagramButtonClick(ImageView v);
    void onEditClick(ImageView v);
    void onAcceptClick(ImageView v);
    void onOkButtonClick(TextView v);
  }
}
