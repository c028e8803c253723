/*
 * Defines the two sides of the order detail screen: the View draws whichever parts of an order the
 * presenter hands it, and the Presenter receives the user's clicks on that screen.
 */
package com.eldedor.business.page.orderdetail

import com.eldedor.business.model.order.entity.CouponModel
import com.eldedor.business.page.base.BasePresenterInterface
import com.eldedor.business.page.base.BaseView

interface OrderDetailContract {
    interface View : BaseView<Presenter> {
        fun showTitle(title: String)

        fun showConfirmView(orderName: String, qrCode: String, confirmed: Boolean)

        /**
         * Each entry is a label and its value, shown as one row; values may be null.
         */
        fun showOrderInfo(orderInfoMap: Map<String, Any?>)

        fun showCustomerInfo(name: String, mobile: String, region: String, road: String)

        fun showVerificationInfo(couponModel: CouponModel)

        fun showSellCredentials(credentialImages: List<String>)

        fun showBottomCancel()

        fun hideCustomerInfo()

        fun hideVerificationInfo()

        /**
         * pos is the index into images of the picture to open first.
         */
        fun showPhotoOverview(images: List<String>, pos: Int)
    }

    interface Presenter : BasePresenterInterface {

        /** 用户点击了返回首页按钮 */
        fun onBackHomeClicked()

        /** 用户点击了创建定单 */
        fun onCreateNewOrderClicked()

        /** 用户点击了编辑定单 */
        fun onEditOrderClicked()

        /** 定单被取消 */
        fun onCancelButtonClicked(reason: String? = null)

        fun onCredentialClicked(pos: Int)
    }
}
