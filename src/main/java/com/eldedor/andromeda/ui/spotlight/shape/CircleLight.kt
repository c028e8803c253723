package com.eldedor.andromeda.ui.spotlight.shape

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.view.View
import kotlin.math.sqrt

/**
 * A circle shape light.
 *
 * @param width width of shape at beginning.
 * @param height height of shape at beginning.
 * @param radius final radius of light, defaults to the diagonal length.
 */
class CircleLight @JvmOverloads constructor(override var width: Int,
                                            override var height: Int,
                                            private val radius: Int = sqrt((width * width + height * height).toDouble()).toInt()) : LightShape {

    /**
     * A circle shape light.
     * The radius defaults to the diagonal length of the view.
     * Use center of the view as light's center.
     *
     * @param view the view with the highlighted `width` and `height`.
     * @param radius final radius of light.
     */
    @JvmOverloads
    constructor(view: View, radius: Int = sqrt((view.width * view.width + view.height * view.height).toDouble()).toInt()) : this(view.width, view.height, radius)

    /**
     * The circle is centred on the middle of the section. width / 2 is integer division, so an odd
     * width of 101 puts the centre 50 px in. The radius grows linearly with value, from 0 up to
     * the full radius at 1.
     */
    override fun draw(canvas: Canvas, pointF: PointF, value: Float, paint: Paint) {
        canvas.drawCircle(pointF.x + width / 2, pointF.y + height / 2, value * radius, paint)
    }

}
