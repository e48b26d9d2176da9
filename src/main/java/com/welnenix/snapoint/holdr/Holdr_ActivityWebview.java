/*
 * Binds the toolbar, spinner, WebView and back and forward arrow buttons of a web page screen to
 * public fields. Taps on the two arrows go to one optional Listener, which is checked at click
 * time, so taps before setListener are ignored. The holder never calls the WebView itself; any
 * navigation is left to the listener.
 */
package com.welnenix.snapoint.holdr;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.DefaultSpinner;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityWebview extends Holdr {
    public static final int LAYOUT = R.layout.activity_webview;
    public Toolbar toolbar;
    public DefaultSpinner loadingSpinner;
    public WebView webView;
    public ImageView back;
    public ImageView forward;
    private Listener _holdrListener;
    /**
     * The back and forward views must exist under itemView, because their click handlers are
     * attached unconditionally.
     */
    public Holdr_ActivityWebview(View itemView) {
        super(itemView);
        toolbar = (Toolbar) itemView.findViewById(R.id.toolbar);
        loadingSpinner = (DefaultSpinner) itemView.findViewById(R.id.loading_spinner);
        webView = (WebView) itemView.findViewById(R.id.web_view);
        back = (ImageView) itemView.findViewById(R.id.back);
        forward = (ImageView) itemView.findViewById(R.id.forward);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) {
                    _holdrListener.onBackClick(back);
                }
            }
        });

        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_holdrListener != null) {
                    _holdrListener.onForwardClick(forward);
                }
            }
        });

    }

    /**
     * Replaces the one stored listener; null stops both callbacks.
     */
    public void setListener(Listener listener) {
        this._holdrListener = listener;
    }

    public interface Listener {
        void onBackClick(ImageView view);

        void onForwardClick(ImageView view);
    }
}
