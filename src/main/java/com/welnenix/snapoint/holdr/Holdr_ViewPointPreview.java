/*
 * Looks up seven views of the point preview layout by id once, in the constructor, and exposes
 * them as public fields: a card, an image and a logo, a name label, a container with its label,
 * and an info label. It registers no listeners, so callers attach behavior and fill content
 * themselves.
 */
package com.welnenix.snapoint.holdr;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewPointPreview extends Holdr {
  public static final int LAYOUT = R.layout.view_point_preview;

  public CardView card;
  public ImageView image;
  public ImageView logo;
  public TextView snapPointName;
  public LinearLayout snapKingContainer;
  public TextView snapKing;
  public TextView info;


  public Holdr_ViewPointPreview(View v) {
    super(v);
    card = (CardView) v.findViewById(R.id.card);
    image = (ImageView) v.findViewById(R.id.image);
    logo = (ImageView) v.findViewById(R.id.logo);
    snapPointName = (TextView) v.findViewById(R.id.snap_point_name);
    snapKingContainer = (LinearLayout) v.findViewById(R.id.snap_king_container);
    snapKing = (TextView) v.findViewById(R.id.snap_king);
    info = (TextView) v.findViewById(R.id.info);

  }

}
