/*
 * A tooltip with the search tip that waits for both the camera and photo challenges tips to be
 * dismissed, then follows its own search flag.
 */
package com.welnenix.snapoint.views.tooltips;

import android.content.Context;
import android.util.AttributeSet;

import com.welnenix.snapoint.R;

public class SearchTooltip extends Tooltip {
    public SearchTooltip(Context context) {
        super(context);
    }

    public SearchTooltip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchTooltip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getTipText() {
        return R.string.search_tooltip_text;
    }

    @Override
    public boolean hasBeenSeen() {
        // Until both earlier flags are set it reports seen; e.g. camera seen and challenges unseen
        // gives true, so it starts hidden.
        if (mActionTracker.hasSeenCameraTooltip() && mActionTracker.hasSeenPhotoChallengesTooltip()) {
            return mActionTracker.hasSeenSearchTooltip();
        }
        return true;
    }

    @Override
    public void setHasBeenSeen() {
        mActionTracker.setHasSeenSearchTooltip();
    }
}
