/*
 * Drives the choice screen in one of three modes fixed at construction: brand search, category
 * selection or city selection. It owns the shared selected list and marks any freshly loaded item
 * that matches a chosen item by id as checked. It toggles selections from result, category and
 * chip taps, and updates the bottom bar and refreshes the view after each change. Earlier choices
 * arrive as a sticky CheckedBrandEvent, and on confirm the selection is posted as a BrandEvent
 * before the screen closes. Registration with the event bus in the constructor is paired with
 * unregistration in destroy.
 */
package com.eldedor.business.page.brandchoice;

import android.support.annotation.NonNull;

import com.eldedor.business.model.ModelFactory;
import com.eldedor.business.model.join.JoinInterface;
import com.eldedor.business.model.join.bean.BaseSelectBean;
import com.eldedor.business.model.join.bean.BranchBean;
import com.eldedor.business.model.join.bean.BrandBean;
import com.eldedor.business.model.join.bean.CategoryBean;
import com.eldedor.business.page.base.BasePresenter;
import com.eldedor.business.page.baseinfoedit.BaseInformationSubmitPresenter;
import com.eldedor.business.page.baseinfoedit.event.CheckedBrandEvent;
import com.eldedor.business.page.brandchoice.event.BrandEvent;
import com.eldedor.business.page.helper.presenter.Empty;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BrandChoicePresenter extends BasePresenter<BrandChoiceContract.View> implements BrandChoiceContract.Presenter {

    private final JoinInterface mJoinInterface = ModelFactory.getJoinInterface();
    /**
     * Shared by all modes; the chips, the bottom bar and the confirm event all read this list.
     */
    private List<BaseSelectBean> mSelectedBrandList = new ArrayList<>();
    /**
     * Current brand or city results; positions passed to brandChoice index into this list.
     */
    private List<BaseSelectBean> mBrandBeanList = new ArrayList<>();
    /**
     * Holds the full category list from the last load, not only chosen entries, and is what
     * renderCategory displays.
     */
    private List<CategoryBean> mSelectedCategoryList = new ArrayList<>();
    private final int mSelectWhat;

    BrandChoicePresenter(BrandChoiceContract.View view, int selectWhat) {
        super(view);
        // Registering here delivers any pending sticky CheckedBrandEvent at once, so earlier
        // choices are in the selected list before start first runs.
        EventBus.getDefault().register(this);
        mSelectWhat = selectWhat;
    }

    @Override
    protected void start(boolean isFirstStart) {
        // Loading happens only on the first start; later starts keep the current state.
        if (isFirstStart) {
            switch (mSelectWhat) {
                case BaseInformationSubmitPresenter.SELECT_BRAND:
                    // Brand mode shows only the chips at first; results appear after a search.
                    getView().initFlowLayout(mSelectedBrandList);
                    break;
                case BaseInformationSubmitPresenter.SELECT_CATEGORY:
                    getView().showCategorySelector();
                    getView().showLoadingIndicator("加载中...");
                    mJoinInterface.getCategoryList(new JoinInterface.GetCategoryListCallBack() {
                        @Override
                        public void onSuccess(@NonNull List<CategoryBean> categoryList) {
                            // A callback may arrive after the view has gone, so each one returns
                            // early when the view is no longer active.
                            if (getView().noActive()) return;
                            getView().hideLoadingIndicator();

                            mSelectedCategoryList.clear();
                            mSelectedCategoryList.addAll(categoryList);

                            handCategoryList(categoryList);
                        }

                        @Override
                        public void onFailed(int code, @NonNull String msg) {
                            if (getView().noActive()) return;
                            getView().hideLoadingIndicator();
                            getView().showMessage(msg);
                        }
                    });
                    break;
                case BaseInformationSubmitPresenter.SELECT_CITY:
                    getView().showCitySelector();
                    getView().showLoadingIndicator("加载中...");
                    mJoinInterface.getOpeningBranches(new JoinInterface.GetOpenBranchesCallBack() {
                        @Override
                        public void onSuccess(@NonNull List<BranchBean> cityList) {
                            if (getView().noActive()) return;
                            getView().hideLoadingIndicator();

                            handDataList(cityList);
                        }

                        @Override
                        public void onFailed(int code, @NonNull String msg) {
                            if (getView().noActive()) return;

                            getView().hideLoadingIndicator();
                            getView().showMessage(msg);
                        }
                    });
                    break;
            }
        }

    }

    /**
     * For each loaded category, any sub-item whose id matches a chosen item is replaced by the
     * chosen object. The categories are then rendered and the chips rebuilt. The category beans
     * are the same objects held in mSelectedCategoryList, so the replacements show in what is
     * rendered.
     */
    private void handCategoryList(List<CategoryBean> categoryList) {
        for (CategoryBean bean : categoryList) {
            handChosenBean(bean.getCategoryList(), mSelectedBrandList);
        }
        getView().renderCategory(mSelectedCategoryList);
        getView().initFlowLayout(mSelectedBrandList);
    }

    /**
     * The event's items are added to the selected list, and the sticky event is then removed so a
     * later registration does not receive it again.
     */
    @Subscribe(sticky = true)
    public void onBrandChosen(CheckedBrandEvent event) {
        mSelectedBrandList.addAll(event.getSelectBeans());
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void clickSearch(@NonNull String key) {
        mJoinInterface.getBrandListForKey(key, new JoinInterface.GetBrandListForKeyCallBack() {
            @Override
            public void onSuccess(@NonNull List<BrandBean> brandBeans) {
                if (getView().noActive()) return;
                handDataList(brandBeans);
            }

            @Override
            public void onEmpty() {
                if (getView().noActive()) return;
                getView().showEmptyView();
            }

            @Override
            public void onFailed(int code, @NonNull String msg) {
                if (getView().noActive()) return;
                getView().showMessage(msg);
            }
        });
    }

    /**
     * Results are copied into the presenter's own list so later tap positions index a stable list.
     * Chosen items are merged in before rendering.
     */
    private <T extends BaseSelectBean> void handDataList(@NonNull List<T> brandBeans) {
        mBrandBeanList.clear();
        mBrandBeanList.addAll(brandBeans);

        handChosenBean(mBrandBeanList, mSelectedBrandList);

        getView().render(mBrandBeanList);
        getView().initFlowLayout(mSelectedBrandList);
    }

    /**
     * Each loaded item whose id equals a chosen item's id is replaced by that chosen object,
     * marked checked. Toggling it later then changes the same instance the selected list holds.
     * Example: loaded ids are [3, 7] and the chosen list holds id 7, so index 1 becomes the chosen
     * object, checked. Nothing happens when either list is empty.
     */
    private <F extends BaseSelectBean, T extends BaseSelectBean> void handChosenBean(List<F> beans, List<T> chosen) {
        if (Empty.isEmpty(beans) || Empty.isEmpty(chosen)) return;

        int i;
        for (i = 0; i < beans.size(); i++) {
            for (T listBean : chosen) {
                if (listBean.getId() == beans.get(i).getId()) {
                    listBean.setChecked(true);
                    beans.set(i, (F) listBean);
                }
            }
        }
    }

    @Override
    public void brandChoice( int position) {
        BaseSelectBean baseSelectBean = mBrandBeanList.get(position);
        // A checked item becomes unchecked and leaves the selection; an unchecked item becomes
        // checked and joins it.
        boolean isSelect = !baseSelectBean.isChecked();
        setBrandSelection(isSelect, baseSelectBean);
    }

    private void setBrandSelection(boolean isSelect, BaseSelectBean baseSelectBean) {
        if (isSelect) {
            baseSelectBean.setChecked(true);
            mSelectedBrandList.add(baseSelectBean);
        } else {
            baseSelectBean.setChecked(false);
            // remove uses equals. Because handChosenBean swaps matching loaded items for the
            // chosen objects themselves, the object removed here is the one that was added.
            mSelectedBrandList.remove(baseSelectBean);
        }

        // The bottom bar is shown while anything is selected and hidden once the selection is
        // empty.
        if (Empty.isNotEmpty(mSelectedBrandList)) {
            getView().showBottom();
        } else {
            getView().hideBottom();
        }
        getView().notifyDataChange();
    }

    @Override
    public void onImgCloseClick( int position) {
        // Chip positions index the selected list, so closing a chip always deselects that item.
        setBrandSelection(false, mSelectedBrandList.get(position));
    }

    @Override
    public void onSureClicked() {
        // The event carries the presenter's own selected list, then the screen closes.
        EventBus.getDefault().post(new BrandEvent<>(mSelectedBrandList));
        getView().goBack();
    }

    @Override
    public void clickCategory(BaseSelectBean bean) {
        // Category sub-items toggle through the same path as brand results, so they join the same
        // selected list.
        boolean select = !bean.isChecked();
        setBrandSelection(select, bean);
    }

    @Override
    public void destroy() {
        // Unregistering before super.destroy stops further events from reaching this presenter.
        EventBus.getDefault().unregister(this);
        super.destroy();
    }
}
