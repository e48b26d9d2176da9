/*
 * Spins a subclass-supplied view with an endlessly repeating rotation and fades the whole view in
 * and out around it. show() makes the view visible at full alpha and starts spinning, while hide()
 * stops the spin and fades to alpha 0 without changing visibility. The spinning flag follows
 * start() and stop() calls only.
 */
package com.welnenix.snapoint.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

public abstract class AbstractSpinnableView extends FrameLayout
{

	private boolean	mIsSpinning	= false;

	public AbstractSpinnableView( Context context )
	{
		super(context);
	}

	public AbstractSpinnableView( Context context, AttributeSet attrs )
	{
		super(context, attrs);
	}

	public AbstractSpinnableView( Context context, AttributeSet attrs,
			int defStyleAttr )
	{
		super(context, attrs, defStyleAttr);
	}

	public void start()
	{
		// Rotates about the view's own centre: one full turn every 1000 ms, repeated forever, and
		// eased at both ends of each turn.
		RotateAnimation rotation = new RotateAnimation(0, 360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotation.setDuration(1000);
		rotation.setRepeatMode(Animation.RESTART);
		rotation.setRepeatCount(Animation.INFINITE);
		rotation.setInterpolator(new AccelerateDecelerateInterpolator());

		getSpinner().startAnimation(rotation);

		// Set here and cleared in stop(); it is not read back from the animation itself.
		mIsSpinning = true;
	}

	public void stop()
	{
		getSpinner().clearAnimation();

		mIsSpinning = false;
	}

	public void show()
	{
		setVisibility(View.VISIBLE);
		// Alpha is reset because hide() leaves the view visible at alpha 0, and its fade, if still
		// running, is cancelled so it does not take the alpha back to 0.
		animate().cancel();
		setAlpha(1);
		start();
	}

	public void hide()
	{
		stop();

		// Fades out over 200 ms but leaves the view VISIBLE, which is why show() resets alpha.
		animate().alpha(0).setDuration(200)
				.setInterpolator(new LinearInterpolator()).start();
	}

	protected abstract View getSpinner();

	/**
	 * @return the mIsSpinning
	 */
	public boolean isSpinning()
	{
		return mIsSpinning;
	}
}
