/*
 * A flash toggle that inflates its own layout and takes that layout's click callback itself. Each
 * click advances the flash mode and sets the matching icon. It then forwards the click to an
 * optional outside listener, so getMode already returns the new mode when that listener runs.
 */
package com.welnenix.snapoint.views.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.holdr.Holdr_ViewFlashButton;

public class FlashButton extends FrameLayout implements Holdr_ViewFlashButton.Listener {
    private Holdr_ViewFlashButton mHoldr;
    /**
     * The icon is set only from a click, so before the first click the shown image is whatever the
     * layout supplies.
     */
    private Mode mMode = Mode.AUTO;
    private Holdr_ViewFlashButton.Listener mListener;

    public FlashButton(Context context) {
        super(context);
        init();
    }

    public FlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlashButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mHoldr = new Holdr_ViewFlashButton(LayoutInflater.from(getContext()).inflate(R.layout.view_flash_button, this, true));
        mHoldr.setListener(this);
    }

    @Override
    public void onFlashButtonClick(FrameLayout flashButton) {
        // The mode cycles OFF, ON, AUTO, then OFF again; e.g. from the starting AUTO, the first
        // click gives OFF and the second gives ON.
        switch (mMode) {
            case OFF: mMode = Mode.ON; break;
            case ON: mMode = Mode.AUTO; break;
            case AUTO: mMode = Mode.OFF; break;
        }
        setViewForState();
        if (mListener != null) {
            mListener.onFlashButtonClick(flashButton);
        }
    }

    public void setListener(Holdr_ViewFlashButton.Listener listener) {
        mListener = listener;
    }

    public Mode getMode() {
        return mMode;
    }

    private void setViewForState() {
        // AUTO uses this default, since the switch below sets a resource only for ON and OFF.
        int resource = R.drawable.ic_action_flash_automatic;

        switch (mMode) {
            case ON: resource = R.drawable.ic_action_flash_on; break;
            case OFF: resource = R.drawable.ic_action_flash_off; break;
        }

        mHoldr.flashIcon.setImageResource(resource);
    }

    public enum Mode {
        OFF, ON, AUTO
    }
}
