/*
 * A text view in Tungsten Medium, loaded by the base class from this asset while the view is
 * constructed.
 */
package com.welnenix.snapoint.views.textviews;

import android.content.Context;
import android.util.AttributeSet;

public class TungstenMediumTextView extends SPAbstractTextView {
    public TungstenMediumTextView(Context context) {
        super(context);
    }

    public TungstenMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TungstenMediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getFontLocation() {
        // Asset-relative path; it must be constant because it runs during construction.
        return "fonts/Tungsten-Medium.otf";
    }
}
