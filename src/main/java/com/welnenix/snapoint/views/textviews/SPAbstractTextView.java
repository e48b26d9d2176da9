/*
 * Base text view whose constructors finish by applying a custom asset font: platform setup runs
 * first, then init obtains the subclass's path and loads it through the typeface provider.
 */
package com.welnenix.snapoint.views.textviews;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welnenix.snapoint.utils.CustomTypefaceProvider;

public abstract class SPAbstractTextView extends TextView {
    public SPAbstractTextView(Context context) {
        super(context);
        init();
    }

    public SPAbstractTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SPAbstractTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Skips loading for an empty or null path; a null typeface from the provider also leaves
        // the default font in place.
        if (!TextUtils.isEmpty(getFontLocation())) {
            Typeface typeface = CustomTypefaceProvider.getTypeface(getContext(), getFontLocation());
            if (typeface != null) {
                setTypeface(typeface);
            }
        }
    }

    protected abstract String getFontLocation();
}
