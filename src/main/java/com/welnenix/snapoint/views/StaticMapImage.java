package com.welnenix.snapoint.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Header picture of a snap point's profile: the map around the point. The map picture itself
 * would come from a static map service, which this build has not got, so the view shows a plain
 * placeholder in its place.
 */
public class StaticMapImage extends ImageView {

    /**
     * Placeholder colour: a flat light green, standing for map ground.
     */
    private static final int PLACEHOLDER_COLOR = 0xFFB5D6A7;

    /**
     * No image is set until setInfo is called, so the header shows only the view's background
     * before that.
     */
    public StaticMapImage(Context context) {
        super(context);
    }

    public StaticMapImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaticMapImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the map centred on lat/lng at the given zoom. With no map service here the picture is
     * the same placeholder for every point, so the position and zoom are not used.
     */
    public void setInfo(double lat, double lng, int zoom) {
        // A ColorDrawable fills whatever bounds it gets, so no scaling is needed. Each call sets
        // an identical new one.
        setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
    }
}
