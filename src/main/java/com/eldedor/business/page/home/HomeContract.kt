/*
 * Contract between the home screen's view and presenter: the view only renders merchant details,
 * issue text and the admin menu, while the presenter gets one call per user action plus
 * invalidate, which the fragment calls right after a shop switch.
 */
package com.eldedor.business.page.home

import com.eldedor.business.model.home.bean.MainInfoBean
import com.eldedor.business.page.base.BasePresenterInterface
import com.eldedor.business.page.base.BaseView

interface HomeContract {
    interface View : BaseView<Presenter>{
        fun showShop(merchantInfo: MainInfoBean.MerchantInfoBean)
        fun showIssueInfo(issueInfo: String)
        fun showAdminMenu()
    }

    interface Presenter : BasePresenterInterface{
        fun invalidate()
        fun clickAccount()
        fun clickSwitchShop()
        fun clickVerificationScene()
        fun clickCreateOrder()
        fun clickOrderOnFestival()
        fun clickOrderBeforeFestival()
        fun clickVerificationShop()
        fun clickGoodOrder()
        fun clickBillFlow()
        fun clickShopManager()
        fun clickAccountManager()
        fun clickChangedIssue()
    }
}
