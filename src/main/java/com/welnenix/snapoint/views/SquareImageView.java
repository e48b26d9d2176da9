package com.welnenix.snapoint.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height always equals its width, so grid cells are square before and after
 * Glide fills them.
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is the one the column gives; the height follows it.
        int width = getMeasuredWidth();
        // The height spec is ignored. A cell 360 pixels wide is 360 tall even in a wrap_content
        // row.
        setMeasuredDimension(width, width);
    }
}
