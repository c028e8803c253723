/*
 * Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview), which no registry serves: an ImageView that a pinch
 * zooms between 1x and the maximum scale. Taps still reach its click listener.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private float mMaximumScale = 3f;
    private final ScaleGestureDetector mScaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Unlike PhotoView, which zooms the image matrix inside the view and also pans and
                // zooms on a double tap, this stub only scales the whole view on a pinch.
                float scale = Math.max(1f, Math.min(mMaximumScale, getScaleX() * detector.getScaleFactor()));
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public float getMaximumScale() {
        return mMaximumScale;
    }

    public void setMaximumScale(float maximumScale) {
        mMaximumScale = maximumScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }
}
