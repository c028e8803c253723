/*
 * Connects the fragment to its inflated layout. The constructor looks up each required view by id,
 * casts it into the matching fragment field, and attaches debouncing click listeners to the shop
 * label and the save button that call the fragment's handlers. unbind reverses this by clearing
 * the fields and removing both listeners, and it may run only once per binding.
 */
package com.eldedor.business.page.accountmodify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldedor.business.R;
import com.eldedor.business.widget.nav.TogoToolbar;

public class AccountModifyFragment_ViewBinding implements Unbinder {

    private AccountModifyFragment target;
    /**
     * Kept so unbind can detach the click listeners after the fragment fields are cleared.
     */
    private View staffShopView;
    private View staffModifyView;

    @UiThread
    public AccountModifyFragment_ViewBinding(final AccountModifyFragment target, View source) {
        this.target = target;
        // Fails with an exception naming the field if the id is missing from the layout or the
        // view is of the wrong type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'",
                TogoToolbar.class);
        View shopView = Utils.findRequiredView(source, R.id.tv_select_staff_shop,
                "field 'mTvSelectShop' and method 'onClickStaffShop'");
        target.mTvSelectShop = Utils.castView(shopView, R.id.tv_select_staff_shop,
                "field 'mTvSelectShop'", TextView.class);
        staffShopView = shopView;
        // The debouncing listener drops clicks that arrive too quickly after a previous one, so a
        // fast double tap opens the picker once.
        shopView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStaffShop();
            }
        });
        target.mEditStaffName = Utils.findRequiredViewAsType(source, R.id.edit_staff_name,
                "field 'mEditStaffName'", EditText.class);
        target.mEditStaffPhone = Utils.findRequiredViewAsType(source, R.id.edit_staff_phone,
                "field 'mEditStaffPhone'", EditText.class);
        View modifyView = Utils.findRequiredView(source, R.id.tv_account_modify,
                "field 'mTvAccountModify' and method 'onClickStaffModify'");
        target.mTvAccountModify = Utils.castView(modifyView, R.id.tv_account_modify,
                "field 'mTvAccountModify'", TextView.class);
        staffModifyView = modifyView;
        // Same debouncing on the save button keeps a double tap from sending two saves.
        modifyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStaffModify();
            }
        });
        target.mLayoutStaffPhone = Utils.findRequiredViewAsType(source, R.id.layout_staff_phone,
                "field 'mLayoutStaffPhone'", ViewGroup.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AccountModifyFragment target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields so that any later unbind fails at the null check above.
        this.target = null;

        target.mToolbar = null;
        target.mTvSelectShop = null;
        target.mEditStaffName = null;
        target.mEditStaffPhone = null;
        target.mTvAccountModify = null;
        target.mLayoutStaffPhone = null;

        // Removing the listeners stops stale clicks from reaching the fragment after unbinding.
        staffShopView.setOnClickListener(null);
        staffShopView = null;
        staffModifyView.setOnClickListener(null);
        staffModifyView = null;
    }
}
