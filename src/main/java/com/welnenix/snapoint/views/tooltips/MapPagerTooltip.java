/*
 * A tooltip showing the user map pin text, tied to the tracker's user-map-pin flag: if the flag is
 * set, the base class hides the tip at construction, and dismissal sets the flag.
 */
package com.welnenix.snapoint.views.tooltips;

import android.content.Context;
import android.util.AttributeSet;

import com.welnenix.snapoint.R;

public class MapPagerTooltip extends Tooltip {
    public MapPagerTooltip(Context context) {
        super(context);
    }

    public MapPagerTooltip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapPagerTooltip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getTipText() {
        // Same text resource as ProfileMapPinTooltip, but with its own flag.
        return R.string.user_map_pin_tooltip;
    }

    @Override
    public boolean hasBeenSeen() {
        return mActionTracker.hasSeenUserMapPinTooltip();
    }

    @Override
    public void setHasBeenSeen() {
        mActionTracker.setHasSeenUserMapPinTooltip();
    }


}
