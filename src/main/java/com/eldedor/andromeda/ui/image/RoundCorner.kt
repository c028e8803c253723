/*
 * Glide transformation that clips a bitmap to a rectangle with a separate radius for each corner.
 * transform paints the source through a shader onto a same-size pooled bitmap. The ID, which
 * carries the radii, drives equality, hashing and the disk cache key, so results rounded
 * differently are cached apart.
 */
package com.eldedor.andromeda.ui.image

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide 圆角变换
 */
class RoundCorner(private val leftTop: Float = 0f, private val rightTop: Float = 0f,
                  private val rightBottom: Float = 0f, private val leftBottom: Float = 0f
) : BitmapTransformation() {

    /**
     * Radii are appended as text, so a radius of 8 on every corner adds 8.08.08.08.0 after the
     * class name.
     */
    private val ID = "com.eldedor.andromeda.ui.image.RoundCorner" + leftTop + rightTop + leftBottom + rightBottom
    private val ID_BYTES = ID.toByteArray(Key.CHARSET)

    constructor(radius: Float) : this(radius, radius, radius, radius)

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // Keeps the source size rather than outWidth and outHeight; alpha lets the area outside
        // the rounded path stay transparent.
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888).apply {
            setHasAlpha(true)
        }

        Canvas(bitmap).also { canvas ->
            val paint = Paint().apply {
                isAntiAlias = true
                shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            }
            val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
            // Path expects x and y radius pairs clockwise from top-left, so with equal pairs each
            // corner is circular.
            val radius = floatArrayOf(leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom)
            Path().also {
                it.addRoundRect(rectF, radius, Path.Direction.CW)
                canvas.drawPath(it, paint)
            }
        }

        return bitmap
    }

    override fun equals(other: Any?): Boolean =
            other is RoundCorner && leftTop == other.leftTop && rightTop == other.rightTop &&
                    leftBottom == other.leftBottom && rightBottom == other.rightBottom

    override fun hashCode(): Int = ID.hashCode() + leftTop.hashCode() + rightTop.hashCode() + leftBottom.hashCode() + rightBottom.hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Only the ID bytes are hashed; they already carry all four radii.
        messageDigest.update(ID_BYTES)
    }

}
