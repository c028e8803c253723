/*
 * Dims the host activity's content area with a mask, cuts lit shapes into it where target views
 * sit, and places each target's overlay view beside its target. show() attaches this layout to the
 * activity's content FrameLayout and adds every overlay hidden. On a posted frame,
 * computeOverlayPosition reads the target's location, positions the overlay, moves the target's
 * point and redraws; sticky targets repeat this on every scroll change. onDraw fills the mask in
 * an offscreen layer and clears each light shape at its point. removeSelf unregisters the scroll
 * listeners and detaches the view, and a touch-down can trigger it.
 */
package com.eldedor.andromeda.ui.spotlight

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Build
import android.support.annotation.ColorInt
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.eldedor.andromeda.ui.ext.locationInContentView
import com.eldedor.andromeda.ui.ext.locationInWindow
import com.eldedor.andromeda.ui.ext.locationOnScreen
import com.eldedor.andromeda.ui.ext.screenHeight
import com.eldedor.andromeda.ui.ext.statusBarHeight
import com.eldedor.andromeda.ui.spotlight.shape.LightShape

class Spotlight @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Locate modes choose the coordinate space that computeOverlayPosition reads the target's
     * location from; any other value makes it throw.
     */
    companion object {
        /**
         * 建议使用 [LOCATE_IN_CONTENT]
         *
         * 根据控件相对于它[android.view.Window]的 x/y 值计算位置
         */
        @Deprecated("建议使用 LOCATE_IN_CONTENT")
        const val LOCATE_IN_WINDOW = 1

        /**
         * 建议使用 [LOCATE_IN_CONTENT]
         *
         * 根据控件相对于整个屏幕的 x/y 值计算位置（不是[android.view.Window]的）
         */
        @Deprecated("建议使用 LOCATE_IN_CONTENT")
        const val LOCATE_ON_SCREEN = 2

        /**
         * 建议使用 [LOCATE_IN_CONTENT]
         *
         * 根据控件相对于它父布局容器的 x/y 值计算位置
         */
        @Deprecated("建议使用 LOCATE_IN_CONTENT")
        const val LOCATE_DIRECT = 3

        /**
         * 根据控件相对于[android.app.Activity.getWindow] 中 R.id.content 的 x/y 值计算位置
         */
        const val LOCATE_IN_CONTENT = 0
    }

    /**
     * Subtracted from computed y values in every mode except LOCATE_IN_CONTENT; set once in init,
     * and nonzero only when the screen is taller than the content view.
     */
    private var statusBarInset = 0

    /**
     * CLEAR erases the pixels a shape covers, so shapes punch transparent holes in the mask
     * instead of painting over it; this relies on onDraw drawing into its own layer.
     */
    private val lightPaint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    /**
     * Keeps each sticky target's listener so removeSelf can unregister exactly these.
     */
    private val scrollListeners = mutableListOf<ViewTreeObserver.OnScrollChangedListener>()

    private val maskPaint = Paint().apply {
        // Same default mask colour as Builder uses.
        color = Color.parseColor("#80000000")
    }

    var targets: List<SpotlightTarget> = emptyList()
        set(value) {
            field = value
        }

    /**
     * Reads and writes the paint directly, so a new colour appears on the next draw.
     */
    @get:ColorInt
    var maskColor: Int
        get() = maskPaint.color
        set(@ColorInt value) {
            maskPaint.color = value
        }

    /**
     * When true, the first ACTION_DOWN reaching this layout removes it.
     */
    var canceledOnTouch: Boolean = false
    var stateChangedCallback: OnStateChangedCallback? = null
    /**
     * Set to true by show() and to false by removeSelf().
     */
    var isAdded: Boolean = false
        private set

    /**
     * Defaults to LOCATE_IN_WINDOW, matching Builder's default.
     */
    var locateMode: Int = LOCATE_IN_WINDOW

    init {
        setWillNotDraw(false)
        // The context must be an Activity here; the cast fails otherwise, before show() ever runs
        // its own check.
        val activity = context as Activity
        val screenHeight = activity.screenHeight
        val contentHeight =
            activity.window.decorView.findViewById<View>(android.R.id.content).height
        // If the screen is 1920 px tall and the content view 1800 px, the inset becomes the status
        // bar height; if both are equal it stays 0.
        statusBarInset = if (screenHeight > contentHeight) activity.statusBarHeight else 0
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The offscreen layer limits CLEAR to the mask drawn inside it, and restoreToCount
        // composites the result back. API 21+ uses the overload without flags; older versions need
        // ALL_SAVE_FLAG.
        val count = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        } else {
            @Suppress("DEPRECATION")
            canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG)
        }
        // 绘制黑色背景
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
        // 绘制镂空区域
        for (target in targets) {
            // The point is in the same coordinate space as the overlay's x/y, drawn at scale 1.
            target.lightShape?.draw(canvas, target.point, 1f, lightPaint)
        }
        canvas.restoreToCount(count)
    }

    /**
     * Throws if the context is not an Activity or if any overlay reference has been collected.
     * onShow fires right away, before any overlay has been positioned.
     */
    fun show() {
        val activity = context as? Activity
            ?: throw IllegalStateException("Spotlight 的上下文需要是 Activity")

        val contentView =
            activity.window.decorView.findViewById<FrameLayout>(android
                .R.id.content)
        contentView.addView(this)
        isAdded = true

        for (target in targets) {
            val overlayView = target.overlayView.get()
                ?: throw IllegalStateException("OverlayView 的引用已经被回收")
            // 一开始不明确 x/y，所以设置成不可见避免闪动
            overlayView.visibility = View.INVISIBLE
            // After addView the overlay holds FrameLayout params, which the cast below depends on.
            addView(overlayView)

            // 把长宽设置为 WRAP_CONTENT
            (overlayView.layoutParams as LayoutParams).apply {
                width = LayoutParams.WRAP_CONTENT
                height = LayoutParams.WRAP_CONTENT
                // 可以在这里设置 gravity 之类的
                target.overlayComposer?.invoke(this)
            }

            // Posting waits for the pending layout pass so the overlay's width and height are
            // measured; computing now would use zero sizes.
            post {
                // 先计算 OverlayView 的位置然后让 OverlayView 显示出来
                computeOverlayPosition(target)
            }

            if (target.isSticky) {
                // 滚动导致 TargetView 的位置变化时，更新 OverlayView 的位置
                val listener = ViewTreeObserver.OnScrollChangedListener { computeOverlayPosition(target) }
                scrollListeners += listener
                // Registered on this view's observer while attached; removeSelf removes it from
                // the same observer.
                viewTreeObserver.addOnScrollChangedListener(listener)
            }
        }
        stateChangedCallback?.onShow()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning true stops children from receiving the down event that dismissed the
        // spotlight.
        return if (canceledOnTouch && ev.action == MotionEvent.ACTION_DOWN) {
            removeSelf()
            true
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    /**
     * Example: locationX 100, target width 200, overlay width 80, direction TOP, alignment CENTER,
     * offset 0 gives x = 100 + 100 - 40 = 160. With locationY 500, overlay height 60 and spacing
     * 10, y = 500 - 60 - 10 = 430. Throws if either view has been collected or a mode or constant
     * is unknown.
     */
    internal fun computeOverlayPosition(target: SpotlightTarget) {
        val targetView = target.targetView.get()
            ?: throw IllegalStateException("TargetView 的引用已经被回收")
        val overlayView = target.overlayView.get()
            ?: throw IllegalStateException("OverlayView 的引用已经被回收")

        // 根据 locateMode 取得 TargetView 的位置
        val (locationX, locationY) = when (locateMode) {
            LOCATE_IN_WINDOW -> targetView.locationInWindow
            LOCATE_ON_SCREEN -> targetView.locationOnScreen
            // Uses the view's x/y relative to its parent, translation included.
            LOCATE_DIRECT -> intArrayOf(targetView.x.toInt(), targetView.y.toInt())
            LOCATE_IN_CONTENT -> targetView.locationInContentView
            else -> throw IllegalStateException("非法的 Locate Mode")
        }

        val x = when (target.direction) {
            Gravity.TOP, Gravity.BOTTOM -> when (target.alignment) {
                Gravity.CENTER -> locationX + targetView.width / 2 - overlayView.width / 2 +
                    target.offsetPixel
                Gravity.START -> locationX + target.offsetPixel
                // Right edges line up, and the offset moves the overlay back toward the start.
                Gravity.END -> locationX + targetView.width - overlayView.width - target.offsetPixel
                else -> throw IllegalStateException("非法的 alignment, 检查是否为 @Alignment 中定义的常量")
            }
            // The overlay's right edge sits spacing pixels left of the target.
            Gravity.START -> locationX - overlayView.width - target.spacing
            Gravity.END -> locationX + targetView.width + target.spacing
            else -> throw IllegalStateException("非法的 direction, 检查是否为 @Direction 中定义的常量")
        }.toFloat()
        val y = when (target.direction) {
            Gravity.TOP -> locationY - overlayView.height - target.spacing
            Gravity.BOTTOM -> locationY + targetView.height + target.spacing
            // For side placement, alignment works vertically: START lines up top edges and END
            // lines up bottom edges.
            Gravity.START, Gravity.END -> when (target.alignment) {
                Gravity.CENTER -> locationY + targetView.height / 2 - overlayView.height / 2 +
                    target.offsetPixel
                Gravity.START -> locationY + target.offsetPixel
                Gravity.END -> locationY + targetView.height - overlayView.height - target.offsetPixel
                else -> throw IllegalStateException("非法的 alignment, 检查是否为 @Alignment 中定义的常量")
            }
            else -> throw IllegalStateException("非法的 direction, 检查是否为 @Direction 中定义的常量")
        }.toFloat()

        overlayView.x = x
        // In the non-content modes the y values include the status bar, so the inset shifts them
        // into this view's space.
        overlayView.y = y - if (locateMode == LOCATE_IN_CONTENT) 0 else statusBarInset
        // The light shape follows the target in the same coordinates.
        target.point.set(locationX.toFloat(), locationY.toFloat() - if (locateMode == LOCATE_IN_CONTENT) 0 else statusBarInset)
        // Redraws so the hole follows the updated point.
        invalidate()
        // The overlay becomes visible only once it has a real position, so it never appears at 0,0
        // first.
        overlayView.visibility = View.VISIBLE
    }

    /**
     * Listeners are removed before removeView, while viewTreeObserver still returns the attached
     * tree's observer. On a detached view only the listeners and isAdded change, and onRemove
     * fires only when there was a parent to remove from.
     */
    fun removeSelf() {
        val parent = parent as ViewGroup?
        isAdded = false
        scrollListeners.forEach { viewTreeObserver.removeOnScrollChangedListener(it) }
        scrollListeners.clear()
        if (parent != null) {
            parent.removeView(this)
            stateChangedCallback?.onRemove()
        }

    }

    interface OnStateChangedCallback {
        fun onShow()
        fun onRemove()
    }

    class Builder(private val activity: Activity) {

        /**
         * create() throws UninitializedPropertyAccessException if setTargets was never called.
         */
        private lateinit var targets: List<SpotlightTarget>
        @ColorInt
        private var maskColor: Int = Color.parseColor("#80000000")
        private var stateChangedCallback: OnStateChangedCallback? = null
        private var canceledOnTouch: Boolean = false
        private var locateMode: Int = LOCATE_IN_WINDOW

        fun setTargets(targets: List<SpotlightTarget>): Builder {
            this.targets = targets
            return this
        }

        fun setMaskColor(@ColorInt color: Int): Builder {
            this.maskColor = color
            return this
        }

        fun setCanceledOnTouch(enable: Boolean): Builder {
            this.canceledOnTouch = enable
            return this
        }

        fun setOnStateChangedCallback(callback: OnStateChangedCallback): Builder {
            this.stateChangedCallback = callback
            return this
        }

        fun setLocateMode(locateMode: Int): Builder {
            this.locateMode = locateMode
            return this
        }

        fun create(): Spotlight = Spotlight(activity).also {
            it.targets = this.targets
            it.maskColor = this.maskColor
            it.stateChangedCallback = this.stateChangedCallback
            it.canceledOnTouch = this.canceledOnTouch
            it.locateMode = this.locateMode
        }

        /**
         * Builds the Spotlight, attaches it at once, and returns it.
         */
        fun show(): Spotlight = create().also { it.show() }
    }
}
