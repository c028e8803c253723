/*
 * Pairs the reviewing-material view, which renders one of three review states, with its presenter,
 * which handles taps on the page and the go-home action.
 */
package com.eldedor.business.page.reviewmaterial;

import com.eldedor.business.page.base.BasePresenterInterface;
import com.eldedor.business.page.base.BaseView;

/**
 * 功能：待审核资料Contract<p>
 */
public interface ReviewingMaterialContract {

    interface View extends BaseView<Presenter> {

        /**
         * 待审核资料状态，不可修改
         */
        void renderReviewing();

        void renderSubmitFailed(String message);

        void renderSubmitSuccess();

    }

    interface Presenter extends BasePresenterInterface {
        void onPageClick();
        /**
         * 跳转主页
         */
        void goHome();
    }
}
