/*
 * Binds the views of the walkthrough layout to public fields in a single constructor pass and
 * forwards taps on the done text to an optional listener. Callers inflate LAYOUT, pass its root
 * view to the constructor, and may call setListener at any time afterward. Taps that arrive before
 * a listener is set are dropped.
 */
package com.welnenix.snapoint.holdr;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.new_welcome_flow.IndicatorView;
import com.welnenix.snapoint.views.new_welcome_flow.SplashView;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewWalkthrough extends Holdr {
	/**
	 * Layout resource the root view passed to the constructor should come from, since each lookup
	 * below searches that view's tree by id.
	 */
	public static final int LAYOUT = R.layout.view_walkthrough;

	/**
	 * Callback for the done text that receives the TextView field itself rather than the generic
	 * View from the click event.
	 */
	public interface Listener {
		void onDoneTextClick(TextView doneText);
	}

	/**
	 * Null until setListener is called. It is read at tap time, so replacing it later redirects
	 * later taps.
	 */
	private Listener _holdrListener;
	public LinearLayout walkthroughContainer;
	public ViewPager viewPager;
	public TextView doneText;
	public LinearLayout indicatorContainer;
	public IndicatorView indicator1;
	public IndicatorView indicator2;
	public IndicatorView indicator3;
	public IndicatorView indicator4;
	public IndicatorView indicator5;
	public SplashView splashView;
	public ImageView thatsItText;
	public ImageView happySnapping;
	public TextView tapToBegin;
	public ImageView downArrow;

	public Holdr_ViewWalkthrough(View view) {
		super(view);
		// Each lookup casts to the declared widget type. An id bound to a different widget type
		// throws ClassCastException, and an id not found leaves the field null.
		walkthroughContainer = (LinearLayout) view.findViewById(R.id.walkthrough_container);
		viewPager = (ViewPager) view.findViewById(R.id.view_pager);
		doneText = (TextView) view.findViewById(R.id.done_text);
		indicatorContainer = (LinearLayout) view.findViewById(R.id.indicator_container);
		indicator1 = (IndicatorView) view.findViewById(R.id.indicator_1);
		indicator2 = (IndicatorView) view.findViewById(R.id.indicator_2);
		indicator3 = (IndicatorView) view.findViewById(R.id.indicator_3);
		indicator4 = (IndicatorView) view.findViewById(R.id.indicator_4);
		indicator5 = (IndicatorView) view.findViewById(R.id.indicator_5);
		splashView = (SplashView) view.findViewById(R.id.splash_view);
		thatsItText = (ImageView) view.findViewById(R.id.thats_it_text);
		happySnapping = (ImageView) view.findViewById(R.id.happy_snapping);
		tapToBegin = (TextView) view.findViewById(R.id.tap_to_begin);
		downArrow = (ImageView) view.findViewById(R.id.down_arrow);
		// The handler is attached during construction, so done_text must be found. A null here
		// throws NullPointerException from the constructor.
		doneText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This guard makes taps a no-op while no listener is attached.
				if (_holdrListener != null) {
					_holdrListener.onDoneTextClick(doneText);
				}
			}
		});
	}

	public void setListener(Listener listener) {
		_holdrListener = listener;
	}
}
