/*
 * Bundles one highlighted view, the overlay shown beside it, and the placement settings Spotlight
 * reads. Both views are held weakly, and Spotlight throws once either has been collected. point
 * starts at the target's parent-relative x/y and is replaced with the located position whenever
 * the overlay is positioned. Builder collects the settings and copies them into a new instance.
 */
package com.eldedor.andromeda.ui.spotlight

import android.graphics.PointF
import android.support.annotation.IntDef
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.eldedor.andromeda.ui.spotlight.shape.LightShape
import java.lang.ref.WeakReference

class SpotlightTarget(target: View, overlay: View) {
    val targetView = WeakReference(target)
    /**
     * The light shape is drawn here; the spotlight moves it to the target's place whenever it
     * positions the overlay.
     */
    val point = PointF(target.x, target.y)
    val overlayView = WeakReference(overlay)
    /**
     * Applied to the overlay's layout params after they are set to WRAP_CONTENT.
     */
    var overlayComposer: ((FrameLayout.LayoutParams) -> Unit)? = null
    /**
     * When null, no hole is cut for this target.
     */
    var lightShape: LightShape? = null

    /**
     * When true, the overlay and light shape are recomputed on every scroll change.
     */
    var isSticky: Boolean = false
    /**
     * TOP and BOTTOM apply alignment horizontally, while START and END apply it vertically.
     */
    @Direction
    var direction: Int = Gravity.TOP
    /**
     * Gap in pixels between the target's edge and the overlay, along the direction axis.
     */
    var spacing: Int = 0
    @Alignment
    var alignment: Int = Gravity.CENTER
    /**
     * Shift along the alignment axis: added for CENTER and START, subtracted for END.
     */
    var offsetPixel: Int = 0

    class Builder(private val target: View, private val overlay: View) {
        private var lightShape: LightShape? = null
        private var isSticky: Boolean = false
        private var overlayComposer: ((FrameLayout.LayoutParams) -> Unit)? = null
        @Direction
        private var direction: Int = Gravity.TOP
        @Alignment
        private var alignment: Int = Gravity.CENTER
        private var spacing: Int = 0
        private var offsetPixel: Int = 0

        fun setIsSticky(isSticky: Boolean): Builder {
            this.isSticky = isSticky
            return this
        }

        fun setDirection(@Direction direction: Int): Builder {
            this.direction = direction
            return this
        }

        fun setAlignment(@Alignment alignment: Int): Builder {
            this.alignment = alignment
            return this
        }

        fun setSpacing(spacing: Int): Builder {
            this.spacing = spacing
            return this
        }

        fun setOffsetPixel(offsetPixel: Int): Builder {
            this.offsetPixel = offsetPixel
            return this
        }

        fun setOverlayComposer(composer: (FrameLayout.LayoutParams) -> Unit): Builder {
            this.overlayComposer = composer
            return this
        }

        fun setLightShape(lightShape: LightShape): Builder {
            this.lightShape = lightShape
            return this
        }

        /**
         * Each build() returns a new target sharing the same two views.
         */
        fun build() = SpotlightTarget(target, overlay)
            .also {
                it.isSticky = this.isSticky
                it.overlayComposer = this.overlayComposer
                it.direction = this.direction
                it.alignment = this.alignment
                it.spacing = this.spacing
                it.offsetPixel = this.offsetPixel
                it.lightShape = this.lightShape
            }
    }

    /**
     * Source retention means these are lint checks only; out-of-range values are caught only when
     * Spotlight throws while positioning.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(Gravity.START, Gravity.BOTTOM, Gravity.END, Gravity.TOP)
    annotation class Direction

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(Gravity.START, Gravity.CENTER, Gravity.END)
    annotation class Alignment
}
