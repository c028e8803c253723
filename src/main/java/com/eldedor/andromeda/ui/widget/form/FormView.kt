/*
 * Stacks form sections vertically as child views, one header followed by one view per cell model
 * for each section, and paints optional divider drawables into gaps reserved between them. The
 * section list is the source of truth: bindViewWithModels builds children in its order, and each
 * notify method edits both a section's cell map and the child at a computed index, so the two must
 * stay in step. The divider type for each child index comes from the section shape and the bit
 * flags in dividerMode. onMeasure reserves that space, onLayout skips over it and onDraw paints
 * into it.
 */
package com.eldedor.andromeda.ui.widget.form

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v4.util.ArrayMap
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.eldedor.andromeda.ui.R
import kotlin.math.max

/**
 * Bit flags combined in tg_showDividers and tested with a bitwise and; for example 5 (LEADING |
 * TAIL) draws before headers, before first cells and at the end slot, but never between cells.
 */
const val SHOW_DIVIDER_NONE = 0

const val SHOW_DIVIDER_LEADING = 1

const val SHOW_DIVIDER_MIDDLE = 2

const val SHOW_DIVIDER_TAIL = 4

/**
 * PRIMARY uses dividerPadding at both ends, while SECONDARY uses the separate leading and tail
 * secondary paddings.
 */
const val DIVIDER_NONE = 0

const val DIVIDER_PRIMARY = 1

const val DIVIDER_SECONDARY = 2


/**
 * Sum of top and bottom margins, or 0 when the view's params carry no margins.
 */
internal val View.verticalMargin: Int
    get() =  (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.topMargin + it.bottomMargin
    } ?: 0

/**
 * 表单绑定。
 */
class FormView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    // 分割线背景固定为白色。
    private val dividerBgPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }

    private val dividerMode: Int
    private val dividerPadding: Int
    /**
     * When unset, the leading secondary inset falls back to dividerPadding and the tail inset
     * falls back to the leading one.
     */
    private val dividerLeadingPaddingSecondary: Int
    private val dividerTailPaddingSecondary: Int
    /**
     * Null when no drawable is given; drawing is then switched off and every divider slot is 0
     * high.
     */
    private val divider: Drawable?
    private val dividerHeight: Int

    /**
     * The child views mirror this list as header, then cells, for each section, and every index
     * computation below depends on that order.
     */
    private val _formData = mutableListOf<FormSection>()

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.FormView)
        dividerMode = a.getInt(R.styleable.FormView_tg_showDividers, SHOW_DIVIDER_NONE)
        dividerPadding = a.getDimensionPixelSize(R.styleable.FormView_tg_dividerPadding, 0)
        dividerLeadingPaddingSecondary = a.getDimensionPixelSize(R.styleable.FormView_tg_dividerPaddingSecondary, dividerPadding)
        dividerTailPaddingSecondary = a.getDimensionPixelSize(R.styleable.FormView_tg_dividerTailPaddingSecondary, dividerLeadingPaddingSecondary)
        // -1 marks a missing resource reference, so the attribute counts as absent rather than
        // being loaded.
        divider = a.getResourceId(R.styleable.FormView_tg_cellDivider, -1)
                .takeIf { it != -1 }
                ?.let { ContextCompat.getDrawable(context, it) }
        a.recycle()
        dividerHeight = divider?.intrinsicHeight ?: 0
        setWillNotDraw(divider == null)
    }

    val formKV: Map<String, Any?>
        get() {
            // A key repeated across sections keeps the later section's value, because put replaces
            // it; cells with empty keys are left out.
            return ArrayMap<String, Any?>(_formData.size).apply {
                for (section in _formData) {
                    section.cells.forEach { (key, model) ->
                        if (key.isNotEmpty()) {
                            put(key, model.value)
                        }
                    }
                }
            }
        }

    /**
     * 表单验证（Cell 数据有效性验证）。
     * @return 是否验证通过
     */
    fun isFormValid(): Boolean {
        // Stops at the first cell whose validate() is false, so later cells are not validated; an
        // empty form passes.
        for (section in _formData) {
            section.cells.forEach { (_, model) ->
                if (!model.validate()) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Adds each header before its cells, which is the order the notify methods and the divider
     * logic assume.
     */
    private fun bindViewWithModels() {
        _formData.forEach { section ->
            addView(section.createHeader(context))
            section.cells.forEach { (_, model) ->
                addView(model.createCell(context))
            }
        }
    }

    /**
     * 通知表单数据更新并重绑视图。
     */
    fun notifyFormDataChanged(formData: List<FormSection>) {
        // The list copies only references, so later notify calls mutate the cell maps of the
        // caller's own sections.
        removeAllViews()
        _formData.clear()
        _formData.addAll(formData)
        bindViewWithModels()
    }

    /**
     * 通知 Cell 数据变化并更新 View。
     */
    fun <T : CellModel<*>> notifyCellDataChanged(key: String, model: T) {
        // 子 View 依次为每个分组的 header 及其 Cell
        var viewIndex = 0
        // A section without the key is skipped together with its header (size + 1). Example: A has
        // 2 cells and B has 3; the key at B's index 1 gives 3 + 1 + 1 = 5. An unknown key changes
        // nothing, and only the first section holding the key is updated.
        for (section in _formData) {
            val relativeIndex = section.cells.keys.indexOf(key)
            if (relativeIndex == -1) {
                viewIndex += section.cells.size + 1
                continue
            }
            // Putting an existing key keeps its place among the section's cells.
            section.cells[key] = model
            viewIndex += relativeIndex + 1
            // The view is replaced in place, so neighbouring children keep their indices.
            removeViewAt(viewIndex)
            addView(model.createCell(context), viewIndex)
            return
        }
    }

    /**
     * 在对应位置插入表单 Cell。
     */
    fun <T : CellModel<*>> notifyCellInserted(position: Int, key: String, model: T) {
        // position counts cells only; the cell goes before the one now there, or after the last
        // section's last cell when position equals the number of cells.
        var cellCount = 0
        // A position equal to a non-last section's size lands at the start of the next section.
        // Example: A has 2 cells and B has 1; position 2 skips A and inserts at B's index 0,
        // giving view index 2 + 1 + 1 = 4, just after B's header. Position 3 appends to B at index
        // 5; larger positions insert nothing.
        _formData.forEachIndexed { sectionIndex, section ->
            val relativeIndex = position - cellCount
            if (relativeIndex < section.cells.size
                    || (relativeIndex == section.cells.size && sectionIndex == _formData.lastIndex)) {
                // The map is rebuilt from an ordered list so that the new entry sits at
                // relativeIndex.
                val entries = section.cells.toList().toMutableList()
                entries.add(relativeIndex, key to model)
                section.cells.clear()
                section.cells.putAll(entries)
                // Headers up to and including this section's come before the cell.
                addView(model.createCell(context), position + sectionIndex + 1)
                return
            }
            cellCount += section.cells.size
        }
    }

    /**
     * 移除表单 Cell。
     */
    fun <T : CellModel<*>> notifyCellRemoved(key: String) {
        var match = false
        var sectionIndex = -1
        // 子 View 依次为每个分组的 header 及其 Cell
        var viewIndex = 0
        // Sections without the key add only their cell count; all headers up to the match are
        // added at once as sectionIndex + 1. Example: A has 2 cells and B has 3; B's cell at index
        // 1 gives 2 + 1 + 1 + 1 = 5.
        for (section in _formData) {
            sectionIndex++
            val relativeIndex = section.cells.keys.indexOf(key)
            viewIndex += if (relativeIndex == -1) {
                section.cells.size
            } else {
                match = true
                relativeIndex + sectionIndex + 1
            }
            if (match) break
        }
        // An unknown key leaves both the data and the children untouched.
        if (!match) return
        _formData[sectionIndex].removeKey(key)
        removeViewAt(viewIndex)
    }

    /**
     * The running height is passed as used height, so each child is measured against the space
     * left after earlier children and dividers. Width ignores the children and is resolved from
     * the suggested minimum against the spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = childCount
        var height = 0
        (0 until count).forEach { i ->
            val child = getChildAt(i) ?: TODO("什么时候 child 会为 null?")
            if (child.visibility != View.GONE) {
                // Divider type is looked up by raw child index, gone children included, but a gone
                // child reserves no slot.
                height += calculateDividerTypeDrawBeforeChild(i)
                        .takeIf { it != DIVIDER_NONE }
                        ?.let { dividerHeight }
                        ?: 0
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, height)
                height += child.measuredHeight + child.verticalMargin
            }
        }
        // Slot after the last child, filled only when the TAIL flag is set.
        height += calculateDividerTypeDrawBeforeChild(childCount)
                .takeIf { it != DIVIDER_NONE }
                ?.let { dividerHeight }
                ?: 0
        // Padding is added only to the total, because measureChildWithMargins already subtracts it
        // from each child's space.
        height += paddingTop + paddingBottom
        height = max(height, suggestedMinimumHeight)
        setMeasuredDimension(resolveSizeAndState(max(0, suggestedMinimumWidth),
                widthMeasureSpec, 0), resolveSizeAndState(height, heightMeasureSpec, 0))
    }

    /**
     * 计算指定位置 View 的分割线类型。
     */
    private fun calculateDividerTypeDrawBeforeChild(index: Int): Int {
        // Children run header, cells, header, cells... A header follows the TAIL flag, a section's
        // first cell follows the LEADING flag and other cells follow MIDDLE (secondary). Example:
        // section A has 2 cells and B has 1, giving indices 0..4. Indices 0 and 3 follow TAIL, 1
        // and 4 follow LEADING, and 2 follows MIDDLE. Index 5, the end slot, follows TAIL.
        var count = -1
        // The end slot is checked first, so with no children index 0 still resolves through the
        // TAIL flag.
        if (index == childCount) {
            return if ((dividerMode and SHOW_DIVIDER_TAIL) == SHOW_DIVIDER_TAIL) DIVIDER_PRIMARY else DIVIDER_NONE
        }
        _formData.forEach { section ->
            count++
            if (count == index - 1 && section.cells.isNotEmpty()) {
                return if ((dividerMode and SHOW_DIVIDER_LEADING) == SHOW_DIVIDER_LEADING) DIVIDER_PRIMARY else DIVIDER_NONE
            } else if (count == index) {
                return if ((dividerMode and SHOW_DIVIDER_TAIL) == SHOW_DIVIDER_TAIL) DIVIDER_PRIMARY else DIVIDER_NONE
            }
            section.cells.forEach { _ ->
                if (++count == index) return if ((dividerMode and SHOW_DIVIDER_MIDDLE) == SHOW_DIVIDER_MIDDLE) DIVIDER_SECONDARY else DIVIDER_NONE
            }
        }
        // Reached when index lies past the children described by the sections, as happens when the
        // child list does not mirror them.
        throw RuntimeException("$index 啥呀?")
    }

    /**
     * Repeats onMeasure's walk so positions match the measured height: a child's top is the
     * padding plus the dividers, margins and heights of the earlier visible children.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val count = childCount
        var offset = 0
        (0 until count).forEach { i ->
            val child = getChildAt(i)
            if (child.visibility == View.GONE) return@forEach
            val lp = child.layoutParams as ViewGroup.MarginLayoutParams
            val height = child.measuredHeight
            val width = child.measuredWidth
            if (calculateDividerTypeDrawBeforeChild(i) != DIVIDER_NONE) {
                offset += dividerHeight
            }
            offset += lp.topMargin
            child.layout(paddingLeft + lp.leftMargin, paddingTop + offset, width + paddingLeft + lp.leftMargin, paddingTop + offset + height)
            offset += height + lp.bottomMargin
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            val count = childCount
            (0 until count).forEach { i ->
                val child = getChildAt(i)
                val dividerType = calculateDividerTypeDrawBeforeChild(i)
                if (child.visibility != View.GONE && dividerType != DIVIDER_NONE) {
                    // onLayout reserved the slot directly above the child's top margin, so
                    // subtracting both gives the slot's top.
                    val top = child.top - (child.layoutParams as LayoutParams).topMargin - dividerHeight
                    drawDivider(canvas, top, dividerType)
                }
            }
            val dividerType = calculateDividerTypeDrawBeforeChild(childCount)
            if (dividerType != DIVIDER_NONE) {
                val lastChild = lastNonGoneChild()
                val top = lastChild?.let {
                    it.bottom + (lastChild.layoutParams as LayoutParams).bottomMargin
                } ?: height - paddingBottom - dividerHeight
                drawDivider(canvas, top, dividerType)
            }
        }
    }

    /**
     * The padded width is first filled white, so gaps left by the insets show white. Example:
     * width 1080 with no padding and secondary insets of 48: the band spans 0..1080 and the
     * drawable spans 48..1032.
     */
    private fun drawDivider(canvas: Canvas, top: Int, dividerType: Int) {
        if (divider != null) {
            canvas.drawRect(
                    paddingLeft.toFloat(),
                    top.toFloat(),
                    (width - paddingRight).toFloat(),
                    (top + dividerHeight).toFloat(),
                    dividerBgPaint)

            val leadingPadding = if (dividerType == DIVIDER_PRIMARY) {
                dividerPadding
            } else {
                dividerLeadingPaddingSecondary
            }
            val tailPadding = if (dividerType == DIVIDER_PRIMARY) {
                dividerPadding
            } else {
                dividerTailPaddingSecondary
            }

            divider.setBounds(
                    paddingLeft + leadingPadding,
                    top,
                    width - paddingRight - tailPadding,
                    top + dividerHeight)
            divider.draw(canvas)
        }
    }

    /**
     * Returns null when there are no children or all of them are gone.
     */
    private fun lastNonGoneChild(): View? {
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i)
            if (child.visibility != View.GONE) {
                return child
            }
        }
        return null
    }

    /**
     * Children added without params fill the width and wrap their height.
     */
    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams {
        return LayoutParams(context, attrs)
    }

    override fun generateLayoutParams(p: android.view.ViewGroup.LayoutParams?): ViewGroup.LayoutParams {
        return LayoutParams(p)
    }

    /**
     * onDraw casts each child's params to this type, so children need these params and not just
     * any margin params.
     */
    class LayoutParams : ViewGroup.MarginLayoutParams {
        constructor(c: Context?, attrs: AttributeSet?) : super(c, attrs)
        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: ViewGroup.MarginLayoutParams?) : super(source)
        constructor(source: android.view.ViewGroup.LayoutParams?) : super(source)
    }
}
