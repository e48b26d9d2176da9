/*
 * Binds the comments view, which has a list with its loading spinner and empty text, an input
 * field with a send button, and a close button, each looked up once by id. Taps on the fade
 * backdrop, send and close go to one Listener that is read at tap time, so one set later still
 * receives them and taps with none set are ignored. The holder never reads the typed text; it
 * stays in the comment field for the listener to read.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewComments extends Holdr {
    public static final int LAYOUT = R.layout.view_comments;

    public LinearLayout votersContainer;

    public FrameLayout fade;

    public ListView popupList;

    public ProgressBar popupLoadingSpinner;

    public TextView emptyComments;

    public EditText comment;

    public ImageView sendComment;

    public ImageView closeButton;

    private Listener _holdrListener;

    /**
     * Each id must resolve to the named widget class. If the fade, send_comment or close_button
     * view is absent, its field is null and the setOnClickListener call below throws.
     */
    public Holdr_ViewComments(View root) {
        super(root);

        votersContainer = (LinearLayout) root.findViewById(R.id.voters_container);
        fade = (FrameLayout) root.findViewById(R.id.fade);
        popupList = (ListView) root.findViewById(R.id.popup_list);
        popupLoadingSpinner = (ProgressBar) root.findViewById(R.id.popup_loading_spinner);
        emptyComments = (TextView) root.findViewById(R.id.empty_comments);
        comment = (EditText) root.findViewById(R.id.comment);
        sendComment = (ImageView) root.findViewById(R.id.send_comment);
        closeButton = (ImageView) root.findViewById(R.id.close_button);

        fade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) _holdrListener.onFadeClick(fade);
            }
        });

        sendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) _holdrListener.onSendCommentClick(sendComment);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) _holdrListener.onCloseButtonClick(closeButton);
            }
        });
    }

    /**
     * Null clears the listener; the three handlers stay attached and then do nothing.
     */
    public void setListener(Listener listener) {
        _holdrListener = listener;
    }

    public interface Listener {
        void onFadeClick(FrameLayout fade);
        void onSendCommentClick(ImageView sendComment);
        void onCloseButtonClick(ImageView closeButton);
    }
}
