/*
 * Binds the create snap point view, whose name dialog holds a text field, cancel and ok buttons
 * and a loading spinner, looking each view up once by id. Only cancel and ok report taps, through
 * one Listener read at tap time. The newPoint image and the dialog containers get no handlers
 * here. The typed name stays in snapPointName for the listener to read when ok is tapped.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.DefaultSpinner;
import com.welnenix.snapoint.views.textviews.TungstenCondensedMediumTextView;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewCreateSnapPoint extends Holdr {
    public static final int LAYOUT = R.layout.view_create_snap_point;

    public ImageView newPoint;

    public FrameLayout nameDialog;

    public LinearLayout nameContainer;

    public EditText snapPointName;

    public TungstenCondensedMediumTextView cancelButton;

    public TungstenCondensedMediumTextView okButton;

    public DefaultSpinner createLoadingSpinner;

    private Listener _holdrListener;

    /**
     * Lookups come before the handlers because each handler is set on a field assigned here. An
     * absent cancel_button or ok_button id leaves a null that throws at setOnClickListener.
     */
    public Holdr_ViewCreateSnapPoint(View root) {
        super(root);

        newPoint = (ImageView) root.findViewById(R.id.new_point);
        nameDialog = (FrameLayout) root.findViewById(R.id.name_dialog);
        nameContainer = (LinearLayout) root.findViewById(R.id.name_container);
        snapPointName = (EditText) root.findViewById(R.id.snap_point_name);
        cancelButton = (TungstenCondensedMediumTextView) root.findViewById(R.id.cancel_button);
        okButton = (TungstenCondensedMediumTextView) root.findViewById(R.id.ok_button);
        createLoadingSpinner = (DefaultSpinner) root.findViewById(R.id.create_loading_spinner);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) _holdrListener.onCancelButtonClick(cancelButton);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) _holdrListener.onOkButtonClick(okButton);
            }
        });
    }

    /**
     * Null turns off both callbacks without detaching the handlers.
     */
    public void setListener(Listener listener) {
        _holdrListener = listener;
    }

    public interface Listener {
        void onCancelButtonClick(TungstenCondensedMediumTextView cancelButton);
        void onOkButtonClick(TungstenCondensedMediumTextView okButton);
    }
}
