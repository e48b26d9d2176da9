/*
 * A tooltip with the friend-finder tip that stays hidden until the camera tip has been dismissed;
 * dismissing it records only the friend-finder flag.
 */
package com.welnenix.snapoint.views.tooltips;

import android.content.Context;
import android.util.AttributeSet;

import com.welnenix.snapoint.R;

public class FriendFinderTooltip extends Tooltip {
    public FriendFinderTooltip(Context context) {
        super(context);
    }

    public FriendFinderTooltip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendFinderTooltip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getTipText() {
        return R.string.tooltip_friend_finder;
    }

    @Override
    public boolean hasBeenSeen() {
        // True while the camera flag is unset or once friend finder is recorded, so it starts
        // visible only between those two states.
        return !mActionTracker.hasSeenCameraTooltip() || mActionTracker.hasSeenFriendFinder();
    }

    @Override
    public void setHasBeenSeen() {
        mActionTracker.setHasSeenFriendFinder();
    }
}
