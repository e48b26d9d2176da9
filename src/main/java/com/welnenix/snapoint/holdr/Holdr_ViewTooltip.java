/*
 * Binds the tooltip layout: a root frame, top and bottom indicator views, the message text and a
 * label whose taps go to the registered Listener's onGotItClick. Only that label is wired for
 * clicks.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewTooltip extends Holdr {
  public static final int LAYOUT = R.layout.view_tooltip;

  public FrameLayout root;
  public View indicatorTop;
  public TextView tooltipText;
  public TextView gotIt;
  public View indicatorBottom;

  private Holdr_ViewTooltip.Listener _holdrListener;
  public interface Listener {
    void onGotItClick(TextView view);
  }

  public Holdr_ViewTooltip(View v) {
    super(v);
    root = (FrameLayout) v.findViewById(R.id.root);
    // Both indicator views are held uncast as plain Views; of all ids here only got_it must exist,
    // since it is dereferenced to attach its handler.
    indicatorTop = v.findViewById(R.id.indicator_top);
    tooltipText = (TextView) v.findViewById(R.id.tooltip_text);
    gotIt = (TextView) v.findViewById(R.id.got_it);
    indicatorBottom = v.findViewById(R.id.indicator_bottom);

    gotIt.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        if (_holdrListener != null) {
          _holdrListener.onGotItClick(gotIt);
        }
      }
    });
  }

  public void setListener(Holdr_ViewTooltip.Listener listener) {
    _holdrListener = listener;
  }
}
