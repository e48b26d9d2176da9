/*
 * A text view in Tungsten Light; the base class applies this asset's typeface as each constructor
 * completes.
 */
package com.welnenix.snapoint.views.textviews;

import android.content.Context;
import android.util.AttributeSet;

public class TungstenLightTextView extends SPAbstractTextView {
    public TungstenLightTextView(Context context) {
        super(context);
    }

    public TungstenLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TungstenLightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getFontLocation() {
        // Also used by TungstenLightEditText, keeping labels and input alike.
        return "fonts/Tungsten-Light.otf";
    }
}
