/*
 * Binds the views of the camera screen layout to typed public fields and turns clicks on eight of
 * them into calls on one optional Listener. The constructor looks each view up once under the
 * given root and casts it to its field's type. It then attaches a click handler to each of the
 * eight clickable views. Every handler reads the listener field at click time, so a listener
 * installed later through setListener covers all of them. Clicks before that, or after passing
 * null, are dropped.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.ScaleGestureTextureView;
import com.welnenix.snapoint.views.ShutterButton;
import com.welnenix.snapoint.views.SpinnerIndicatorView;
import com.welnenix.snapoint.views.camera.FlashButton;
import com.welnenix.snapoint.views.social.PictureSocialOptionsView;
import com.welnenix.snapoint.views.textviews.TungstenCondensedMediumTextView;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityCamera extends Holdr {
  /**
   * Layout resource whose ids the constructor looks up; a caller can inflate it and pass the
   * resulting root to the constructor.
   */
  public static final int LAYOUT = R.layout.activity_camera;

  public ScaleGestureTextureView preview;
  public View shutterContainer;
  public TungstenCondensedMediumTextView cameraRollButton;
  public ShutterButton shutter;
  public FlashButton flashButton;
  public ImageView flipCamera;
  public ImageView capturedImage;
  public LinearLayout bottomContainer;
  public ImageView instagramButton;
  public PictureSocialOptionsView socialOptionsView;
  public ImageView retake;
  public ImageView edit;
  public ImageView accept;
  public EditText caption;
  public FrameLayout locationCard;
  public View empty;
  public TextView okButton;
  public SpinnerIndicatorView locationSpinner;

  /**
   * Sole receiver of forwarded clicks, shared by all eight handlers; null until setListener is
   * called.
   */
  private Listener _holdrListener;

  /**
   * itemView must contain every id below. findViewById returns null for an absent id, so a missing
   * non-clickable view just leaves its field null. A missing clickable one makes its
   * setOnClickListener call throw NullPointerException, and a view of another class fails its cast
   * with ClassCastException.
   */
  public Holdr_ActivityCamera(View itemView) {
    super(itemView);
    preview = (ScaleGestureTextureView) itemView.findViewById(R.id.preview);
    shutterContainer = itemView.findViewById(R.id.shutter_container);
    cameraRollButton = (TungstenCondensedMediumTextView) itemView.findViewById(R.id.camera_roll_button);
    shutter = (ShutterButton) itemView.findViewById(R.id.shutter);
    flashButton = (FlashButton) itemView.findViewById(R.id.flash_button);
    flipCamera = (ImageView) itemView.findViewById(R.id.flip_camera);
    capturedImage = (ImageView) itemView.findViewById(R.id.captured_image);
    bottomContainer = (LinearLayout) itemView.findViewById(R.id.bottom_container);
    instagramButton = (ImageView) itemView.findViewById(R.id.instagram_button);
    socialOptionsView = (PictureSocialOptionsView) itemView.findViewById(R.id.social_options_view);
    retake = (ImageView) itemView.findViewById(R.id.retake);
    edit = (ImageView) itemView.findViewById(R.id.edit);
    accept = (ImageView) itemView.findViewById(R.id.accept);
    caption = (EditText) itemView.findViewById(R.id.caption);
    locationCard = (FrameLayout) itemView.findViewById(R.id.location_card);
    empty = itemView.findViewById(R.id.empty);
    okButton = (TextView) itemView.findViewById(R.id.ok_button);
    locationSpinner = (SpinnerIndicatorView) itemView.findViewById(R.id.location_spinner);

    // Each handler passes its own typed field instead of the clicked View v, so a tap on the
    // shutter reaches onShutterClick with the ShutterButton itself and the listener needs no cast.
    cameraRollButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Checked on every click because the listener may be unset, or cleared at any time after
        // construction.
        if (_holdrListener != null) {
          _holdrListener.onCameraRollButtonClick(cameraRollButton);
        }
      }
    });
    shutter.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (_holdrListener != null) {
          _holdrListener.onShutterClick(shutter);
        }
      }
    });
    flipCamera.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (_holdrListener != null) {
          _holdrListener.onFlipCameraClick(flipCamera);
        }
      }
    });
    instagramButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (_holdrListener != null) {
          _holdrListener.onInstagramButtonClick(instagramButton);
        }
      }
    });
    retake.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (_holdrListener != null) {
          _holdrListener.onRetakeClick(retake);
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

  /**
   * Replaces any earlier listener, since only one is held; null switches off forwarding for all
   * eight views.
   */
  public void setListener(Listener listener) {
    _holdrListener = listener;
  }

  /**
   * One callback per clickable view, each typed like its field; preview, flashButton, caption and
   * the other looked-up views have no callback here.
   */
  public interface Listener {
    void onCameraRollButtonClick(TungstenCondensedMediumTextView v);
    void onShutterClick(ShutterButton v);
    void onFlipCameraClick(ImageView v);
    void onInstagramButtonClick(ImageView v);
    void onRetakeClick(ImageView v);
    void onEditClick(ImageView v);
    void onAcceptClick(ImageView v);
    void onOkButtonClick(TextView v);
  }
}
