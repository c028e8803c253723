package com.eldedor.andromeda.ui.recyclerview

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 网格布局
 */
class GridItemDecoration(private val column: Int, private val left: Int, private val top: Int, private val right: Int, private val bottom: Int) : RecyclerView.ItemDecoration() {

    constructor(column: Int, margin: Int) : this(column, margin, margin, margin, margin)

    /**
     * 通过设置4个位置的base decoration拼接出整个矩形分割线
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        /* 底部 */
        outRect.bottom = bottom
        /* 第一排上方 */
        if (parent.getChildAdapterPosition(view) < column) {
            // Later rows get half, which adds to the half bottom of the row above.
            outRect.top = top
        } else {
            /* 其余上方*/
            outRect.top = top / 2
        }

        /*i>=((总item数-1)/每行个数)*每行个数   底部的item*/
        if (parent.getChildAdapterPosition(view) < (parent.adapter!!.itemCount - 1) / column * column) {
            // All rows but the last. For example, with 10 items and 3 columns, 9 / 3 * 3 = 9, so
            // positions 0 to 8 get half and 9 gets the full bottom; with 9 items, 6 to 8 get it.
            outRect.bottom = bottom / 2
        } else {
            outRect.bottom = bottom
        }
        /* 每行的第一个*/
        if (parent.getChildAdapterPosition(view) % column == 0) {
            /* 第一列 左 */
            outRect.left = left
        } else {
            /* 所有非第一列左 */
            outRect.left = (left + right) / 4
        }
        /*每行的最后一个*/
        if (parent.getChildAdapterPosition(view) % column == column - 1) {
            /* 最后一列 右 */
            outRect.right = right
        } else {
            /* 所有非最后一列 右 */
            outRect.right = (left + right) / 4
        }
    }
}
