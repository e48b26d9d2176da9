/*
 * A TextureView that adds nothing of its own; its three constructors match the ones that layout
 * inflation and code use, so it can be declared in XML.
 */
package com.welnenix.snapoint.views.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The camera preview surface of activity_camera_2, found there by Holdr_ActivityCamera2.
 */
public class AutoFitTextureView extends TextureView {

    public AutoFitTextureView(Context context) {
        super(context);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
