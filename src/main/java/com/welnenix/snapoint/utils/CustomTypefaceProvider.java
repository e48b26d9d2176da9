/*
 * Loads fonts from the app's assets and keeps each one in a static map keyed by asset path, so
 * later requests for the same path reuse the same Typeface.
 */
package com.welnenix.snapoint.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class CustomTypefaceProvider {

    private static final Map<String, Typeface> fonts = new HashMap<>();

    public static Typeface getTypeface(final Context context, final String fontLocation) {
        final Typeface inflatedFont;

        if (fonts.containsKey(fontLocation)) {
            inflatedFont = fonts.get(fontLocation);
        } else {
            Logger.debug("inflating font for: " + fontLocation);
            inflatedFont = Typeface.createFromAsset(context.getAssets(), fontLocation);

            // Only non-null results are cached, so a load that yields null is tried again on the
            // next call.
            if (inflatedFont != null) {
                fonts.put(fontLocation, inflatedFont);
            }
        }

        return inflatedFont;
    }
}
