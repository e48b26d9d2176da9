/*
 * A spinner view that inflates view_shutter_spinner into itself from every constructor and returns
 * the inflated shutterSpinner child to AbstractSpinnableView through getSpinner.
 */
package com.welnenix.snapoint.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.holdr.Holdr_ViewShutterSpinner;

public class ShutterSpinner extends AbstractSpinnableView {
    private Holdr_ViewShutterSpinner mHoldr;

    public ShutterSpinner(Context context) {
        super(context);

        init();
    }

    public ShutterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ShutterSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Each call adds one more copy of the layout as children, and each constructor already calls
     * it once.
     */
    public void init() {
        mHoldr = new Holdr_ViewShutterSpinner(LayoutInflater.from(getContext()).inflate(
                R.layout.view_shutter_spinner, this, true));
    }

    @Override
    protected View getSpinner() {
        return mHoldr.shutterSpinner;
    }
}
