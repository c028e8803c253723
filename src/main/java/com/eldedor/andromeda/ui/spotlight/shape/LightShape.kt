package com.eldedor.andromeda.ui.spotlight.shape

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF

/**
 * A lighting area shape.
 *
 * Needs the width and height to indicate how to place the light behind the view.
 * The drawing action makes a light effect as the value increases.
 */
interface LightShape {

    /**
     * The width of this light shape, based on which visual effect of light will be used.
     */
    var width: Int

    /**
     * The height of this light shape, just like width.
     */
    var height: Int

    /**
     * Light this view's shape from point (x, y), with brightness of [value].
     *
     * @param canvas canvas
     * @param pointF top-left of the drawing section.
     * @param value ranged from 0 to 1 while lighting up.
     * @param paint use this paint for drawing.
     */
    fun draw(canvas: Canvas, pointF: PointF, value: Float, paint: Paint)

}
