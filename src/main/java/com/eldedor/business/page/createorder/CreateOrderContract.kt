/*
 * Defines the view and presenter contract for the order-creation screen. The view exposes
 * RxBinding streams for each input field, which emit the current value on subscription, so the
 * presenter can read the fields without waiting for edits. The presenter gets user actions: picker
 * positions, photo taps and removals, camera and gallery requests, and submit clicks. It pushes
 * data back through calls such as preparePickerData, fillFieldData and showOrderCreatedDialog.
 * Results from activities the view starts reach the presenter through onReceiveResult.
 */
package com.eldedor.business.page.createorder

import android.content.Intent
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import com.eldedor.business.model.order.entity.CouponModel
import com.eldedor.business.model.order.entity.FeastIssueModel
import com.eldedor.business.model.order.entity.OrderDetailModel
import com.eldedor.business.page.base.BasePresenterInterface
import com.eldedor.business.page.base.BaseView
import java.util.ArrayList

interface CreateOrderContract {

    /**
     * Each observe method hands back an InitialValueObservable, so a subscriber receives the
     * field's present contents at once and then every later change.
     */
    interface View : BaseView<Presenter> {

        fun showTitle(title: String)

        // 输入绑定
        fun observeCustomPhone(): InitialValueObservable<TextViewAfterTextChangeEvent>
        fun observeWareMoney(): InitialValueObservable<TextViewAfterTextChangeEvent>
        fun observeDepositMoney(): InitialValueObservable<TextViewAfterTextChangeEvent>
        fun observeFullPayMoney(): InitialValueObservable<TextViewAfterTextChangeEvent>
        fun observeShopper(): InitialValueObservable<TextViewAfterTextChangeEvent>
        fun observeRefundTime(): InitialValueObservable<TextViewAfterTextChangeEvent>
        /**
         * Unlike the text fields, this stream emits an Int rather than a text-change event.
         */
        fun observeCashBack(): InitialValueObservable<Int>
        fun observeGift(): InitialValueObservable<TextViewAfterTextChangeEvent>

        /**
         * The lists and maps supply the picker contents, and the onPick methods report a position
         * into them; orderDetail is nullable, so implementations must cope with having no existing
         * order.
         */
        fun preparePickerData(brandList: List<String>,
                              productList: List<String>,
                              paymentList: List<String>,
                              validateTimeMap: Map<Int, String>,
                              payModeMap: Map<Int, String>,
                              orderDetail: OrderDetailModel?)

        // 显示核销信息
        fun showVerificationInfo(couponModel: CouponModel)

        // 酒宴信息
        fun showFeastInfo(feastIssue: FeastIssueModel)

        // 填充订单数据
        fun fillFieldData(orderDetail: OrderDetailModel)

        /**
         * Photos are passed as String entries, and the same form is used by showPhotoOverview and
         * openGallery.
         */
        fun showSelectedPhotos(photos: List<String>)

        // 预览照片
        fun showPhotoOverview(images: List<String>, position: Int)

        /**
         * 显示是否全款
         */
        fun showFullPaid(fullPaid: Boolean)

        /**
         * 填充导购员
         */
        fun fillFieldShopper(name: String)

        /**
         * 跳转系统相机
         */
        fun goToTakePhoto(intent: Intent)

        /**
         * 打开相册
         */
        fun openGallery(selectedImages: ArrayList<String>, maxSelected: Int)

        /**
         * 弹出订单创建框框
         */
        fun showOrderCreatedDialog()
    }

    /**
     * onClickSubmitOrder is the user-facing click handler and submitOrder is the separate action
     * that performs the submit, so the two can be called at different times.
     */
    interface Presenter : BasePresenterInterface {

        // 选择品牌
        fun onPickBrand(position: Int)

        // 选择产品
        fun onPickProduct(position: Int)

        // 选择付款方式
        fun onPickPayment(position: Int)

        // 选择核销时间
        fun onPickValidateTime(position: Int)

        // 选择支付模式
        fun onPickPayMode(position: Int)

        // 检查订单是否被创建过
        fun checkCreatedOrder()

        // 点击照片
        fun onPhotoClicked(position: Int)

        // 删除照片
        fun onPhotoRemoved(position: Int)

        // 拍照
        fun onTakePhoto()

        // 选择相册
        fun onSelectedGallery()

        // 提交
        fun onClickSubmitOrder()

        /**
         * 以下为实现细节
         */

        /**
         * 响应onActivityForResult事件
         */
        fun onReceiveResult(request: Int, result: Int, data: Intent?)

        /**
         * 执行提交动作
         */
        fun submitOrder()

    }
}
