/* Stand-in for FlowLayout 1.x's tag adapter (see TagFlowLayout): makes the view of each tag in its list. */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;
    private Runnable mOnDataChanged;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Makes the TagFlowLayout show the list as it is now. */
    public void notifyDataChanged() {
        if (mOnDataChanged != null) {
            mOnDataChanged.run();
        }
    }

    void setOnDataChanged(Runnable onDataChanged) {
        mOnDataChanged = onDataChanged;
    }

    int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    View getViewAt(FlowLayout parent, int position) {
        return getView(parent, position, mTagDatas.get(position));
    }
}
