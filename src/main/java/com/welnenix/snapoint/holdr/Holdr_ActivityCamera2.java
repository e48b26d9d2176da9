/*
 * Binds the four views of the second camera layout to fields and forwards clicks on the picture
 * and swap buttons to one optional Listener. Views are looked up once in the constructor. Both
 * handlers read the listener at click time, so it can be set or cleared with setListener at any
 * point.
 */
package com.welnenix.snapoint.holdr;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.camera.AutoFitTextureView;
import com.welnenix.snapoint.views.camera.CameraOptionsView;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityCamera2 extends Holdr {
  public static final int LAYOUT = R.layout.activity_camera_2;

  public AutoFitTextureView texture;
  public FloatingActionButton picture;
  public FloatingActionButton swap;
  public CameraOptionsView optionsView;

  /**
   * Null until setListener is called; while null, taps on picture and swap do nothing.
   */
  private Listener _holdrListener;

  public Holdr_ActivityCamera2(View itemView) {
    super(itemView);
    texture = (AutoFitTextureView) itemView.findViewById(R.id.texture);
    picture = (FloatingActionButton) itemView.findViewById(R.id.picture);
    swap = (FloatingActionButton) itemView.findViewById(R.id.swap);
    optionsView = (CameraOptionsView) itemView.findViewById(R.id.options_view);

    // Only picture and swap get handlers, so only their absence from itemView throws
    // NullPointerException here; texture and optionsView merely stay null if missing.
    picture.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (_holdrListener != null) {
          _holdrListener.onPictureClick(picture);
        }
      }
    });
    swap.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (_holdrListener != null) {
          _holdrListener.onSwapClick(swap);
        }
      }
    });
  }

  public void setListener(Listener listener) {
    _holdrListener = listener;
  }

  public interface Listener {
    void onPictureClick(FloatingActionButton v);
    void onSwapClick(FloatingActionButton v);
  }
}
