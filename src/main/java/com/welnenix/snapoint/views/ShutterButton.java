package com.welnenix.snapoint.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The in-app camera's shutter. Holdr_ActivityCamera finds it in activity_camera and forwards its
 * clicks.
 */
public class ShutterButton extends ImageView {

    /**
     * These mirror ImageView's three constructors so the shutter can be inflated from
     * activity_camera with or without a style.
     */
    public ShutterButton(Context context) {
        super(context);
    }

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShutterButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
