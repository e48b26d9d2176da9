/*
 * Wraps the flash toggle, in which the frame is the tap target and the icon inside it is exposed
 * separately so callers can change its image. Taps on the frame reach the Listener only if one is
 * set when the tap happens.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewFlashButton extends Holdr {
    public static final int LAYOUT = R.layout.view_flash_button;

    public FrameLayout flashButton;

    public ImageView flashIcon;

    private Listener _holdrListener;

    public Holdr_ViewFlashButton(View root) {
        super(root);

        flashButton = (FrameLayout) root.findViewById(R.id.flash_button);
        flashIcon = (ImageView) root.findViewById(R.id.flash_icon);

        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) _holdrListener.onFlashButtonClick(flashButton);
            }
        });
    }

    /**
     * Null stops flash callbacks; the frame's click handler itself stays attached.
     */
    public void setListener(Listener listener) {
        _holdrListener = listener;
    }

    public interface Listener {
        void onFlashButtonClick(FrameLayout flashButton);
    }
}
