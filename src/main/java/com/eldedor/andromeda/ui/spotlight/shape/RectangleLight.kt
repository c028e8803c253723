package com.eldedor.andromeda.ui.spotlight.shape

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.View

/**
 * A rectangle shape light.
 *
 * @param width width of shape.
 * @param height height of shape.
 * @param corner corner of shape.
 */
class RectangleLight @JvmOverloads constructor(override var width: Int,
                                               override var height: Int,
                                               private val corner: Int = 0) : LightShape {

    /**
     * A rectangle shape light.
     * The size is taken from the view.
     *
     * @param view the view with the highlighted `width` and `height`.
     * @param corner corner of shape, default to 0.
     */
    @JvmOverloads
    constructor(view: View, corner: Int = 0) : this(view.width, view.height, corner)

    /**
     * The corner value is used as both the x and y radius, so corners are circular arcs. A corner
     * of 0 gives square corners. The rectangle spans from pointF to pointF plus width and height.
     */
    override fun draw(canvas: Canvas, pointF: PointF, value: Float, paint: Paint) {
        canvas.drawRoundRect(RectF(pointF.x, pointF.y, pointF.x + width, pointF.y + height), corner.toFloat(), corner.toFloat(), paint)
    }

}
