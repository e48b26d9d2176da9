/*
 * A text view set in Ideal Sans Light; the base class reads this path once per constructor and
 * applies the loaded typeface.
 */
package com.welnenix.snapoint.views.textviews;

import android.content.Context;
import android.util.AttributeSet;

public class IdealSansLightTextView extends SPAbstractTextView {
    public IdealSansLightTextView(Context context) {
        super(context);
    }

    public IdealSansLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IdealSansLightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getFontLocation() {
        // Must stay a constant because it runs inside the superclass constructor.
        return "fonts/IdealSans-Light-Pro.otf";
    }
}
