package com.eldedor.andromeda.ui.recyclerview

/**
 * 分割线策略
 */
interface DecorationStrategy {
    /**
     * @param position RecyclerView中的position
     * @return True则绘制对应position的分割线
     */
    fun shouldDraw(position: Int): Boolean
}
