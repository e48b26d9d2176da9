/*
 * A tooltip reusing the user map pin text whose hasBeenSeen is fixed at true, so construction
 * always makes it invisible; dismissing it sets the point-profile pin flag in the tracker.
 */
package com.welnenix.snapoint.views.tooltips;

import android.content.Context;
import android.util.AttributeSet;

import com.welnenix.snapoint.R;

public class ProfileMapPinTooltip extends Tooltip {
    public ProfileMapPinTooltip(Context context) {
        super(context);
    }

    public ProfileMapPinTooltip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileMapPinTooltip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getTipText() {
        // Same string as MapPagerTooltip.
        return R.string.user_map_pin_tooltip;
    }

    @Override
    public boolean hasBeenSeen() {
        return true;
    }

    @Override
    public void setHasBeenSeen() {
        mActionTracker.setHasSeenPointProfilePinTooltip();
    }
}
