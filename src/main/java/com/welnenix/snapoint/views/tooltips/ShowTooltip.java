/*
 * A tooltip showing the show tip, backed by the tracker's show-tooltip flag: a set flag hides it
 * at construction, and the got-it tap sets the flag.
 */
package com.welnenix.snapoint.views.tooltips;

import android.content.Context;
import android.util.AttributeSet;

import com.welnenix.snapoint.R;

public class ShowTooltip extends Tooltip {
    public ShowTooltip(Context context) {
        super(context);
    }

    public ShowTooltip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowTooltip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getTipText() {
        return R.string.tooltip_show;
    }

    @Override
    public boolean hasBeenSeen() {
        return mActionTracker.hasSeenShowTooltip();
    }

    @Override
    public void setHasBeenSeen() {
        // Persists the flag so later instances start hidden.
        mActionTracker.setHasSeenShowTooltip();
    }
}
