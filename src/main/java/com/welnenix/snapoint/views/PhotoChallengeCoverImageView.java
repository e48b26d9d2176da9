package com.welnenix.snapoint.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Cover picture of a photo challenge row. Its height is fixed by its width, so every row of the
 * challenge list has the same height whatever cover Glide loads into it (the request is
 * centerCrop).
 */
public class PhotoChallengeCoverImageView extends ImageView {

    /**
     * Height over width of the cover: a wide 2:1 banner.
     */
    private static final float ASPECT_RATIO = 0.5f;

    public PhotoChallengeCoverImageView(Context context) {
        super(context);
    }

    public PhotoChallengeCoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoChallengeCoverImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super honours the parent's width spec, and the height spec is then overridden. A width
        // of 1080 gives a height of 540.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Math.round handles odd widths: 1081 gives 540.5, which rounds to 541.
        setMeasuredDimension(width, Math.round(width * ASPECT_RATIO));
    }
}
