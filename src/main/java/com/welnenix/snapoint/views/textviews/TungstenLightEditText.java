/*
 * An editable field in Tungsten Light; the edit-text base class loads this asset during
 * construction, matching the light text view.
 */
package com.welnenix.snapoint.views.textviews;

import android.content.Context;
import android.util.AttributeSet;

public class TungstenLightEditText extends SPAbstractEditText {
    public TungstenLightEditText(Context context) {
        super(context);
    }

    public TungstenLightEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TungstenLightEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getFontLocation() {
        // Same asset as TungstenLightTextView, so input and labels share one face.
        return "fonts/Tungsten-Light.otf";
    }
}
