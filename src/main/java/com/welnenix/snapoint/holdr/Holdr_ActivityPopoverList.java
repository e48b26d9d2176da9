/*
 * Binds the popover list layout's root, shadow, dialog, content frame and cancel button to fields.
 * Cancel-button clicks go to a Listener that is checked at click time, so clicks while no listener
 * is set are dropped.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityPopoverList extends Holdr {
    public static final int LAYOUT = R.layout.activity_popover_list;

    public android.widget.FrameLayout root;
    public android.view.View shadow;
    public android.widget.LinearLayout dialog;
    public android.widget.FrameLayout mainContent;
    public android.widget.TextView cancelButton;

    public Holdr_ActivityPopoverList(View view) {
        super(view);
        root = (android.widget.FrameLayout) view.findViewById(R.id.root);
        // shadow stays an uncast View, so a view of any class with this id is accepted.
        shadow = view.findViewById(R.id.shadow);
        dialog = (android.widget.LinearLayout) view.findViewById(R.id.dialog);
        mainContent = (android.widget.FrameLayout) view.findViewById(R.id.main_content);
        cancelButton = (android.widget.TextView) view.findViewById(R.id.cancel_button);

        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(View view) {
                if (_holdrListener != null) _holdrListener.onCancelButtonClick(cancelButton);
            }
        });
    }

    private Listener _holdrListener;

    public void setListener(Listener listener) {
        _holdrListener = listener;
    }

    public interface Listener {
        /**
         * The only callback; it receives the cancel button as a TextView.
         */
        void onCancelButtonClick(android.widget.TextView view);
    }
}
