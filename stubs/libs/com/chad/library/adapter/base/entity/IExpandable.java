/* Stand-in for BaseRecyclerViewAdapterHelper 2.x's expandable row (see BaseQuickAdapter.expand/collapse). */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** 0 for top-level rows. */
    int getLevel();
}
