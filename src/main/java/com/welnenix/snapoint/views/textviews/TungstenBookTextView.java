/*
 * A text view in Tungsten Book; its base class fetches this asset through the typeface provider
 * while the view is constructed.
 */
package com.welnenix.snapoint.views.textviews;

import android.content.Context;
import android.util.AttributeSet;

public class TungstenBookTextView extends SPAbstractTextView {
    public TungstenBookTextView(Context context) {
        super(context);
    }

    public TungstenBookTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TungstenBookTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getFontLocation() {
        // Asset-relative path; returning an empty string would skip custom font loading.
        return "fonts/Tungsten-Book.otf";
    }
}
