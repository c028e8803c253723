/*
 * Converts dp to pixels and reads the screen height in pixels, both from the display metrics of
 * the given context's resources.
 */
package com.eldedor.andromeda.kit.ui

import android.content.Context
import android.util.TypedValue

/**
 * 尺寸工具
 */
object DimensionKit {

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    @JvmStatic
    fun getDisplayHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
