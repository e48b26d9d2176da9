/*
 * A tooltip with the photo challenges tip, shown only after the camera tip has been dismissed and
 * until this one is.
 */
package com.welnenix.snapoint.views.tooltips;

import android.content.Context;
import android.util.AttributeSet;

import com.welnenix.snapoint.R;

public class PhotoChallengesTooltip extends Tooltip {
    public PhotoChallengesTooltip(Context context) {
        super(context);
    }

    public PhotoChallengesTooltip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoChallengesTooltip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getTipText() {
        return R.string.photo_challenges_tooltip;
    }

    @Override
    public boolean hasBeenSeen() {
        // Example: camera seen and challenges unseen gives false, so construction leaves it
        // visible; camera unseen gives true and it starts hidden.
        return !mActionTracker.hasSeenCameraTooltip() || mActionTracker.hasSeenPhotoChallengesTooltip();
    }
    @Override
    public void setHasBeenSeen() {
        mActionTracker.setHasSeenPhotoChallengesTooltip();
    }
}
