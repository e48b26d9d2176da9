/*
 * Binds the username entry widgets and routes taps on feelingLucky, accept and error to one
 * optional listener set through setListener. All three click handlers are attached in the
 * constructor. Each handler reads the listener field when tapped, so the listener may be set or
 * swapped afterward.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.DefaultSpinner;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewWalkthroughUsername extends Holdr {
	public static final int LAYOUT = R.layout.view_walkthrough_username;

	/**
	 * Each callback receives the exact widget that was tapped, typed as its field's type.
	 */
	public interface Listener {
		void onFeelingLuckyClick(TextView feelingLucky);
		void onAcceptClick(ImageView accept);
		void onErrorClick(ImageView error);
	}

	/**
	 * Shared by all three click handlers. While it is null, every tap is ignored.
	 */
	private Listener _holdrListener;
	public EditText userName;
	public TextView errorMessage;
	public TextView feelingLucky;
	public ImageView accept;
	public ImageView error;
	public DefaultSpinner loadingSpinner;

	public Holdr_ViewWalkthroughUsername(View view) {
		super(view);
		userName = (EditText) view.findViewById(R.id.user_name);
		errorMessage = (TextView) view.findViewById(R.id.error_message);
		feelingLucky = (TextView) view.findViewById(R.id.feeling_lucky);
		accept = (ImageView) view.findViewById(R.id.accept);
		error = (ImageView) view.findViewById(R.id.error);
		loadingSpinner = (DefaultSpinner) view.findViewById(R.id.loading_spinner);
		// The feeling_lucky, accept and error ids must exist in the layout, because
		// setOnClickListener on a null field throws during construction.
		feelingLucky.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (_holdrListener != null) {
					_holdrListener.onFeelingLuckyClick(feelingLucky);
				}
			}
		});
		accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (_holdrListener != null) {
					_holdrListener.onAcceptClick(accept);
				}
			}
		});
		error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (_holdrListener != null) {
					_holdrListener.onErrorClick(error);
				}
			}
		});
	}

	public void setListener(Listener listener) {
		_holdrListener = listener;
	}
}
