/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry serves: a RecyclerView adapter
 * over a data list with one layout per row, an optional header and empty view, item and child click listeners and
 * expand/collapse of IExpandable rows. Only the members the app calls, written from its callers.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER_VIEW = 0x10000111;
    private static final int EMPTY_VIEW = 0x10000555;

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;
    private View mHeaderView;
    private View mEmptyView;
    private OnItemClickListener mOnItemClickListener;
    OnItemChildClickListener mOnItemChildClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /** Binds one data row. */
    protected abstract void convert(K helper, T item);

    public void bindToRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    /** Shows the given list itself (not a copy); null means an empty list. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** Copies the given rows into the adapter's own list. */
    public void replaceData(Collection<? extends T> data) {
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** The data row at a data position (header excluded), or null outside the list. */
    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    /** A tap on a data row; position is the data position. */
    public void setOnItemClick(View v, int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(this, v, position);
        }
    }

    /** One header row above the data. */
    public void setHeaderView(View header) {
        mHeaderView = header;
        notifyDataSetChanged();
    }

    /** Shown alone in place of the rows while the data list is empty. */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setEmptyView(int layoutResId, ViewGroup viewGroup) {
        setEmptyView(LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false));
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    /** 1 while the empty view is shown, else 0. */
    public int getEmptyViewCount() {
        return mEmptyView != null && mData.isEmpty() ? 1 : 0;
    }

    int getHeaderCount() {
        return mHeaderView != null && getEmptyViewCount() == 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) {
            return 1;
        }
        return getHeaderCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            return EMPTY_VIEW;
        }
        if (position < getHeaderCount()) {
            return HEADER_VIEW;
        }
        return getDataViewType(position - getHeaderCount());
    }

    /** The view type of a data row; BaseMultiItemQuickAdapter gives each item type its own. */
    int getDataViewType(int dataPosition) {
        return 0;
    }

    int getLayoutResId(int viewType) {
        return mLayoutResId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == HEADER_VIEW || viewType == EMPTY_VIEW) {
            return (K) new BaseViewHolder(new FrameLayout(mContext));
        }
        View view = LayoutInflater.from(mContext).inflate(getLayoutResId(viewType), parent, false);
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    setOnItemClick(v, position - getHeaderCount());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
                showIn((FrameLayout) holder.itemView, mHeaderView);
                break;
            case EMPTY_VIEW:
                showIn((FrameLayout) holder.itemView, mEmptyView);
                break;
            default:
                convert(holder, getItem(position - getHeaderCount()));
        }
    }

    /** Puts a header or empty view into its row, which takes the view's size. */
    private static void showIn(FrameLayout row, View content) {
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        int width = lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width;
        int height = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
        if (content.getParent() != row) {
            if (content.getParent() != null) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            row.removeAllViews();
            row.addView(content, new FrameLayout.LayoutParams(width, height));
        }
        row.setLayoutParams(new RecyclerView.LayoutParams(width, height));
    }

    /** Shows the sub items of the IExpandable row at this adapter position below it. */
    @SuppressWarnings("unchecked")
    public void expand(int position) {
        int index = position - getHeaderCount();
        T item = getItem(index);
        if (!(item instanceof IExpandable)) {
            return;
        }
        IExpandable<?> expandable = (IExpandable<?>) item;
        if (!expandable.isExpanded()) {
            List<?> subItems = expandable.getSubItems();
            expandable.setExpanded(true);
            if (subItems != null && !subItems.isEmpty()) {
                mData.addAll(index + 1, (List<T>) subItems);
                notifyItemRangeInserted(position + 1, subItems.size());
            }
        }
        notifyItemChanged(position);
    }

    /** Removes the rows below the IExpandable row at this adapter position that were shown by expand. */
    public void collapse(int position) {
        int index = position - getHeaderCount();
        T item = getItem(index);
        if (!(item instanceof IExpandable) || !((IExpandable<?>) item).isExpanded()) {
            return;
        }
        int count = collapseTree((IExpandable<?>) item);
        mData.subList(index + 1, index + 1 + count).clear();
        notifyItemRangeRemoved(position + 1, count);
        notifyItemChanged(position);
    }

    /** Marks the item and its expanded sub items collapsed; returns how many rows they showed below it. */
    private static int collapseTree(IExpandable<?> item) {
        int count = 0;
        if (item.isExpanded() && item.getSubItems() != null) {
            for (Object subItem : item.getSubItems()) {
                count++;
                if (subItem instanceof IExpandable) {
                    count += collapseTree((IExpandable<?>) subItem);
                }
            }
        }
        item.setExpanded(false);
        return count;
    }

    /**
     * The adapter position of the item's parent: the nearest IExpandable row above it with a lower level. A level-0
     * item is its own parent. -1 when the item is not in the list or has no parent.
     */
    public int getParentPosition(Object item) {
        int index = mData.indexOf(item);
        if (index < 0) {
            return -1;
        }
        int level = item instanceof IExpandable ? ((IExpandable<?>) item).getLevel() : Integer.MAX_VALUE;
        if (level == 0) {
            return index + getHeaderCount();
        }
        for (int i = index - 1; i >= 0; i--) {
            Object above = mData.get(i);
            if (above instanceof IExpandable && ((IExpandable<?>) above).getLevel() < level) {
                return i + getHeaderCount();
            }
        }
        return -1;
    }
}
