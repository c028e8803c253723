/*
 * Displays the admin's phone number and a list of staff accounts, and forwards toolbar, row and
 * add-button clicks to the presenter. Views are bound in onCreateView and released through
 * mUnbinder. The adapter is also created there, so render and updateStaffList must run only after
 * it. render takes the first load's list, while updateStaffList refreshes the rows after
 * event-driven reloads.
 */
package com.eldedor.business.page.accountmanage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldedor.business.R;
import com.eldedor.business.model.accountmanage.bean.StaffBean;
import com.eldedor.business.model.profile.bean.UserBean;
import com.eldedor.business.page.base.BaseFragment;
import com.eldedor.business.page.helper.presenter.Empty;
import com.eldedor.business.widget.nav.HorizontalItemLayout;
import com.eldedor.business.widget.nav.TogoToolbar;
import com.eldedor.business.widget.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AccountManageFragment extends BaseFragment<AccountManageContract.Presenter> implements AccountManageContract.View {

    @BindView(R.id.toolbar)
    TogoToolbar mToolbar;
    @BindView(R.id.horizontalItemLayout)
    HorizontalItemLayout mHorizontalItemLayout;
    @BindView(R.id.recycler_staff_manage)
    RecyclerView mRecyclerStaffManage;
    @BindView(R.id.tv_add_staff)
    TextView mTvAddStaff;
    /**
     * Created in onCreateView and null until then.
     */
    StaffManageAdapter mStaffManageAdapter;

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_account_manage, container, false);
        // Stored in mUnbinder so the bound views can be released later; the annotated fields stay
        // null before this line.
        mUnbinder = ButterKnife.bind(this, view);
        setupHideKeyUI(view);

        // The left image goes back, and the right text asks the presenter to open the help page.
        mToolbar.setOnLeftImg1Listener(this::goBack);
        mToolbar.setOnRightTextListener(() -> mPresenter.clickManageDescription());

        mStaffManageAdapter = new StaffManageAdapter();
        mStaffManageAdapter.bindToRecyclerView(mRecyclerStaffManage);
        mStaffManageAdapter.setEmptyView(android.view.View.inflate(getContext(), R.layout.layout_empty_staff, null));
        mStaffManageAdapter.setHeaderView(android.view.View.inflate(getContext(), R.layout.layout_header_staff, null));
        // Each row's modify area, registered in convert, routes here, and the presenter looks up
        // the staff member by this position in its cached list.
        mStaffManageAdapter.setOnItemChildClickListener((adapter, view1, position) -> mPresenter.clickAccountModify(position));
        mRecyclerStaffManage.addItemDecoration(new SpaceItemDecoration(2, 0));
        mRecyclerStaffManage.addItemDecoration(new RecyclerView.ItemDecoration() {

        });
        mRecyclerStaffManage.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerStaffManage.setAdapter(mStaffManageAdapter);
        return view;
    }

    @Override
    public void showAdminInfo(UserBean userBean) {
        mHorizontalItemLayout.setRightText(String.valueOf(userBean.getPhoneNum()));
    }

    @Override
    public void render(List<StaffBean> staffList) {
        // setNewData makes the given list the adapter's data and redraws every row.
        mStaffManageAdapter.setNewData(staffList);
    }

    @Override
    public void updateStaffList(List<StaffBean> staffList) {
        // Called for reloads driven by the presenter's event subscriber; replaceData swaps these
        // items in for the current rows instead of installing a new list.
        mStaffManageAdapter.replaceData(staffList);
    }

    @OnClick(R.id.tv_add_staff)
    void onClickAddStaff() {
        mPresenter.clickAccountAdd();
    }

    /**
     * Binds one StaffBean per row: name, phone and the first assigned shop.
     */
    private static class StaffManageAdapter extends BaseQuickAdapter<StaffBean, BaseViewHolder> {

        public StaffManageAdapter() {
            // Starts on an empty list of its own, which replaceData can fill when no load rendered yet.
            super(R.layout.item_account_manage, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder helper, StaffBean item) {
            helper.setText(R.id.tv_staff_name, item.getStaffName());
            helper.setText(R.id.tv_staff_phone, item.getStaffPhone());
            // With no shops, the shop field is cleared rather than left showing a recycled row's
            // text. Otherwise only the first shop shows, so for shops [A, B] the row reads A's
            // short name.
            if (Empty.isEmpty(item.getStaffShopList())) {
                helper.setText(R.id.tv_staff_shop, "");
            } else {
                helper.setText(R.id.tv_staff_shop, item.getStaffShopList().get(0).getShortName());
            }
            // Makes the modify area report child clicks to the listener set in onCreateView.
            helper.addOnClickListener(R.id.layout_staff_modify);
        }
    }
}
