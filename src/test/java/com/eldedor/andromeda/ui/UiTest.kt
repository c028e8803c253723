/*
 * Robolectric tests for the UI module's views, item decorations, sheet dialog, slices and view
 * extensions. A lazily built activity hosts the views, and show() sets a content view and idles
 * the main looper so that layout and posted work finish before the asserts. Form helpers build
 * sections whose header views are 10 px and cell views 20 px high, each tagged with its title or
 * key, so expected child tops reduce to sums of these heights and the divider height d. offsets()
 * lays out a grid RecyclerView and reads each child's four decoration insets.
 */
package com.eldedor.andromeda.ui

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LifecycleRegistry
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.os.Looper
import android.support.design.widget.BottomSheetBehavior
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.eldedor.andromeda.ui.design.TGSheetDialog
import com.eldedor.andromeda.ui.ext.compat21
import com.eldedor.andromeda.ui.ext.locationInContentView
import com.eldedor.andromeda.ui.ext.screenHeight
import com.eldedor.andromeda.ui.ext.statusBarHeight
import com.eldedor.andromeda.ui.image.RoundCorner
import com.eldedor.andromeda.ui.recyclerview.GridItemDecoration
import com.eldedor.andromeda.ui.recyclerview.SpacingItemDecoration
import com.eldedor.andromeda.ui.slice.SliceDelegate
import com.eldedor.andromeda.ui.slice.ViewSlice
import com.eldedor.andromeda.ui.spotlight.Spotlight
import com.eldedor.andromeda.ui.spotlight.SpotlightTarget
import com.eldedor.andromeda.ui.spotlight.shape.LightShape
import com.eldedor.andromeda.ui.widget.AspectRatioImageView
import com.eldedor.andromeda.ui.widget.AspectRatioLayout
import com.eldedor.andromeda.ui.widget.form.CellModel
import com.eldedor.andromeda.ui.widget.form.FormSection
import com.eldedor.andromeda.ui.widget.form.FormView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class UiTest {

    /**
     * Built on first use within a test. setup() takes the activity through create, start and
     * resume, so it has a window and a content view.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    private fun exactly(size: Int) = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)

    /**
     * Idling the main looper runs the layout pass and any posted callbacks, so positions can be
     * read right after this returns.
     */
    private fun show(content: View) {
        activity.setContentView(content)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun spotlightLightsEachTargetWhereItIsAndEndsOnTouch() {
        // The inner frame sits at (10, 20) inside the content. The first target's margins (30, 40)
        // therefore place it at (40, 60) in the content view, and the second's (30, 140) place it
        // at (40, 160).
        val first = View(activity)
        val second = View(activity)
        val inner = FrameLayout(activity).apply {
            addView(first, FrameLayout.LayoutParams(50, 20).apply { leftMargin = 30; topMargin = 40 })
            addView(second, FrameLayout.LayoutParams(60, 30).apply { leftMargin = 30; topMargin = 140 })
        }
        show(FrameLayout(activity).apply {
            addView(inner, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply { leftMargin = 10; topMargin = 20 })
        })
        val lit = mutableListOf<PointF>()
        // A LightShape that draws nothing and only records the point it is asked to draw at, one
        // entry per lit target.
        val shape = object : LightShape {
            override var width = 0
            override var height = 0
            override fun draw(canvas: Canvas, pointF: PointF, value: Float, paint: Paint) {
                lit += PointF(pointF.x, pointF.y)
            }
        }
        val overlays = List(2) { TextView(activity) }
        var removed = false
        // The first target is sticky and is placed below its view with a spacing of 5. The second
        // is placed at its view's end, aligned to its start.
        val spotlight = Spotlight.Builder(activity)
                .setTargets(listOf(
                        SpotlightTarget.Builder(first, overlays[0]).setLightShape(shape).setIsSticky(true)
                                .setDirection(Gravity.BOTTOM).setSpacing(5).build(),
                        SpotlightTarget.Builder(second, overlays[1]).setLightShape(shape)
                                .setDirection(Gravity.END).setAlignment(Gravity.START).build()))
                .setLocateMode(Spotlight.LOCATE_IN_CONTENT)
                .setCanceledOnTouch(true)
                .setOnStateChangedCallback(object : Spotlight.OnStateChangedCallback {
                    override fun onShow() {}
                    override fun onRemove() { removed = true }
                })
                .show()
        shadowOf(Looper.getMainLooper()).idle()

        // targets sit at (40, 60) and (40, 160) in the content view, where the spotlight lies
        assertEquals(View.VISIBLE, overlays[0].visibility)
        // Placed below the target: target top 60 plus target height 20 plus spacing 5 gives 85.
        assertEquals(60f + 20 + 5, overlays[0].y)
        // Placed at the end: target left 40 plus width 60 gives x 100. Start alignment keeps y at
        // the target's top, 160.
        assertEquals(40f + 60, overlays[1].x)
        assertEquals(160f, overlays[1].y)
        // One draw lights every target. The shape receives each target's position in the content
        // view, in target order.
        spotlight.draw(Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)))
        assertEquals(listOf(PointF(40f, 60f), PointF(40f, 160f)), lit)
        // the host draws no frames, so the scroll is announced as a frame would announce it
        val scrolled = { ReflectionHelpers.callInstanceMethod<Unit>(inner.viewTreeObserver, "dispatchOnScrollChanged") }
        // Scrolling the inner frame by 10 moves the first target's top from 60 to 50, so the
        // sticky overlay follows from 85 to 75.
        inner.scrollTo(0, 10)
        scrolled()
        assertEquals(60f + 20 + 5 - 10, overlays[0].y)  // a sticky overlay follows its target

        // A down event anywhere ends the spotlight because it was built cancelable on touch. The
        // state callback hears onRemove, and the view is detached from its parent.
        spotlight.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertTrue(removed)
        assertNull(spotlight.parent)
        // Scrolling back to 0 would return a following overlay to 85, but once the spotlight is
        // removed the overlay stays at 75.
        inner.scrollTo(0, 0)
        scrolled()
        assertEquals(75f, overlays[0].y)  // until the spotlight is gone
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun spotlightDimsWithItsMaskColorOnce() {
        show(FrameLayout(activity))
        // With no targets and a 4x4 layout, a draw paints only the mask. Pixel (2, 2) must have
        // alpha 0x80. A second mask layer would composite to about 0xC0.
        val spotlight = Spotlight.Builder(activity).setTargets(emptyList()).create().apply { layout(0, 0, 4, 4) }
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        spotlight.draw(Canvas(bitmap))
        assertEquals(0x80, Color.alpha(bitmap.getPixel(2, 2)))
    }

    /**
     * A cell whose value defaults to the upper-cased key. Its view is 20 px high and tagged, and
     * validation always passes.
     */
    private fun cell(key: String, value: String = key.uppercase(), tag: String = key): CellModel<*> = object : CellModel<String>(key, value) {
        override fun createCell(context: Context) = View(context).apply { layoutParams = FormView.LayoutParams(MATCH_PARENT, 20); this.tag = tag }
        override fun validate() = true
    }

    /**
     * One FormSection per title. Cells are kept in the listed key order, since associateWith fills
     * a LinkedHashMap, and each header view is 10 px high and tagged with its title.
     */
    private fun form(vararg sections: Pair<String, List<String>>) = sections.map { (title, keys) ->
        object : FormSection(title, keys.associateWith { cell(it) }.toMutableMap()) {
            override fun createHeader(context: Context) = View(context).apply { layoutParams = FormView.LayoutParams(MATCH_PARENT, 10); tag = title }
        }
    }

    /**
     * Top edge of each child, in child order: headers and cells interleaved as the form added
     * them.
     */
    private fun FormView.tops() = (0 until childCount).map { getChildAt(it).top }

    @Test
    fun formViewStacksSectionsWithTheDividersItsAttributesAskFor() {
        // Leading and tail dividers are asked for, but not middle, so the second cell of a section
        // gets no divider above it.
        val attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tg_showDividers, "leading|tail")
                .addAttribute(R.attr.tg_cellDivider, "@android:drawable/divider_horizontal_dark")
                .build()
        // d is the divider drawable's intrinsic height. It must be positive, or the divider terms
        // in the expected tops would vanish.
        val d = ContextCompat.getDrawable(activity, android.R.drawable.divider_horizontal_dark)!!.intrinsicHeight
        assertTrue(d > 0)
        val formView = FormView(activity, attrs).apply {
            setPadding(0, 5, 0, 5)
            notifyFormDataChanged(form("A" to listOf("a1", "a2"), "B" to listOf("b1")))
        }
        // The form sits under a 50 px view, but tops are measured relative to the form, so that 50
        // never appears in the sums.
        val page = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(View(activity), LinearLayout.LayoutParams(MATCH_PARENT, 50))
            addView(formView)
        }
        page.measure(exactly(300), exactly(1000))
        page.layout(0, 0, 300, 1000)

        // tail: before each header and at the end; leading: before a section's first cell; no middle
        assertEquals(listOf(5 + d, 15 + 2 * d, 35 + 2 * d, 55 + 3 * d, 65 + 4 * d), formView.tops())
        // b1 ends at 85+4d, the closing tail divider adds d and the bottom padding adds 5, giving
        // 90+5d.
        assertEquals(5 + 80 + 5 * d + 5, formView.height)
        // Draws the dividers onto a canvas of the form's size. No pixel is checked; drawing only
        // has to complete.
        formView.draw(Canvas(Bitmap.createBitmap(300, formView.height, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun formViewLaysOutCellsAsMeasuredSkippingGoneOnesAndKeepingMargins() {
        val attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tg_showDividers, "leading|middle|tail")
                .addAttribute(R.attr.tg_cellDivider, "@android:drawable/divider_horizontal_dark")
                .build()
        val d = ContextCompat.getDrawable(activity, android.R.drawable.divider_horizontal_dark)!!.intrinsicHeight
        // Child 0 is header A, and children 1 to 3 are a1, a2 and a3.
        val formView = FormView(activity, attrs).apply {
            notifyFormDataChanged(form("A" to listOf("a1", "a2", "a3")))
            getChildAt(2).visibility = View.GONE
            (getChildAt(3).layoutParams as ViewGroup.MarginLayoutParams).apply { topMargin = 7; bottomMargin = 3 }
            // An unspecified height spec lets the measured height be the plain sum of children,
            // margins and dividers.
            measure(exactly(300), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            layout(0, 0, 300, measuredHeight)
        }
        // a2 takes no room and no divider; a3 sits below its top margin, its bottom margin and the tail divider follow
        assertEquals(listOf(d, 10 + 2 * d, 37 + 3 * d), listOf(0, 1, 3).map { formView.getChildAt(it).top })
        // a3 ends at 57+3d, then its bottom margin 3 and the closing tail divider give 60+4d.
        assertEquals(60 + 4 * d, formView.measuredHeight)
    }

    @Test
    fun formViewWithoutDividersLaysOutAndDropsARemovedCell() {
        val formView = FormView(activity).apply {
            notifyFormDataChanged(form("A" to listOf("a1", "a2"), "B" to listOf("b1")))
            // Removing a cell by key drops both its view and its formKV entry.
            notifyCellRemoved<CellModel<*>>("a2")
            measure(exactly(300), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            layout(0, 0, 300, measuredHeight)
        }
        assertEquals(listOf("A", "a1", "B", "b1"), (0 until formView.childCount).map { formView.getChildAt(it).tag })
        // Without dividers the tops are plain sums: header A 0, a1 10, header B 30, b1 40, and the
        // height ends at 60.
        assertEquals(listOf(0, 10, 30, 40), formView.tops())
        assertEquals(60, formView.measuredHeight)
        // formKV maps each remaining key to its cell's value, which here is the upper-cased key.
        assertEquals(mapOf("a1" to "A1", "b1" to "B1"), formView.formKV)
    }

    @Test
    fun formViewInsertsACellWhereAskedAndReplacesAChangedOneInPlace() {
        // Insert indexes count cells across all sections and skip headers. After the first two
        // inserts the cells are a1, a0, a2, b0, b1, so index 5 is one past the last cell.
        val formView = FormView(activity).apply {
            notifyFormDataChanged(form("A" to listOf("a1", "a2"), "B" to listOf("b1")))
            notifyCellInserted(2, "b0", cell("b0"))      // the index of b1: before it, in B
            notifyCellInserted(1, "a0", cell("a0"))      // between a1 and a2
            notifyCellInserted(5, "b2", cell("b2"))      // the number of cells: the end of the last section
            // The changed cell takes the old one's place: its view, tagged b1*, sits where b1 was,
            // and its value NEW replaces B1 in formKV.
            notifyCellDataChanged("b1", cell("b1", "NEW", tag = "b1*"))
            notifyCellDataChanged("zz", cell("zz"))      // an unknown key changes nothing
        }
        assertEquals(listOf("A", "a1", "a0", "a2", "B", "b0", "b1*", "b2"),
                (0 until formView.childCount).map { formView.getChildAt(it).tag })
        assertEquals(mapOf("a1" to "A1", "a0" to "A0", "a2" to "A2", "b0" to "B0", "b1" to "NEW", "b2" to "B2"), formView.formKV)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun roundCornerRoundsOnlyTheCornersItIsGiven() {
        val source = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // Only the second of the four radii is non-zero. The pixels show it as the top-right
        // corner: (99, 0) becomes transparent while the other corners and the centre stay red.
        val rounded = RoundCorner(0f, 40f, 0f, 0f)
                .transform(activity, BitmapResource(source, BitmapPoolAdapter()), 100, 100).get()
        assertEquals(Color.RED, rounded.getPixel(0, 0))
        assertEquals(Color.TRANSPARENT, rounded.getPixel(99, 0))
        assertEquals(Color.RED, rounded.getPixel(99, 99))
        assertEquals(Color.RED, rounded.getPixel(50, 50))
    }

    @Test
    fun aspectRatioViewsTakeTheirHeightFromWidthAndRatio() {
        // The ratio is width over height: 300 / 1.5 gives 200. The exact 999 height spec is
        // overridden.
        val image = AspectRatioImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectRatio, "1.5").build())
        image.measure(exactly(300), exactly(999))
        assertEquals(200, image.measuredHeight)
        val layout = AspectRatioLayout(activity).apply {
            aspectRatio = 2f
            addView(View(activity), FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }
        // With a ratio of 2, a width of 360 gives 180, and the child that matches its parent is
        // measured at that 180 too.
        layout.measure(exactly(360), exactly(999))
        assertEquals(180, layout.measuredHeight)
        assertEquals(180, layout.getChildAt(0).measuredHeight)
    }

    /**
     * Builds a grid list of fixed 40 px items with the decoration attached and shows it. It then
     * returns left, top, right and bottom insets for each laid-out child.
     */
    private fun offsets(decoration: RecyclerView.ItemDecoration, columns: Int, count: Int): List<List<Int>> {
        val list = RecyclerView(activity).apply {
            layoutManager = GridLayoutManager(activity, columns)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                        object : RecyclerView.ViewHolder(View(parent.context).apply {
                            layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, 40)
                        }) {}

                override fun getItemCount() = count
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            }
            addItemDecoration(decoration)
        }
        show(list)
        val lm = list.layoutManager!!
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            listOf(lm.getLeftDecorationWidth(it), lm.getTopDecorationHeight(it),
                    lm.getRightDecorationWidth(it), lm.getBottomDecorationHeight(it))
        }
    }

    /**
     * Three columns and five items make two rows. The first row's bottom of 8 is half the bottom
     * margin 16, and the second row's top of 4 is half the top margin 8.
     */
    @Test
    fun itemDecorationsOffsetItemsByGridPlaceOrEvenly() {
        // edges get the full margin, inner sides share it: left 4, top 8, right 12, bottom 16
        assertEquals(listOf(
                listOf(4, 8, 4, 8), listOf(4, 8, 4, 8), listOf(4, 8, 12, 8),
                listOf(4, 4, 4, 16), listOf(4, 4, 4, 16)),
                offsets(GridItemDecoration(3, 4, 8, 12, 16), 3, 5))
        // In a single column, SpacingItemDecoration gives each item the same four offsets it was
        // constructed with.
        assertEquals(List(2) { listOf(1, 2, 3, 4) }, offsets(SpacingItemDecoration(1, 2, 3, 4), 1, 2))
    }

    @Test
    fun sheetDialogOpensAsABottomSheetBelowItsTopInset() {
        // A top inset of 200 leaves the window as tall as the display minus 200, anchored to the
        // bottom.
        val dialog = TGSheetDialog(activity).apply {
            topInset = 200
            setContentView(TextView(activity))
            show()
        }
        // The content sits in the design library's bottom-sheet container, which must carry a
        // BottomSheetBehavior.
        val sheet = dialog.findViewById<View>(android.support.design.R.id.design_bottom_sheet)!!
        assertNotNull(BottomSheetBehavior.from(sheet))
        assertTrue(dialog.isShowing)
        val attributes = dialog.window!!.attributes
        assertEquals(activity.resources.displayMetrics.heightPixels - 200, attributes.height)
        assertEquals(Gravity.BOTTOM, attributes.gravity)
    }

    interface Greeter : SliceDelegate {
        fun greet(view: View)
    }

    /**
     * A slice that inflates the platform's simple_list_item_1 layout and hands the inflated root
     * view to its delegate as soon as it is created.
     */
    class GreetingSlice(owner: LifecycleOwner, delegate: Greeter) : ViewSlice<Greeter>(owner, delegate) {
        override fun defSliceLayoutRes() = android.R.layout.simple_list_item_1
        override fun onSliceContentCreated(sliceContentView: View) = sliceDelegate.greet(sliceContentView)
    }

    /**
     * A minimal LifecycleOwner already moved to CREATED, so a test can later drive it to
     * DESTROYED.
     */
    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { handleLifecycleEvent(Lifecycle.Event.ON_CREATE) }
        override fun getLifecycle() = registry
    }

    @Test
    fun viewSliceInflatesIntoItsContainerAndHandsTheViewToItsDelegate() {
        val owner = Owner()
        val greeted = mutableListOf<View>()
        // The container already holds one child, so the inflated view is appended at index 1.
        val container = LinearLayout(activity).apply { addView(View(activity)) }
        val slice = GreetingSlice(owner, object : Greeter {
            override fun greet(view: View) { greeted += view }
        })
        // The lambda receives the layout params before the view is added and sets their height to
        // 77.
        val content = slice.inflateSlice(container) { it.apply { height = 77 } }
        // The root of simple_list_item_1 carries the id text1.
        assertEquals(android.R.id.text1, content.id)
        assertEquals(content, container.getChildAt(1))
        assertEquals(77, content.layoutParams.height)
        assertEquals(listOf(content), greeted)
        // Destroying the owner after inflation must complete without throwing.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    @Test
    fun viewSliceNeverInflatedSurvivesItsOwnersDestruction() {
        val owner = Owner()
        GreetingSlice(owner, object : Greeter {
            override fun greet(view: View) {}
        })
        // A slice that was never inflated must also let its owner reach DESTROYED without
        // throwing.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    @Test
    fun viewExtLocatesViewsInTheContentViewAndCompat21TakesTheLollipopBranch() {
        val view = View(activity)
        show(FrameLayout(activity).apply {
            addView(view, FrameLayout.LayoutParams(10, 10).apply { leftMargin = 12; topMargin = 34 })
        })
        // The location is relative to the content view, so it equals the margins, without the
        // status bar or window offsets.
        assertArrayEquals(intArrayOf(12, 34), view.locationInContentView)
        assertEquals(activity.resources.displayMetrics.heightPixels, activity.screenHeight)
        assertTrue(activity.statusBarHeight > 0)
        // The test's API level is 21 or higher, so compat21 returns the first lambda's value.
        assertEquals("21+", compat21({ "21+" }, { "older" }))
    }
}
