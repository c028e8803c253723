/*
 * Defines the two-way contract for the choice screen. The view forwards result taps, chip close
 * taps, the confirm tap, category taps and searches to the presenter. The presenter tells the view
 * to show results, categories, the chosen-item flow layout, the bottom bar and the mode titles.
 */
package com.eldedor.business.page.brandchoice;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.eldedor.business.model.join.bean.BaseSelectBean;
import com.eldedor.business.page.base.BasePresenterInterface;
import com.eldedor.business.page.base.BaseView;

import java.util.List;

interface BrandChoiceContract {
    interface Presenter extends BasePresenterInterface {

        /**
         * Position is an index into the presenter's current result list.
         */
        void brandChoice(int position);

        /**
         * Position is an index into the selected list shown as chips.
         */
        void onImgCloseClick(int position);

        void onSureClicked();

        void clickCategory(BaseSelectBean bean);

        void clickSearch(@NonNull String key);
    }

    interface View extends BaseView<Presenter> {
        void showEmptyView();

        void notifyDataChange();

        <T extends BaseSelectBean> void initFlowLayout(@NonNull List<T> brandList);

        <T extends BaseSelectBean> void render(@NonNull List<T> brandList);

        void showBottom();

        void hideBottom();

        void showCitySelector();

        void showCategorySelector();

        <T extends MultiItemEntity> void renderCategory(@NonNull List<T> categoryList);
    }
}
