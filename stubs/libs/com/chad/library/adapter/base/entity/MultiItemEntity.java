/* Stand-in for BaseRecyclerViewAdapterHelper 2.x's row type (see BaseMultiItemQuickAdapter). */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
