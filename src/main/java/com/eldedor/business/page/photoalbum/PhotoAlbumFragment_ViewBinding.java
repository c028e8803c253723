/*
 * Binds PhotoAlbumFragment's annotated fields to views found in the given layout and wires the
 * directory label's click to onViewClicked, then undoes all of it in unbind. Each lookup is
 * required, so a missing id or a view of the wrong type fails during binding instead of leaving a
 * null field.
 */
package com.eldedor.business.page.photoalbum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldedor.business.R;
import com.eldedor.business.widget.nav.TogoToolbar;

public class PhotoAlbumFragment_ViewBinding implements Unbinder {
    private PhotoAlbumFragment target;

    /**
     * Kept so that unbind can remove the click listener from the same view.
     */
    private View tvChooseDirView;

    @UiThread
    public PhotoAlbumFragment_ViewBinding(final PhotoAlbumFragment target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'mToolbar'", TogoToolbar.class);
        target.mRecyclerPic = Utils.findRequiredViewAsType(source, R.id.recycler_pic, "field 'mRecyclerPic'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.tv_choose_dir, "field 'mTvChooseDir' and method 'onViewClicked'");
        target.mTvChooseDir = Utils.castView(view, R.id.tv_choose_dir, "field 'mTvChooseDir'", TextView.class);
        tvChooseDirView = view;
        // Debounced so that a quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mTvTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_total_count, "field 'mTvTotalCount'", TextView.class);
        target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoAlbumFragment target = this.target;
        // target is cleared first, so a second unbind throws instead of silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerPic = null;
        target.mTvChooseDir = null;
        target.mTvTotalCount = null;
        target.mLayoutBottom = null;

        tvChooseDirView.setOnClickListener(null);
        tvChooseDirView = null;
    }
}
