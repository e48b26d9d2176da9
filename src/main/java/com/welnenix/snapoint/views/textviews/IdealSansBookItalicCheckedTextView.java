/*
 * A checked text view drawn in the Ideal Sans Book Italic face; the base class loads this asset
 * while the view is being constructed.
 */
package com.welnenix.snapoint.views.textviews;

import android.content.Context;
import android.util.AttributeSet;

public class IdealSansBookItalicCheckedTextView extends SPAbstractCheckedTextView {
    public IdealSansBookItalicCheckedTextView(Context context) {
        super(context);
    }

    public IdealSansBookItalicCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IdealSansBookItalicCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getFontLocation() {
        // Path inside the app's assets; an empty value would keep the default font.
        return "fonts/IdealSans-BookItalic-Pro.otf";
    }
}
