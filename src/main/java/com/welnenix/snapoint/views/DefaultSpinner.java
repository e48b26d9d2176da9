package com.welnenix.snapoint.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.holdr.Holdr_ViewSpinner;

/**
 * The app's usual loading spinner: its spinning view is the spinner image from view_spinner.
 */
public class DefaultSpinner extends AbstractSpinnableView {
    private Holdr_ViewSpinner mHoldr;

    public DefaultSpinner(Context context) {
        super(context);

        // Each constructor calls init itself, because Android picks the constructor by how the
        // view is created.
        init();
    }

    public DefaultSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public DefaultSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        // attachToRoot is true, so the layout becomes this view's child. mHoldr must be set before
        // getSpinner is first called.
        mHoldr = new Holdr_ViewSpinner(LayoutInflater.from(getContext()).inflate(
                R.layout.view_spinner, this, true));
    }

    /**
     * Only the inner image turns, so callers can move, flip or fade the frame itself while it
     * spins.
     */
    @Override
    protected View getSpinner() {
        return mHoldr.spinner;
    }
}
