/*
 * Resolves the welcome page's two text views, its logo image and its continue row from the given
 * root view once, at construction. The references are kept in public fields, and callers handle
 * any taps on welcomeContinue themselves.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewWalkthroughItemWelcome extends Holdr {
	public static final int LAYOUT = R.layout.view_walkthrough_item_welcome;

	public TextView snap;
	public ImageView logo;
	public TextView point;
	public LinearLayout welcomeContinue;

	public Holdr_ViewWalkthroughItemWelcome(View view) {
		super(view);
		snap = (TextView) view.findViewById(R.id.snap);
		logo = (ImageView) view.findViewById(R.id.logo);
		point = (TextView) view.findViewById(R.id.point);
		welcomeContinue = (LinearLayout) view.findViewById(R.id.welcome_continue);
	}
}
