/*
 * A tooltip showing the take-picture tip, with its shown-once state kept in the injected action
 * tracker under the camera flag. The base class reads this flag during construction to decide
 * whether to start hidden, and sets it when the tip is dismissed.
 */
package com.welnenix.snapoint.views.tooltips;

import android.content.Context;
import android.util.AttributeSet;

import com.welnenix.snapoint.R;

public class CameraTooltip extends Tooltip {
    public CameraTooltip(Context context) {
        super(context);
    }

    public CameraTooltip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraTooltip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getTipText() {
        return R.string.tooltip_take_picture;
    }

    @Override
    public boolean hasBeenSeen() {
        return mActionTracker.hasSeenCameraTooltip();
    }

    @Override
    public void setHasBeenSeen() {
        mActionTracker.setHasSeenCameraTooltip();
    }
}
