/*
 * A panel that inflates the upload-options layout into itself and starts with its edit, upload and
 * retake controls hidden. On its first layout it moves itself down by its own height, which puts
 * it just below its resting place. animateIn then slides it back over 300 ms with deceleration,
 * and only when that slide ends does it show the three controls.
 */
package com.welnenix.snapoint.views.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.holdr.Holdr_ViewCameraUploadOptions;

public class CameraOptionsView extends FrameLayout {
    Holdr_ViewCameraUploadOptions mHoldr;
    /**
     * Set on the first layout pass, so the offset is applied once, when the height is first known,
     * and later layouts do not undo a finished animateIn.
     */
    private boolean initialized;

    public CameraOptionsView(Context context) {
        super(context);
        init();
    }

    public CameraOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraOptionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mHoldr = new Holdr_ViewCameraUploadOptions(LayoutInflater.from(getContext()).inflate(R.layout.view_camera_upload_options, this, true));

        mHoldr.edit.hide();
        mHoldr.upload.hide();
        mHoldr.retake.hide();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!initialized) {
            initialized = true;
            // getHeight is only meaningful once the view is laid out; e.g. a 200 px tall panel
            // gets translationY 200, so its top sits where its bottom was.
            setTranslationY(getHeight());
        }
    }

    /**
     * The controls stay hidden during the slide and appear together in the end action.
     */
    public void animateIn() {
        animate()
            .translationY(0)
            .setDuration(300)
            .setInterpolator(new DecelerateInterpolator())
            .withEndAction(new Runnable() {
                @Override
                public void run() {
                    mHoldr.edit.show();
                    mHoldr.upload.show();
                    mHoldr.retake.show();
                }
            })
            .start();
    }
}
