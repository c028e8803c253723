/*
 * Shows the staff account form and forwards user actions to the presenter. Once the layout is
 * inflated and bound, the presenter renders either the add page or the edit page and loads the
 * shop list into the option picker. A shop choice is sent back to the presenter by index. The save
 * button runs the presenter's validation and, only if that passes, its save. The delete dialog is
 * reachable only from the edit page's right toolbar text.
 */
package com.eldedor.business.page.accountmodify;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.eldedor.business.R;
import com.eldedor.business.model.shop.bean.ShopBean;
import com.eldedor.business.page.base.BaseFragment;
import com.eldedor.business.widget.dialog.CommonTextDialog;
import com.eldedor.business.widget.nav.TogoToolbar;

import java.util.List;

public class AccountModifyFragment extends BaseFragment<AccountModifyContract.Presenter> implements
        AccountModifyContract.View {

    @BindView(R.id.toolbar)
    TogoToolbar mToolbar;
    @BindView(R.id.tv_select_staff_shop)
    TextView mTvSelectShop;
    @BindView(R.id.edit_staff_name)
    EditText mEditStaffName;
    @BindView(R.id.edit_staff_phone)
    EditText mEditStaffPhone;
    @BindView(R.id.tv_account_modify)
    TextView mTvAccountModify;
    @BindView(R.id.layout_staff_phone)
    ViewGroup mLayoutStaffPhone;

    /**
     * Built once per onCreateView. Its options stay empty until renderShopSelector supplies the
     * shop list.
     */
    OptionsPickerView shopSelector;

    CommonTextDialog mDeleteDialog;

    public AccountModifyFragment() {
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_account_modify, container,
                false);
        mUnbinder = ButterKnife.bind(this, view);
        setupHideKeyUI(view);
        mToolbar.setOnLeftImg1Listener(() -> goBack());

        // options1 is the picked row, which is the index into the shop list last passed to
        // renderShopSelector. The other two levels are ignored.
        shopSelector = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3,
                    android.view.View v) {
                mPresenter.chooseStaffShop(options1);
            }
        }).setTitleText("门店选择").build();
        return view;
    }

    @Override
    public void renderAddPage() {
        mToolbar.setMiddleText("添加员工账号");
        // The add page has nothing to delete, so the right toolbar text is blanked and no listener
        // is set on it.
        mToolbar.setRightText("");
    }

    @Override
    public void renderModifyPage(String staffName, String staffShop) {
        mToolbar.setMiddleText("编辑员工账号");
        // Only the edit page wires the right toolbar text to the delete confirmation.
        mToolbar.setOnRightTextListener(() -> showDeleteDialog());
        mTvSelectShop.setText(staffShop);
        mEditStaffName.setText(staffName);
        // The phone row is hidden when editing, so the phone field stays empty. Validation skips
        // it in that mode, and saveStaff falls back to the stored phone.
        mLayoutStaffPhone.setVisibility(android.view.View.GONE);
    }

    @Override
    public void renderShopSelector(List<ShopBean> shopList) {
        shopSelector.setPicker(shopList);
    }

    @Override
    public void showSelectShop(String shopName) {
        mTvSelectShop.setText(shopName);
    }

    @Override
    public void highLightModify() {
        mTvAccountModify.setEnabled(true);
    }

    @Override
    public void grayLightModify() {
        mTvAccountModify.setEnabled(false);
    }

    @Override
    public void showDeleteDialog() {
        // A new dialog is built on every call. Cancel has no action, and confirm asks the
        // presenter to delete the staff account.
        mDeleteDialog = new CommonTextDialog.Builder(getActivity())
                .setTitle("是否删除该员工账号？")
                .setTitleColor(Color.parseColor("#444444"))
                .setSubTitle("删除后该账号信息将被清除且无法登录")
                .setSubTitleColor(Color.parseColor("#444444"))
                .setNegativeTextColor(Color.parseColor("#999999"))
                .setPositiveTextColor(Color.parseColor("#0EC9C3"))
                .setNegativeText("取消", null)
                .setPositiveText("确定", () -> mPresenter.deleteStaff()).show();
    }

    @OnClick(R.id.tv_select_staff_shop)
    void onClickStaffShop() {
        shopSelector.show();
    }

    /**
     * Both checks read the current text again. The phone text is empty on the edit page because
     * its row is hidden.
     */
    @OnClick(R.id.tv_account_modify)
    void onClickStaffModify() {
        if (mPresenter.judgeInputCorrect(mTvSelectShop.getText().toString(),
                mEditStaffName.getText().toString(), mEditStaffPhone.getText().toString())) {
            mPresenter.saveStaff(mEditStaffName.getText().toString(),
                    mEditStaffPhone.getText().toString());
        }
    }
}
