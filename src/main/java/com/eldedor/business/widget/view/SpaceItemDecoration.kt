/*
 * Adds vertical spacing around RecyclerView items, with space on the outer top and bottom edges
 * only when the Gravity flags ask for it.
 */
package com.eldedor.business.widget.view

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View

class SpaceItemDecoration(private val space: Int, private val drawEdgeFlag: Int = 0) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent.getChildAdapterPosition(view)
        // Middle items get space on both sides, so two neighbours are 2 × space apart; with space
        // = 8 the gap is 16. In a one-item list the first branch wins, so its bottom space is
        // always added.
        when {
            itemPosition == 0 -> {
                outRect.bottom = space
                if (drawEdgeFlag == Gravity.TOP || drawEdgeFlag == Gravity.TOP or Gravity.BOTTOM) {
                    outRect.top = space
                }
            }
            // A view with no adapter position (-1) matches neither edge case and gets both spaces.
            itemPosition == parent.adapter!!.itemCount - 1 -> {
                outRect.top = space
                if (drawEdgeFlag == Gravity.BOTTOM || drawEdgeFlag == Gravity.TOP or Gravity.BOTTOM) {
                    outRect.bottom = space
                }
            }
            else -> {
                outRect.top = space
                outRect.bottom = space
            }
        }
    }
}
