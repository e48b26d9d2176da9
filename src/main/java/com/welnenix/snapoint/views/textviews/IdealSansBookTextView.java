/*
 * A text view drawn in Ideal Sans Book; the base class loads its font file from assets as each
 * instance is built.
 */
package com.welnenix.snapoint.views.textviews;

import android.content.Context;
import android.util.AttributeSet;

public class IdealSansBookTextView extends SPAbstractTextView {
    public IdealSansBookTextView(Context context) {
        super(context);
    }

    public IdealSansBookTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IdealSansBookTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getFontLocation() {
        // Asset-relative path handed to the typeface provider.
        return "fonts/IdealSans-Book-Pro.otf";
    }
}
