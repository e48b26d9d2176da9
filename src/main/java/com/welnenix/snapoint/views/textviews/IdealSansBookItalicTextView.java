/*
 * A text view drawn in Ideal Sans Book Italic, which the base class loads from this asset path
 * during construction.
 */
package com.welnenix.snapoint.views.textviews;

import android.content.Context;
import android.util.AttributeSet;

public class IdealSansBookItalicTextView extends SPAbstractTextView {
    public IdealSansBookItalicTextView(Context context) {
        super(context);
    }

    public IdealSansBookItalicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IdealSansBookItalicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getFontLocation() {
        // Same asset as the checked variant, so both render alike.
        return "fonts/IdealSans-BookItalic-Pro.otf";
    }
}
