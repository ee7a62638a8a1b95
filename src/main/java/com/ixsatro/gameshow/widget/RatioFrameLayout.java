/*
 * Forces a FrameLayout's height to 9/16 of the width it is offered, so the box keeps a 16:9 shape.
 * The parent's height constraint is ignored.
 */
package com.ixsatro.gameshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame for the video preview whose height follows its width at 16:9.
 */
public class RatioFrameLayout extends FrameLayout {
    private static final float RATIO = 9f / 16f;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width spec passes through unchanged, and the height becomes an EXACTLY spec. For
        // example, width 1080 gives 1080 × 0.5625 = 607.5, which the cast truncates to 607.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (width * RATIO), MeasureSpec.EXACTLY));
    }
}
