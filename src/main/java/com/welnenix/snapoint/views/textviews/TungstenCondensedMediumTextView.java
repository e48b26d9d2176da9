/*
 * A text view using the condensed Tungsten Medium face, applied from this asset by the base class
 * as the view is built.
 */
package com.welnenix.snapoint.views.textviews;

import android.content.Context;
import android.util.AttributeSet;

public class TungstenCondensedMediumTextView extends SPAbstractTextView {
    public TungstenCondensedMediumTextView(Context context) {
        super(context);
    }

    public TungstenCondensedMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TungstenCondensedMediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getFontLocation() {
        // Path relative to assets, passed to the typeface provider unchanged.
        return "fonts/TungstenCond-Medium.otf";
    }
}
