/*
 * Drives a form for remittance and refund bank accounts. On first start it gives the view the two
 * account type labels, loads the material saved earlier for step 4 and restores it into two
 * parameter maps. Each field edit, refund checkbox change or type choice updates those maps or the
 * type codes, then re-runs validation through the join interface, which toggles the save button.
 * Saving merges the maps into one request, submits it and, on success, opens the review page. Load
 * callbacks check that the view is still active before touching it.
 */
package com.eldedor.business.page.submitaccountinfo

import android.support.v4.util.ArrayMap

import com.eldedor.business.ext.addTo
import com.eldedor.business.model.ModelFactory
import com.eldedor.business.model.join.JoinInterface
import com.eldedor.business.model.join.bean.AccountType
import com.eldedor.business.model.join.bean.BusinessInfoBean
import com.eldedor.business.page.base.BasePresenter
import com.eldedor.business.page.helper.presenter.Empty

class SubmitAccountInfoPresenter(view: SubmitAccountInfoContract.View) :
    BasePresenter<SubmitAccountInfoContract.View>(view),
    SubmitAccountInfoContract.Presenter {
    private val mJoinInterface: JoinInterface = ModelFactory.getJoinInterface()
    /**
     * Values are keyed by request parameter name. Empty input removes its key, so validation and
     * submission only see filled fields. Loading saved material replaces these maps wholesale.
     */
    private var mParamRemit: MutableMap<String, String> = ArrayMap()
    private var mParamRefund: MutableMap<String, String> = ArrayMap()
    /**
     * These hold AccountType codes and stay 0 until material loads or a type is selected; they are
     * passed to validation.
     */
    private var mRemitAccountType = 0
    private var mRefundAccountType = 0
    /**
     * When true, refunds go to a separate account, and the refund map is validated and sent.
     */
    private var mCustomRefund = false

    override fun start(isFirstStart: Boolean) {
        // Only the first start loads material, so later starts keep the user's edits in the maps.
        if (!isFirstStart) return
        view.render(
            listOf(
                AccountType.PUBLIC.typeString,
                AccountType.PERSONAL.typeString
            )
        )
        requestSubmittedMaterial()
    }

    private fun requestSubmittedMaterial() {
        view.showLoadingIndicator("加载中...")
        mJoinInterface.queryJoinMaterialByStep(
            4,
            object : JoinInterface.QueryJoinMaterialCallback {
                override fun onSuccess(businessInfo: BusinessInfoBean) {
                    if (view.noActive()) return
                    view.hideLoadingIndicator()
                    // An account_accept_refund of 0 means refunds go to a separate account
                    mCustomRefund =
                        businessInfo.accountAcceptRefund == 0
                    // Any type that the check does not call personal is treated as public, so the
                    // code, label and authorizer flag derived below always agree.
                    val isRemitPersonal = AccountType.isPersonal(businessInfo.bankPayAccountType)
                    val isRefundPersonal =
                        AccountType.isPersonal(businessInfo.bankRefundAccountType)
                    mRemitAccountType =
                        if (isRemitPersonal) AccountType.PERSONAL.typeCode else AccountType.PUBLIC.typeCode
                    mRefundAccountType =
                        if (isRefundPersonal) AccountType.PERSONAL.typeCode else AccountType.PUBLIC.typeCode
                    val remitType =
                        if (isRemitPersonal) AccountType.PERSONAL.typeString else AccountType.PUBLIC.typeString
                    val refundType =
                        if (isRefundPersonal) AccountType.PERSONAL.typeString else AccountType.PUBLIC.typeString
                    mParamRemit = mJoinInterface.assembleRemitParams(businessInfo)
                    // The refund map is rebuilt only for a separate refund account; otherwise it
                    // keeps whatever it held before, which may be the empty initial map.
                    if (businessInfo.accountAcceptRefund == 0) {
                        mParamRefund = mJoinInterface.assembleRefundParams(businessInfo)
                    }
                    view.restoreMaterial(
                        mParamRemit,
                        mParamRefund,
                        remitType,
                        refundType,
                        mCustomRefund,
                        isRemitPersonal,
                        isRefundPersonal
                    )
                }

                override fun onAuthFailed() {
                    if (view.noActive()) return
                    view.hideLoadingIndicator()
                    view.logOutShowLogIn()
                }

                override fun onFailed(errorCode: Int, errorMessage: String) {
                    if (view.noActive()) return
                    view.hideLoadingIndicator()
                    // 221 和 4095 表示该步骤尚无资料
                    if (errorCode != 221 && errorCode != 4095) view.showMessage(errorMessage)
                }
            })
    }

    override fun inputAccountInformation(key: String, value: String, isRemit: Boolean) {
        if (isRemit) {
            if (Empty.isEmpty(value)) mParamRemit.remove(key) else mParamRemit[key] = value
        } else {
            if (Empty.isEmpty(value)) mParamRefund.remove(key) else mParamRefund[key] = value
        }
        validateAccountMaterial()
    }

    override fun changeRefundChecked(isChecked: Boolean) {
        // The checkbox is inverted: checked means refunds use the remittance account, so the
        // separate-refund flag becomes false.
        mCustomRefund = !isChecked
        validateAccountMaterial()
    }

    override fun clickSave() {
        // A fresh map keeps the flag and refund entries out of mParamRemit, so repeated saves
        // start from clean remittance data.
        val paramRemit: MutableMap<String, String> = ArrayMap()
        paramRemit.putAll(mParamRemit)
        // With a separate refund account the request carries account_accept_refund=0 plus both
        // maps; otherwise it carries 1 and only remittance fields.
        paramRemit["account_accept_refund"] =
            if (mCustomRefund) "0" else "1"
        if (mCustomRefund) {
            // Refund entries are added last, so on a duplicate key the refund value replaces the
            // remittance one.
            paramRemit.putAll(mParamRefund)
        }
        view.showLoadingIndicator("上传资料中")
        mJoinInterface.submitJoinMaterialByStep(4, paramRemit)
            .subscribe(
                {
                    view.hideLoadingIndicator()
                    view.jumpTo("native://ReviewMaterial")
                },
                {
                    view.hideLoadingIndicator()
                    view.showMessage(it.message)
                })
            .addTo(disposables)
    }

    override fun selectRemitType(remitType: String) {
        // The label is turned into its code and also written into the remittance map, so the
        // submitted type follows the selection. The authorizer section is shown only for the
        // personal label.
        mRemitAccountType = AccountType.codeOfType(remitType)
        mParamRemit["bank_pay_account_type"] = mRemitAccountType.toString()
        view.showRemitAuthorizerLayout(AccountType.PERSONAL.typeString == remitType)
        validateAccountMaterial()
    }

    override fun selectRefundType(refundType: String) {
        // This mirrors selectRemitType but writes into the refund map, which is only sent when
        // refunds are separate.
        mRefundAccountType = AccountType.codeOfType(refundType)
        mParamRefund["bank_refund_account_type"] = mRefundAccountType.toString()
        view.showRefundAuthorizerLayout(AccountType.PERSONAL.typeString == refundType)
        validateAccountMaterial()
    }

    private fun validateAccountMaterial() {
        // The join interface alone decides whether save is enabled. Every method that changes the
        // maps, codes or flag ends by calling this, so the button tracks the current state.
        val isEnable = mJoinInterface.validateAccountMaterial(
            mCustomRefund,
            mRemitAccountType,
            mRefundAccountType,
            mParamRemit,
            mParamRefund
        )
        view.enableSaveButton(isEnable)
    }
}
