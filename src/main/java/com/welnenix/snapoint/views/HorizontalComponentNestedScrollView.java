package com.welnenix.snapoint.views;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Custom NestedScrollView meant to host horizontally scrolling components: it only
 * intercepts vertical drags and leaves horizontal movement to its children.
 */
public class HorizontalComponentNestedScrollView extends NestedScrollView {

	private int mTouchSlop;
	
	private float mInitialMotionX;
	private float mInitialMotionY;
	
	private float mLastMotionX;
	private float mLastMotionY;

	private float mDownY;
	private float mLastX;
	private float mLastY;

	private boolean mIsBeingDragged;
	private boolean mIsUnableToDrag;
	
	private boolean mScrolling;
	
	/**
	 * ID of the active pointer. This is used to retain consistency during drags/flings if
	 * multiple pointers are used.
	 */
	private static final int INVALID_POINTER = -1;
	private int mActivePointerId;
	
	public HorizontalComponentNestedScrollView(Context context) {
		super(context);
		initTouchSlop();
	}

	public HorizontalComponentNestedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchSlop();
	}

	public HorizontalComponentNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTouchSlop();
	}

	private void initTouchSlop() {
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		// The paging slop is used, not the plain touch slop.
		mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean shouldIntercept = false;
		final int action = ev.getAction();
		switch (action & MotionEventCompat.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = mInitialMotionX = ev.getX();
			mLastMotionY = mInitialMotionY = ev.getY();
			mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
			mIsUnableToDrag = false;
			mIsBeingDragged = false;
			// The down event is passed to onTouchEvent so the parent scroll view starts tracking
			// it; a later intercept then continues from the right place.
			onTouchEvent(ev);
			break;

		case MotionEvent.ACTION_MOVE:
			final int pointerIndex;
			final int activePointerId = mActivePointerId;
			if (activePointerId == INVALID_POINTER)
				break; // If we don't have a valid id, the touch down wasn't on
			// content.
			pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
			// findPointerIndex returns -1 when the pointer is gone, and the getters then throw;
			// that event is ignored and the state is kept.
			try {
				final float x = MotionEventCompat.getX(ev, pointerIndex);
				final float dx = x - mLastMotionX;
				final float xDiff = Math.abs(dx);
				final float y = MotionEventCompat.getY(ev, pointerIndex);
				final float yDiff = Math.abs(y - mInitialMotionY);
				// Intercepts only when vertical travel beyond the slop is more than twice the
				// horizontal travel, e.g. yDiff 40 against xDiff 15 (40 * 0.5 = 20 > 15).
				if (yDiff > mTouchSlop && yDiff * 0.5f > xDiff) { // Vertical
																	// drag
					// detected, so this
					// view scrolls
					mIsBeingDragged = true;
					// Shifts the last X by one slop from the initial touch, toward the side the
					// finger moved.
					mLastMotionX = dx > 0 ? mInitialMotionX + mTouchSlop : mInitialMotionX - mTouchSlop;
					mLastMotionY = y;
				} else if (xDiff > mTouchSlop) // Horizontal movement detected
					// greater than the slop. So
					// we are done here
					mIsUnableToDrag = true;
			} catch (IllegalArgumentException e) {
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mIsBeingDragged = false;
			mActivePointerId = INVALID_POINTER;
			if (mScrolling) {
				mScrolling = false;
			}
			onTouchEvent(ev);
			break;
		}
		shouldIntercept = mIsBeingDragged && !mIsUnableToDrag;
		if (shouldIntercept) {
			// The parent's intercept runs only when intercepting, so it sets up its own drag state
			// for the events that follow.
			super.onInterceptTouchEvent(ev);
		}
		return shouldIntercept;
	}

}
