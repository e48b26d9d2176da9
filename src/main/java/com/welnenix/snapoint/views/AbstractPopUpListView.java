/*
 * Slides a bottom pop-up panel up and down and fades a companion view in and out; subclasses
 * supply the fade view, the list and the loading spinner. hide() parks the panel below its own
 * measured height, and animateIn slides it to zero translation before fading the fade view in.
 * animateOut does the reverse: fade first, then the slide down. showListView crossfades from
 * spinner to list in the same two 350 ms steps.
 */
package com.welnenix.snapoint.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ListView;

public abstract class AbstractPopUpListView extends FrameLayout
{
	/**
	 * Each animation phase lasts this long, and later phases are chained by using it as a start
	 * delay.
	 */
	protected final int ANIMATION_DURATION = 350;

	protected int	mOriginalHeight;

	public AbstractPopUpListView( Context context )
	{
		super(context);
	}

	public AbstractPopUpListView( Context context, AttributeSet attrs )
	{
		super(context, attrs);
	}

	public AbstractPopUpListView( Context context, AttributeSet attrs,
			int defStyle )
	{
		super(context, attrs, defStyle);
	}

	public void close()
	{
		animateOut();
	}

	public boolean isShowing()
	{
		// Only an exact zero translation counts, so a panel part-way through a slide reports
		// false, and one never passed through hide() reports true.
		if (getTranslationY() == 0)
			return true;
		else
			return false;
	}

	public void hide()
	{
		// Kept so subclasses can tell when the panel has shrunk below its full height, as
		// CommentsView does when the keyboard is open.
		mOriginalHeight = getMeasuredHeight();
		setTranslationY(mOriginalHeight);
	}

	public void animateIn()
	{
		animate().translationY(0).setDuration(ANIMATION_DURATION)
				.setStartDelay(0).setInterpolator(new DecelerateInterpolator())
				.start();

		// Delayed by one duration, so the fade runs from 350 to 700 ms, after the slide has
		// finished.
		getFadeView().animate().alpha(1).setDuration(ANIMATION_DURATION)
				.setStartDelay(ANIMATION_DURATION)
				.setInterpolator(new DecelerateInterpolator()).start();
	}

	public void animateOut()
	{
		getFadeView().animate().alpha(0f).setDuration(ANIMATION_DURATION)
				.setStartDelay(0).setInterpolator(new AccelerateInterpolator())
				.start();

		// Slides by the current height, not mOriginalHeight, and starts only once the 350 ms
		// fade-out is over.
		animate().translationY(getHeight()).setDuration(ANIMATION_DURATION).setStartDelay(ANIMATION_DURATION).setInterpolator(new AccelerateInterpolator()).start();
	}

	protected void showListView()
	{
		getSpinner().animate()
				.alpha(0f)
				.setDuration(ANIMATION_DURATION)
				.setInterpolator(new LinearInterpolator());

		// The list fades in only after the spinner's 350 ms fade-out has finished.
		getListView().animate().alpha(1).setDuration(ANIMATION_DURATION).setStartDelay(ANIMATION_DURATION);
	}

	protected abstract View getFadeView();

	protected abstract ListView getListView();

	protected abstract View getSpinner();
}
