/*
 * Lists the shops the user can switch to and forwards the chosen shop's id to the presenter.
 * onCreateView binds the views, wires the toolbar arrow and the activity's back key to the
 * presenter, and attaches the adapter. The presenter then calls render or showEmpty, which toggle
 * between the list and the empty layout.
 */
package com.eldedor.business.page.shopselect;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldedor.business.R;
import com.eldedor.business.model.shop.bean.ShopBean;
import com.eldedor.business.page.base.BaseActivity;
import com.eldedor.business.page.base.BaseFragment;
import com.eldedor.business.widget.nav.TogoToolbar;

import java.util.List;

public class ShopSelectFragment extends BaseFragment<ShopSelectContract.Presenter> implements ShopSelectContract.View {

    @BindView(R.id.toolbar)
    TogoToolbar mToolbar;
    @BindView(R.id.recycler_view_shop)
    RecyclerView mRecyclerViewShop;
    @BindView(R.id.layout_empty)
    FrameLayout mLayoutEmpty;

    private ShopSelectAdapter mSelectAdapter;

    /**
     * Reads the tapped shop from the adapter's own data, so the id matches the displayed row. The
     * presenter keeps no copy of the list.
     */
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = (adapter, view, index) -> {
        ShopBean bean = mSelectAdapter.getItem(index);
        mPresenter.selectShop(bean.getId());
    };

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        android.view.View rootView = inflater.inflate(R.layout.fragment_shop_select, container, false);
        mUnbinder = ButterKnife.bind(this, rootView);
        mToolbar.setOnLeftImg1Listener(this::onBackPressed);

        // A LinearLayoutManager built from only a context lays rows out vertically.
        mRecyclerViewShop.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSelectAdapter = new ShopSelectAdapter(R.layout.item_shop_list);
        mSelectAdapter.setOnItemClickListener(mOnItemClickListener);
        mRecyclerViewShop.setAdapter(mSelectAdapter);

        ((BaseActivity) getActivity()).setOnBackPressedListener(this::onBackPressed);

        return rootView;
    }

    private void onBackPressed() {
        mPresenter.onBackPressed();
    }

    @Override
    public void render(@NonNull List<ShopBean> shopList) {
        // Both visibilities are set each time, so a render after showEmpty brings the list back.
        mLayoutEmpty.setVisibility(android.view.View.GONE);
        mRecyclerViewShop.setVisibility(android.view.View.VISIBLE);
        mSelectAdapter.setNewData(shopList);
    }

    @Override
    public void showEmpty() {
        mRecyclerViewShop.setVisibility(android.view.View.GONE);
        mLayoutEmpty.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void finish() {
        // Closes the hosting activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void hideBack() {
        mToolbar.setImageLeftVisibility(android.view.View.GONE);
    }

    /**
     * Fills each row with the shop's short name and full address. Whole-row clicks go through
     * mOnItemClickListener.
     */
    class ShopSelectAdapter extends BaseQuickAdapter<ShopBean, BaseViewHolder> {

        ShopSelectAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopBean item) {
            helper.setText(R.id.tv_name, item.getShortName())
                    .setText(R.id.tv_address, item.getCompleteAddress());
        }
    }
}
