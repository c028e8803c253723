/*
 * Connects AccountManageFragment's annotated fields and its click method to views in the
 * fragment's layout, and disconnects them on unbind. The constructor fills every field and hooks
 * up the add button. unbind clears them in turn and may run only once.
 */
package com.eldedor.business.page.accountmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldedor.business.R;
import com.eldedor.business.widget.nav.HorizontalItemLayout;
import com.eldedor.business.widget.nav.TogoToolbar;

public class AccountManageFragment_ViewBinding implements Unbinder {
    /**
     * Cleared on unbind; null marks the bindings as already released.
     */
    private AccountManageFragment target;

    /**
     * Holds the add button so unbind can remove its click listener.
     */
    private View view2131296788;

    @UiThread
    public AccountManageFragment_ViewBinding(final AccountManageFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, and names the
        // field in the message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", TogoToolbar.class);
        target.mHorizontalItemLayout = Utils.findRequiredViewAsType(source, R.id.horizontalItemLayout, "field 'mHorizontalItemLayout'", HorizontalItemLayout.class);
        target.mRecyclerStaffManage = Utils.findRequiredViewAsType(source, R.id.recycler_staff_manage, "field 'mRecyclerStaffManage'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_add_staff, "field 'mTvAddStaff' and method 'onClickAddStaff'");
        target.mTvAddStaff = Utils.castView(view, R.id.tv_add_staff, "field 'mTvAddStaff'", TextView.class);
        view2131296788 = view;
        // The debouncing listener drops further clicks until it re-enables itself, so rapid taps
        // don't each call onClickAddStaff.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickAddStaff();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountManageFragment target = this.target;
        // A second unbind fails here instead of touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mHorizontalItemLayout = null;
        target.mRecyclerStaffManage = null;
        target.mTvAddStaff = null;

        // Detaches the listener so the button no longer calls back into the fragment.
        view2131296788.setOnClickListener(null);
        view2131296788 = null;
    }
}
