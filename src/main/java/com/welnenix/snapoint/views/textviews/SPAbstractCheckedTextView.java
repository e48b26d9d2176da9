/*
 * Base checked text view that applies a custom font from the app's assets at construction. Each
 * constructor runs the platform setup, then init, which asks the subclass for a path and hands it
 * to the typeface provider.
 */
package com.welnenix.snapoint.views.textviews;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.welnenix.snapoint.utils.CustomTypefaceProvider;

public abstract class SPAbstractCheckedTextView extends CheckedTextView {
    public SPAbstractCheckedTextView(Context context) {
        super(context);
        init();
    }

    public SPAbstractCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SPAbstractCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // An empty or null path, or a null typeface below, keeps the default font.
        if (!TextUtils.isEmpty(getFontLocation())) {
            Typeface typeface = CustomTypefaceProvider.getTypeface(getContext(), getFontLocation());
            if (typeface != null) {
                setTypeface(typeface);
            }
        }
    }

    protected abstract String getFontLocation();
}
