/*
 * Implements the choice screen's view. It binds the search box, result list, chosen-item flow
 * layout, bottom bar and toolbar, and passes result, chip, search and confirm actions to the
 * presenter in mPresenter. A search starts from the search icon or from the keyboard's search
 * action, and both routes reach clickSearch. The result list starts with a brand adapter. After
 * renderCategory runs, a category adapter replaces it on the same RecyclerView, and
 * notifyDataChange refreshes whichever adapter is in use plus the flow layout. initFlowLayout must
 * run before notifyDataChange or any chip close tap, because it creates the flow adapter.
 */
package com.eldedor.business.page.brandchoice;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.eldedor.business.R;
import com.eldedor.business.model.join.bean.BaseSelectBean;
import com.eldedor.business.page.base.BaseFragment;
import com.eldedor.business.page.brandchoice.adapter.BrandChoiceAdapter;
import com.eldedor.business.page.brandchoice.adapter.CategoryAdapter;
import com.eldedor.business.page.brandchoice.adapter.ChosenLayoutAdapter;
import com.eldedor.business.page.helper.presenter.Empty;
import com.eldedor.business.widget.nav.TogoToolbar;
import com.eldedor.business.widget.view.MaxHeightScrollView;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class BrandChoiceFragment extends BaseFragment<BrandChoiceContract.Presenter> implements BrandChoiceContract.View {

    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.img_search)
    ImageView mImgSearch;
    @BindView(R.id.recycler_search_result)
    RecyclerView mRecyclerSearchResult;
    @BindView(R.id.toolbar)
    TogoToolbar   mToolBar;
    @BindView(R.id.tv_empty_tip)
    TextView      mTvEmptyTip;
    @BindView(R.id.layout_choice_brand)
    TagFlowLayout mLayoutChoiceBrand;
    /**
     * Stays null until the presenter first calls initFlowLayout, which builds a new one on every
     * call.
     */
    private ChosenLayoutAdapter mBrandTagFlowAdapter;
    @BindView(R.id.layout_bottom)
    LinearLayout mLayoutBottom;
    @BindView(R.id.tv_sure)
    TextView     mTvOk;
    /**
     * Built in onCreateView and bound to the result list; it shows brand search and city results.
     */
    private BrandChoiceAdapter mBrandChoiceAdapter;
    /**
     * Null until renderCategory first runs; whether it is null tells notifyDataChange which
     * adapter is attached to the list.
     */
    private CategoryAdapter    mCategoryAdapter;
    @BindView(R.id.scroll_view)
    MaxHeightScrollView mScrollView;
    @BindView(R.id.layout_search)
    ConstraintLayout    mLayoutSearch;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brand_choice, container, false);
        // Binding must happen before any bound field below is used; the returned handle is kept in
        // mUnbinder.
        mUnbinder = ButterKnife.bind(this, view);
        setupHideKeyUI(view);

        mToolBar.setOnLeftImg1Listener(this::goBack);

        mEtContent.setOnEditorActionListener(this::onEditorSearchAction);

        mBrandChoiceAdapter = new BrandChoiceAdapter(R.layout.item_brand_choice);
        mRecyclerSearchResult.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBrandChoiceAdapter.bindToRecyclerView(mRecyclerSearchResult);
        mBrandChoiceAdapter.setOnItemClickListener(this::brandChoice);
        return view;
    }

    private void brandChoice(BaseQuickAdapter adapter, View view, int position) {
        mPresenter.brandChoice(position);
        // The presenter updates the selection first, and the scroll view then moves to its bottom.
        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /**
     * 搜索触发的事件
     *
     * @param textView
     * @param actionId
     * @param keyEvent
     * @return true  事件需要响应
     */
    private boolean onEditorSearchAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the keyboard search action is consumed; any other action returns false and is left
        // to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onViewClicked();
            return true;
        }
        return false;
    }

    @OnClick({R.id.img_search})
    public void onViewClicked() {
        // Leading and trailing whitespace is stripped from the query before it reaches the
        // presenter.
        mPresenter.clickSearch(mEtContent.getText().toString().trim());
    }

    @OnClick(R.id.tv_sure)
    public void onSureClicked() {
        mPresenter.onSureClicked();
    }

    @Override
    public void showEmptyView() {
        mRecyclerSearchResult.setVisibility(View.GONE);
        mTvEmptyTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void notifyDataChange() {
        // If the category adapter exists, it is the one attached to the list, so only it is
        // refreshed; otherwise the brand adapter is refreshed. The flow adapter is refreshed in
        // both cases and must already exist.
        if (mCategoryAdapter != null) {
            mCategoryAdapter.notifyDataSetChanged();
        } else {
            mBrandChoiceAdapter.notifyDataSetChanged();
        }
        mBrandTagFlowAdapter.notifyDataChanged();
    }

    @Override
    public <T extends BaseSelectBean> void initFlowLayout(@NonNull List<T> brandList) {
        /*初始化布局完成 初始化流式布局*/
        mBrandTagFlowAdapter = new ChosenLayoutAdapter(getActivity(), brandList);
        mBrandTagFlowAdapter.setOnImgCloseListener(this::onImgCloseClick);
        mLayoutChoiceBrand.setAdapter(mBrandTagFlowAdapter);
        // The bottom bar is only ever shown here; an empty list leaves its current visibility
        // unchanged.
        if (Empty.isNotEmpty(brandList))
            mLayoutBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Called from a chip's close icon with that chip's index in the selected list.
     */
    private void onImgCloseClick(int position) {
        mPresenter.onImgCloseClick(position);
        mBrandTagFlowAdapter.notifyDataChanged();
    }

    @Override
    public <T extends BaseSelectBean> void render(@NonNull List<T> brandList) {
        // Restores the list and hides the empty tip only when an earlier showEmptyView call hid
        // the list.
        if (mRecyclerSearchResult.getVisibility() != View.VISIBLE) {
            mRecyclerSearchResult.setVisibility(View.VISIBLE);
            mTvEmptyTip.setVisibility(View.GONE);
        }
        mBrandChoiceAdapter.setNewData(brandList);
    }

    @Override
    public void showBottom() {
        // Visibility is changed only when it differs from the target state, and hideBottom follows
        // the same rule.
        if (mLayoutBottom.getVisibility() != View.VISIBLE)
            mLayoutBottom.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBottom() {
        if (mLayoutBottom.getVisibility() != View.GONE)
            mLayoutBottom.setVisibility(View.GONE);
    }

    @Override
    public void showCitySelector() {
        // City mode hides the search bar because its list is loaded once, not searched; the
        // toolbar title changes to match.
        mLayoutSearch.setVisibility(View.GONE);
        mToolBar.setMiddleText("合作城市");
    }

    @Override
    public void showCategorySelector() {
        mLayoutSearch.setVisibility(View.GONE);
        mToolBar.setMiddleText("入驻品类");
    }

    @Override
    public <T extends MultiItemEntity> void renderCategory(@NonNull List<T> categoryList) {
        // The first call creates the category adapter and swaps it onto the list in place of the
        // brand adapter; later calls only replace its data. Sub-item taps go to clickCategory.
        if (mCategoryAdapter == null) {
            mCategoryAdapter = new CategoryAdapter(categoryList);
            mCategoryAdapter.setSubItemClickListener(bean -> mPresenter.clickCategory(bean));
            mRecyclerSearchResult.setAdapter(mCategoryAdapter);
        } else {
            mCategoryAdapter.setNewData(categoryList);
        }
    }
}
