/*
 * Puts the same fixed pixel offsets around every RecyclerView item; each neighbour keeps its own,
 * so the gap between two stacked items is bottom plus top.
 */
package com.eldedor.andromeda.ui.recyclerview

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * item之间的间距：每个 item 四周加上给定的像素
 */
class SpacingItemDecoration(private val left: Int, private val top: Int, private val right: Int, private val bottom: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left, top, right, bottom)
    }
}
