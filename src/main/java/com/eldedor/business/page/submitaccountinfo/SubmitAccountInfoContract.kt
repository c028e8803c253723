/*
 * Defines the view and presenter pair for the account-information form. The presenter receives
 * user actions (save, field edits, the refund checkbox and account-type picks), and it drives the
 * view by rendering type options, toggling the save button, switching the personal and public
 * layouts and refilling saved values.
 */
package com.eldedor.business.page.submitaccountinfo

import com.eldedor.business.page.base.BasePresenterInterface
import com.eldedor.business.page.base.BaseView

interface SubmitAccountInfoContract {
    interface View : BaseView<Presenter> {
        fun render(accountTypeList: List<String>)
        /**
         * 控制保存按钮是否可以点击。
         */
        fun enableSaveButton(enabled: Boolean)

        fun restoreMaterial(remitMap: Map<String, String>,
                            refundMap: Map<String, String>,
                            remitType: String,
                            refundType: String,
                            isCustomRefund:Boolean,
                            isPersonalRemit:Boolean,
                            isPersonalRefund:Boolean)//是否自定义退款，打款和退款是否为个人账户
        /**
         * 切换打款方式，对公和个人展示不同的界面
         */
        fun showRemitAuthorizerLayout(show: Boolean)

        /**
         * 切换退款方式，对公和个人展示不同的界面
         */
        fun showRefundAuthorizerLayout(show: Boolean)
    }

    interface Presenter : BasePresenterInterface {
        fun clickSave()
        //输入框数据变化
        fun inputAccountInformation(key: String, value: String, isRemit: Boolean)
        /**
         * isChecked true means refunds go to the remit account; the fragment passes the
         * cb_refund_to_remit state through unchanged.
         */
        fun changeRefundChecked(isChecked: Boolean)
        fun selectRemitType(remitType: String)
        fun selectRefundType(refundType: String)
    }
}
