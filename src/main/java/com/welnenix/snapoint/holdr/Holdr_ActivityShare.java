/*
 * Binds the views of a share screen to public fields and forwards clicks on the Instagram, edit
 * and accept buttons to one optional Listener. The constructor looks up every view once under the
 * given root and wires the three click handlers. Each handler checks the listener at click time,
 * so clicks before setListener, or after setListener(null), are dropped.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.DefaultSpinner;
import com.welnenix.snapoint.views.social.PictureSocialOptionsView;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityShare extends Holdr {
    public static final int LAYOUT = R.layout.activity_share;
    public ImageView capturedImage;
    public LinearLayout bottomContainer;
    public ImageView instagramButton;
    public PictureSocialOptionsView socialOptionsView;
    public ImageView edit;
    public ImageView accept;
    public EditText caption;
    public DefaultSpinner loadingSpinner;
    private Listener _holdrListener;
    /**
     * The three clickable ImageViews must exist under itemView. setOnClickListener is called on
     * them unconditionally, so a missing id yields null and a NullPointerException. A view of a
     * different type with a looked-up id throws ClassCastException.
     */
    public Holdr_ActivityShare(View itemView) {
        super(itemView);
        capturedImage = (ImageView) itemView.findViewById(R.id.captured_image);
        bottomContainer = (LinearLayout) itemView.findViewById(R.id.bottom_container);
        instagramButton = (ImageView) itemView.findViewById(R.id.instagram_button);
        socialOptionsView = (PictureSocialOptionsView) itemView.findViewById(R.id.social_options_view);
        edit = (ImageView) itemView.findViewById(R.id.edit);
        accept = (ImageView) itemView.findViewById(R.id.accept);
        caption = (EditText) itemView.findViewById(R.id.caption);
        loadingSpinner = (DefaultSpinner) itemView.findViewById(R.id.loading_spinner);
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) {
                    _holdrListener.onInstagramButtonClick(instagramButton);
                }
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) {
                    _holdrListener.onEditClick(edit);
                }
            }
        });

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) {
                    _holdrListener.onAcceptClick(accept);
                }
            }
        });

    }

    /**
     * Replaces the single stored listener. Passing null disables all three callbacks.
     */
    public void setListener(Listener listener) {
        this._holdrListener = listener;
    }

    public interface Listener {
        void onInstagramButtonClick(ImageView view);

        void onEditClick(ImageView view);

        void onAcceptClick(ImageView view);
    }
}
