/*
 * Holds the widgets of the username page of the walkthrough, looked up by id from the given root
 * view in the constructor. These are the input field, a taken message, a progress bar and a
 * continue row. No listeners are wired here.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewWalkthroughItemUsername extends Holdr {
	public static final int LAYOUT = R.layout.view_walkthrough_item_username;

	public EditText username;
	public View divider;
	public TextView usernameTaken;
	public ProgressBar progress;
	public LinearLayout usernameContinue;

	public Holdr_ViewWalkthroughItemUsername(View view) {
		super(view);
		username = (EditText) view.findViewById(R.id.username);
		divider = view.findViewById(R.id.divider);
		usernameTaken = (TextView) view.findViewById(R.id.username_taken);
		progress = (ProgressBar) view.findViewById(R.id.progress);
		usernameContinue = (LinearLayout) view.findViewById(R.id.username_continue);
	}
}
