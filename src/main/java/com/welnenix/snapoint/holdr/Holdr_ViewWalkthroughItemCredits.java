/*
 * Looks up the three widgets of the walkthrough credits layout by id once, in the constructor, and
 * exposes them as public fields. No click handling is wired here, so callers attach their own
 * listener to creditsContinue.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewWalkthroughItemCredits extends Holdr {
	public static final int LAYOUT = R.layout.view_walkthrough_item_credits;

	public TextView earnCredits;
	public TextView dropSnappopints;
	public Button creditsContinue;

	public Holdr_ViewWalkthroughItemCredits(View view) {
		super(view);
		earnCredits = (TextView) view.findViewById(R.id.earn_credits);
		dropSnappopints = (TextView) view.findViewById(R.id.drop_snappopints);
		creditsContinue = (Button) view.findViewById(R.id.credits_continue);
	}
}
