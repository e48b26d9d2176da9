/*
 * A text view set in Ideal Sans Light Italic; construction passes this asset path to the shared
 * font loader in the base class.
 */
package com.welnenix.snapoint.views.textviews;

import android.content.Context;
import android.util.AttributeSet;

public class IdealSansLightItalicTextView extends SPAbstractTextView {
    public IdealSansLightItalicTextView(Context context) {
        super(context);
    }

    public IdealSansLightItalicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IdealSansLightItalicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getFontLocation() {
        // Path relative to the assets folder; if the provider returns null for it, the default
        // typeface stays.
        return "fonts/IdealSans-LightItalic-Pro.otf";
    }
}
