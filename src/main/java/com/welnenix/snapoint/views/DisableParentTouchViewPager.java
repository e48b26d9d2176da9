/*
 * ViewPager that decides once per gesture whether a drag is horizontal and, if so, stops a chosen
 * parent from intercepting touches. The down point is saved, and the first move compares
 * horizontal against vertical distance from it. Lifting or cancelling clears the state and lets
 * the parent intercept again.
 */
package com.welnenix.snapoint.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.welnenix.snapoint.utils.Logger;

public class DisableParentTouchViewPager extends ViewPager
{
	private Float		mDownX;
	private Float		mDownY;
	private ViewParent mParentToDisable;
	/**
	 * Ensures the direction is judged only on the first move of each gesture.
	 */
	private boolean	mFirstMoveEvent	= false;

	public DisableParentTouchViewPager( Context context )
	{
		super(context);
	}

	public DisableParentTouchViewPager( Context context, AttributeSet attrs )
	{
		super(context, attrs);
	}

	public void setParentToDisable( ViewParent parentToDisable )
	{
		this.mParentToDisable = parentToDisable;
	}

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				mDownX = event.getX();
				mDownY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDownX = null;
				mDownY = null;
				// Clearing these lets the next gesture be judged afresh.
				mFirstMoveEvent = false;
				if (mParentToDisable != null)
				{
					mParentToDisable.requestDisallowInterceptTouchEvent(false);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// The down event may have gone to a child, leaving no start point
				if (!mFirstMoveEvent && mDownX != null && mDownY != null)
				{
					mFirstMoveEvent = true;
					float hscroll = Math.abs(event.getX() - mDownX);
					float vscroll = Math.abs(event.getY() - mDownY);
					Logger.debug("hscroll: " + hscroll + " vscroll: "
							+ vscroll);
					// Down at (100,200) and a first move to (130,210) give 30 against 10, so the
					// parent is blocked; equal distances leave the parent free.
					if (hscroll > vscroll)
					{
						if (mParentToDisable != null)
							mParentToDisable.requestDisallowInterceptTouchEvent(true);
					}
				}
				break;
		}
		// Every event still reaches the ViewPager, whichever branch ran.
		return super.onTouchEvent(event);
	}
}
