/*
 * A text view using the condensed Tungsten Book face, applied by the base class during
 * construction from the asset path below.
 */
package com.welnenix.snapoint.views.textviews;

import android.content.Context;
import android.util.AttributeSet;

public class TungstenCondensedBookTextView extends SPAbstractTextView {
    public TungstenCondensedBookTextView(Context context) {
        super(context);
    }

    public TungstenCondensedBookTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TungstenCondensedBookTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getFontLocation() {
        // Condensed file, distinct from the regular Tungsten-Book asset.
        return "fonts/TungstenCond-Book.otf";
    }
}
