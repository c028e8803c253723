/*
 * An ImageView whose measured height follows the drawable's aspect ratio at the width its parent
 * offers. With no drawable it measures as a normal AppCompatImageView.
 */
package com.eldedor.business.widget.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 按图片宽高比自适应高度的ImageView
 */
public class AutoSizeImageView extends AppCompatImageView {

    public AutoSizeImageView(Context context) {
        super(context);
    }

    public AutoSizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        final Drawable d = getDrawable();
        if (d != null) {
            final int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // The height spec is ignored. For example, a width of 1080 and a 400×300 drawable give
            // ceil(1080 × 300 / 400) = 810. Math.ceil rounds any fractional pixel up.
            final int height = (int) Math.ceil((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
