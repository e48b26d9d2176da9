package com.welnenix.snapoint.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.holdr.Holdr_ViewSpinnerIndicator;

/**
 * Location indicator of the camera screen: a spinner while the location is being fetched, an ok
 * image in the same place once it has arrived.
 */
public class SpinnerIndicatorView extends FrameLayout {

    /**
     * The fade-in of the ok image, in milliseconds.
     */
    private static final int ANIMATION_DURATION = 200;

    private Holdr_ViewSpinnerIndicator mHoldr;

    public SpinnerIndicatorView(Context context) {
        super(context);
        init();
    }

    public SpinnerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpinnerIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mHoldr = new Holdr_ViewSpinnerIndicator(LayoutInflater.from(getContext()).inflate(
                R.layout.view_spinner_indicator, this, true));
    }

    public void showSpinner() {
        // Called again on every resubscribe, also after the ok image was shown, so the ok image
        // is put away here as well.
        mHoldr.okButton.animate().cancel();
        // The cancel above must come first. Otherwise a fade-in still running would keep raising
        // the alpha after it is reset here.
        mHoldr.okButton.setAlpha(0f);
        mHoldr.okButton.setVisibility(View.INVISIBLE);
        mHoldr.loadingSpinner.show();
    }

    public void showOk() {
        // The spinner stops and fades out (DefaultSpinner.hide) while the ok image fades in over
        // the same time.
        mHoldr.loadingSpinner.hide();
        mHoldr.okButton.setVisibility(View.VISIBLE);
        // The view's property animator keeps its settings between uses, so the delay is reset to 0
        // each time.
        mHoldr.okButton.animate()
                .alpha(1f)
                .setDuration(ANIMATION_DURATION)
                .setStartDelay(0)
                .setInterpolator(new LinearInterpolator())
                .start();
    }
}
