/*
 * Shows the shop list with an add button and a toolbar whose right text completes the flow.
 * onCreateView binds the views and wires the toolbar, the add button, each row's edit area and the
 * activity's back key to the presenter. The presenter then calls render or showEmpty, which switch
 * between the list and the empty placeholder and enable or grey out the completion action.
 */
package com.eldedor.business.page.shopmanage;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldedor.business.R;
import com.eldedor.business.model.shop.bean.ShopBean;
import com.eldedor.business.page.base.BaseActivity;
import com.eldedor.business.page.base.BaseFragment;
import com.eldedor.business.widget.nav.TogoToolbar;

import java.util.List;

public class ShopManageFragment extends BaseFragment<ShopManageContract.Presenter> implements ShopManageContract.View {

    @BindView(R.id.toolbar)
    TogoToolbar mToolbar;
    @BindView(R.id.recycler_shop_manage)
    RecyclerView mRecyclerShopManage;
    @BindView(R.id.tv_add_shop)
    TextView mTvAddShop;
    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;

    ShopManageAdapter mAdapter;

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        android.view.View rootView = inflater.inflate(R.layout.fragment_shop_manage, container, false);
        // mUnbinder is stored for later unbinding. The bound fields used below are null until this
        // call returns.
        mUnbinder = ButterKnife.bind(this, rootView);
        mToolbar.setOnLeftImg1Listener(this::onBackPressed);
        mToolbar.setOnRightTextListener(() -> mPresenter.clickComplete());
        setupHideKeyUI(rootView);
        mRecyclerShopManage.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new ShopManageAdapter(R.layout.item_shop_manage);
        // bindToRecyclerView attaches the adapter to the list, so no separate setAdapter call is
        // made.
        mAdapter.bindToRecyclerView(mRecyclerShopManage);
        // Only the modify area registered in convert reports clicks here. position is the adapter
        // index the presenter uses to look up the shop in its own copy of the list.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            mPresenter.clickShop(position);
        });
        ((BaseActivity) getActivity()).setOnBackPressedListener(this::onBackPressed);
        return rootView;
    }

    private void onBackPressed() {
        mPresenter.onBackPressed();
    }

    @OnClick(R.id.tv_add_shop)
    public void onClickAddShop() {
        mPresenter.clickAddShop();
    }

    @Override
    public void render(List<ShopBean> list) {
        // render and showEmpty each set both visibilities, so whichever ran last decides whether
        // the list or the placeholder shows.
        mLayoutEmpty.setVisibility(android.view.View.GONE);
        mRecyclerShopManage.setVisibility(android.view.View.VISIBLE);
        mAdapter.setNewData(list);
        // Black and enabled right text marks the completion action as usable. showEmpty reverses
        // both.
        mToolbar.setRightTextColor(Color.parseColor("#000000"));
        mToolbar.setImgRightEnabled(true);
    }

    @Override
    public void showEmpty() {
        mLayoutEmpty.setVisibility(android.view.View.VISIBLE);
        mRecyclerShopManage.setVisibility(android.view.View.GONE);
        // With no shops, the completion text is greyed and disabled.
        mToolbar.setRightTextColor(Color.parseColor("#CCCCCC"));
        mToolbar.setImgRightEnabled(false);
    }

    @Override
    public void hideBack() {
        mToolbar.setImageLeftVisibility(android.view.View.GONE);
    }

    /**
     * Fills each row with the shop's short name and full address.
     */
    class ShopManageAdapter extends BaseQuickAdapter<ShopBean, BaseViewHolder> {

        ShopManageAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopBean item) {
            helper.setText(R.id.tv_shop_name, item.getShortName());
            helper.setText(R.id.tv_shop_region, item.getCompleteAddress());
            // Registering the modify area is what lets taps on it reach the item child click
            // listener set in onCreateView.
            helper.addOnClickListener(R.id.layout_shop_modify);
        }
    }
}
