package com.welnenix.snapoint.views.new_welcome_flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.holdr.Holdr_ViewIndicator;

/**
 * One page dot of the walkthrough: a selected image cross-faded over an unselected one.
 */
public class IndicatorView extends FrameLayout {

    private Holdr_ViewIndicator mHoldr;

    public IndicatorView(Context context) {
        super(context);
        init();
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The layout is attached to this view, so both images are children of this FrameLayout,
        // stacked.
        mHoldr = new Holdr_ViewIndicator(LayoutInflater.from(getContext()).inflate(
                R.layout.view_indicator, this, true));
    }

    /**
     * 1 shows the dot fully selected, 0 fully unselected; values between follow the pager's
     * scroll offset, so two neighbouring dots trade places while a page is dragged.
     */
    public void setTransition(float transition) {
        // The two alphas always sum to 1. At 0.3 the selected image is 30% opaque and the
        // unselected one 70%.
        mHoldr.selected.setAlpha(transition);
        mHoldr.unselected.setAlpha(1f - transition);
    }
}
