/*
 * Reads the cap once in the constructor. On each measure it replaces the parent's height spec with
 * an AT_MOST spec of that cap, so content shorter than the cap wraps and taller content scrolls.
 */
package com.eldedor.business.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView whose height is capped by android:maxHeight, or by a third of the screen height when
 * that is not set.
 */
public class MaxHeightScrollView extends ScrollView {
    private int mMaxHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight});
        mMaxHeight = typedArray.getDimensionPixelSize(0, context.getResources().getDisplayMetrics().heightPixels / 3);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's own height limit is discarded, so the view can measure up to the cap even
        // inside a smaller parent; for example, on a 1920 px screen with no maxHeight it may take
        // 640 px.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
