/*
 * Base edit text that applies a custom font from assets once construction finishes: each
 * constructor does the platform setup, then init asks the subclass for an asset path and loads it
 * through the typeface provider.
 */
package com.welnenix.snapoint.views.textviews;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.welnenix.snapoint.utils.CustomTypefaceProvider;

public abstract class SPAbstractEditText extends EditText {
    public SPAbstractEditText(Context context) {
        super(context);
        init();
    }

    public SPAbstractEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SPAbstractEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (!TextUtils.isEmpty(getFontLocation())) {
            Typeface typeface = CustomTypefaceProvider.getTypeface(getContext(), getFontLocation());
            if (typeface != null) {
                setTypeface(typeface);
            }
        }
    }

    /**
     * Runs inside the constructor, before subclass fields are assigned, so return a constant.
     */
    protected abstract String getFontLocation();
}
