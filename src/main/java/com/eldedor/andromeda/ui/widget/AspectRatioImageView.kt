/*
 * Keeps an image view's height tied to its width: the parent's offered width is divided by the
 * aspectRatio attribute, default 1, and both are passed on as exact sizes whatever the parent's
 * measure mode was.
 */
package com.eldedor.andromeda.ui.widget

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.widget.ImageView

import com.eldedor.andromeda.ui.R

/**
 * An aspect ratio image view.
 */
class AspectRatioImageView @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     @AttrRes defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    var aspectRatio = 1.0f
        set(value) {
            field = value
            // Remeasures so that a new ratio resizes the view straight away.
            requestLayout()
        }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView).also {
            aspectRatio = it.getFloat(R.styleable.AspectRatioImageView_aspectRatio, 1.0f)
            it.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        // For example, width 300 at ratio 1.5 gives height 200; toInt drops any fraction.
        val heightRatio = measuredWidth / aspectRatio
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightRatio.toInt(), MeasureSpec.EXACTLY)
        )
    }
}
