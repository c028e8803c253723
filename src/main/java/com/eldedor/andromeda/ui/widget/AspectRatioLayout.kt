/*
 * Frame layout whose height comes from its width: the width the parent offers is divided by
 * aspectRatio, read from XML and 1 by default, and children are measured inside that exact box.
 */
package com.eldedor.andromeda.ui.widget

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.widget.FrameLayout

import com.eldedor.andromeda.ui.R

/**
 * An aspect ratio layout.
 */
class AspectRatioLayout @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var aspectRatio = 1.0f
        set(value) {
            field = value
            // A layout pass is requested so the children see the new height.
            requestLayout()
        }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.AspectRatioLayout).also {
            aspectRatio = it.getFloat(R.styleable.AspectRatioLayout_aspectRatio, 1.0f)
            it.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        // Width 400 with ratio 0.8 gives 500.0, so the height spec becomes exactly 500.
        val heightRatio = measuredWidth / aspectRatio
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightRatio.toInt(), MeasureSpec.EXACTLY)
        )
    }
}
