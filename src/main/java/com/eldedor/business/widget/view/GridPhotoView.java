/*
 * Sets itself up as a grid of COLUMN (3) columns backed by one PicSelectAdapter, created with no
 * data and MAX_SIZE (6), and each public method forwards straight to that adapter. The pictures,
 * the default image, item clicks, close-icon clicks and popup clicks all live in the adapter, so
 * this view keeps no state of its own beyond it.
 */
package com.eldedor.business.widget.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldedor.business.widget.popwindow.PhotoPopupWindow;
import com.eldedor.business.widget.view.adapter.PicSelectAdapter;

import java.util.List;

/**
 * Editable photo grid: the pictures with close icons and, below the maximum, a trailing cell that
 * opens the photo popup.
 */
public class GridPhotoView extends RecyclerView {
    private static final int COLUMN = 3;
    private static final int MAX_SIZE = 6;

    private final PicSelectAdapter mAdapter;

    public GridPhotoView(Context context) {
        this(context, null);
    }

    public GridPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new GridLayoutManager(context, COLUMN));
        // The adapter is created in the constructor, so every setter works as soon as the view is
        // constructed or inflated.
        mAdapter = new PicSelectAdapter(context, null, MAX_SIZE, true);
        setAdapter(mAdapter);
    }

    /**
     * Keeps the list itself, so later changes to it show after notifyDataSetChanged.
     */
    public void setNewData(List<String> data) {
        mAdapter.setNewData(data);
    }

    /**
     * RecyclerView has no such method of its own; this redraws every cell, because no finer change
     * is reported.
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public void setDefaultResId(int defaultResId) {
        mAdapter.setDefaultResId(defaultResId);
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }

    public void setOnImgCloseClickListener(PicSelectAdapter.OnImgCloseClickListener listener) {
        mAdapter.setOnImgCloseClickListener(listener);
    }

    public void setOnPopupClickListener(PhotoPopupWindow.OnPopupClickListener listener) {
        mAdapter.setOnPopupClickListener(listener);
    }
}
