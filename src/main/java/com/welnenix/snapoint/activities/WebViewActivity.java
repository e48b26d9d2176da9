package com.welnenix.snapoint.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.holdr.Holdr_ActivityWebview;

/**
 * Shows one web page, e.g. a picture's Instagram post. Not in SnapPointModule's injects, so it
 * injects nothing.
 */
public class WebViewActivity extends EasySaveActivity implements Holdr_ActivityWebview.Listener {

    /**
     * The extra key "url" must match the one onCreate reads.
     */
    public static Intent getIntent(Context context, String url) {
        // The page to show travels only as the "url" extra; nothing else tells the activity what
        // to load.
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra("url", url);
        return i;
    }

    private Holdr_ActivityWebview mHoldr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Built after setContentView, because the holder finds its views under the content root
        // that call fills.
        mHoldr = new Holdr_ActivityWebview(findViewById(android.R.id.content));
        mHoldr.setListener(this);
        mHoldr.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mHoldr.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow leaves the screen at once; stepping back through pages is the
                // separate back button.
                finish();
            }
        });

        // Instagram's pages are drawn by script.
        mHoldr.webView.getSettings().setJavaScriptEnabled(true);
        // With a client set, links open in this view instead of handing off to a browser; the
        // spinner runs while a page loads.
        mHoldr.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs for every page, including ones reached by links and by the back and forward
                // buttons.
                mHoldr.loadingSpinner.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mHoldr.loadingSpinner.hide();
            }
        });
        // Loaded last, after the client is set, so the first page already drives the spinner.
        mHoldr.webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackClick(ImageView view) {
        // Does nothing at either end of the history.
        mHoldr.webView.goBack();
    }

    @Override
    public void onForwardClick(ImageView view) {
        // Like goBack, this does nothing when there is no page ahead.
        mHoldr.webView.goForward();
    }
}
