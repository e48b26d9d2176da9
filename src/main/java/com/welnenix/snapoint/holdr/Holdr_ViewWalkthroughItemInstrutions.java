/*
 * Caches references to the rules page widgets of the walkthrough, found by id once in the
 * constructor, as public fields that callers can fill or animate. No listeners are set here, so
 * instructionsContinue needs one attached by the caller.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewWalkthroughItemInstrutions extends Holdr {
	public static final int LAYOUT = R.layout.view_walkthrough_item_instrutions;

	public TextView theRules;
	public View topDivider;
	public LinearLayout one;
	public TextView enterSnappoint;
	public LinearLayout two;
	public TextView takePicture;
	public LinearLayout three;
	public TextView becomeKing;
	public LinearLayout four;
	public TextView earnCredits;
	public View bottomDivider;
	public TextView thatsIt;
	public LinearLayout instructionsContinue;

	public Holdr_ViewWalkthroughItemInstrutions(View view) {
		super(view);
		theRules = (TextView) view.findViewById(R.id.the_rules);
		// The dividers are kept as plain View with no cast, so any widget type under these ids is
		// accepted.
		topDivider = view.findViewById(R.id.top_divider);
		one = (LinearLayout) view.findViewById(R.id.one);
		enterSnappoint = (TextView) view.findViewById(R.id.enter_snappoint);
		two = (LinearLayout) view.findViewById(R.id.two);
		takePicture = (TextView) view.findViewById(R.id.take_picture);
		three = (LinearLayout) view.findViewById(R.id.three);
		becomeKing = (TextView) view.findViewById(R.id.become_king);
		four = (LinearLayout) view.findViewById(R.id.four);
		// The credits holder looks up an id of the same name, but each holder searches only its
		// own root view, so the two fields refer to separate widgets.
		earnCredits = (TextView) view.findViewById(R.id.earn_credits);
		bottomDivider = view.findViewById(R.id.bottom_divider);
		thatsIt = (TextView) view.findViewById(R.id.thats_it);
		instructionsContinue = (LinearLayout) view.findViewById(R.id.instructions_continue);
	}
}
