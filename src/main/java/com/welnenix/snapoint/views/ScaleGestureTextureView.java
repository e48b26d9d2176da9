/*
 * Passes every touch to an optional ScaleGestureDetector, and on a single-finger release reports a
 * focus rectangle to an optional callback. The rectangle spans 400 units around the touch in a
 * -1000..1000 coordinate space and is clipped at the edges.
 */
package com.welnenix.snapoint.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;

import com.welnenix.snapoint.utils.Logger;

public class ScaleGestureTextureView extends TextureView {
	
	public interface FocusCallback {
		public void onFocus(Rect rect);
	}

	private ScaleGestureDetector mScaleDetector;
	private FocusCallback mFocusCallback;
	
	public ScaleGestureTextureView(Context context) {
		super(context);
	}

	public ScaleGestureTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleGestureTextureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setScaleListener(ScaleGestureDetector.OnScaleGestureListener listener) {
		if (listener != null) {
			// Passing null removes the detector, so pinch gestures are then ignored.
			mScaleDetector = new ScaleGestureDetector(getContext(), listener);
		} else {
			mScaleDetector = null;
		}
	}
	
	public void setFocusCallback(FocusCallback callback) {
		mFocusCallback = callback;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if (mScaleDetector != null) {
			mScaleDetector.onTouchEvent(event);
		}
		if (event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_UP) {
			// Example: a tap at x=0 on a 1080-pixel-wide view maps to -1000, so left is clamped
			// from -1200 to -1000 and right becomes -800.
			final int left = clampLeftTop(getPosition(event.getX(), getWidth()) - 200);
			final int top = clampLeftTop(getPosition(event.getY(), getHeight()) - 200);
			
			final int right = clampBottomRight(getPosition(event.getX(), getWidth()) + 200);
			final int bottom = clampBottomRight(getPosition(event.getY(), getHeight()) + 200);		
			Logger.debug(String.format("%d  %d  %d  %d", left, top, right, bottom));
			final Rect focusRect = new Rect(left, top, right, bottom);
			if (mFocusCallback != null) {
				mFocusCallback.onFocus(focusRect);
			}
		}
		// Always true, so the view keeps receiving the rest of every gesture.
		return true;
	}
	
	// maps a view coordinate to the -1000..1000 focus area space
	private int getPosition(float touchCoordinate, int size) {
	    return Float.valueOf((touchCoordinate / size ) * 2000f - 1000f).intValue() ;
	}
	
	private int clampLeftTop(int v) {
	    return Math.max(v, -1000);
	}

	private int clampBottomRight(int v) {
	    return Math.min(v, 1000);
	}



}
