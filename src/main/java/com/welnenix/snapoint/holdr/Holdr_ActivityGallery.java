/*
 * Binds the gallery, toolbar, title, three action icons, spinner and tooltip of the gallery layout
 * to fields and forwards taps on show, share and delete to one optional Listener. The constructor
 * looks each view up once. Each handler reads the listener only when a tap arrives, so setListener
 * may be called at any time. Taps while it is null are ignored.
 */
package com.welnenix.snapoint.holdr;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.DefaultSpinner;
import com.welnenix.snapoint.views.GalleryView;
import com.welnenix.snapoint.views.textviews.IdealSansLightTextView;
import com.welnenix.snapoint.views.tooltips.ShowTooltip;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityGallery extends Holdr {
  public static final int LAYOUT = R.layout.activity_gallery;
  public GalleryView gallery;
  public Toolbar toolbar;
  public IdealSansLightTextView title;
  public ImageView show;
  public ImageView share;
  public ImageView delete;
  public DefaultSpinner gallerySpinner;
  public ShowTooltip showTooltip;

  /**
   * Shared by the show, share and delete handlers; null until setListener is called.
   */
  private Listener _holdrListener;

  public Holdr_ActivityGallery(View itemView) {
    super(itemView);
    gallery = (GalleryView) itemView.findViewById(R.id.gallery);
    toolbar = (Toolbar) itemView.findViewById(R.id.toolbar);
    title = (IdealSansLightTextView) itemView.findViewById(R.id.title);
    show = (ImageView) itemView.findViewById(R.id.show);
    share = (ImageView) itemView.findViewById(R.id.share);
    delete = (ImageView) itemView.findViewById(R.id.delete);
    gallerySpinner = (DefaultSpinner) itemView.findViewById(R.id.gallery_spinner);
    showTooltip = (ShowTooltip) itemView.findViewById(R.id.show_tooltip);

    // Passing show rather than v gives the callback the ImageView field directly; a missing show
    // id throws NullPointerException here.
    show.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (_holdrListener != null) {
          _holdrListener.onShowClick(show);
        }
      }
    });
    share.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (_holdrListener != null) {
          _holdrListener.onShareClick(share);
        }
      }
    });
    delete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (_holdrListener != null) {
          _holdrListener.onDeleteClick(delete);
        }
      }
    });
  }

  public void setListener(Listener listener) {
    _holdrListener = listener;
  }

  /**
   * One callback per action icon; gallery, gallerySpinner and showTooltip have none here.
   */
  public interface Listener {
    void onShowClick(ImageView v);
    void onShareClick(ImageView v);
    void onDeleteClick(ImageView v);
  }
}
