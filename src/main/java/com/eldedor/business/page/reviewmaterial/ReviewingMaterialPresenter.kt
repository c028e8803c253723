/*
 * Fetches the enter status and renders one of three review outcomes. On goHome, it submits step 5
 * with an empty map and then fetches the shop list to pick the next page. Both Rx requests are
 * added to one CompositeDisposable, which destroy disposes. mEnterStatus is lateinit and set only
 * by a successful status fetch.
 */
package com.eldedor.business.page.reviewmaterial

import com.eldedor.business.ext.addTo
import com.eldedor.business.model.ModelFactory
import com.eldedor.business.model.base.exceptions.ExpiredException
import com.eldedor.business.model.profile.bean.EnterStatusBean
import com.eldedor.business.model.shop.ShopInterface
import com.eldedor.business.model.shop.bean.ShopBean
import com.eldedor.business.page.base.BasePresenter

import io.reactivex.disposables.CompositeDisposable

class ReviewingMaterialPresenter(view: ReviewingMaterialContract.View) : BasePresenter<ReviewingMaterialContract.View>(view), ReviewingMaterialContract.Presenter {
    private lateinit var mEnterStatus: EnterStatusBean
    private val mDisposable = CompositeDisposable()

    override fun start(isFirstStart: Boolean) {
        // Every start fetches again, but the loading text is shown only on the first one. Both
        // callbacks hide it anyway.
        if (isFirstStart) {
            view.showLoadingIndicator("获取审核状态")
        }
        getEnterStatus()
    }

    private fun getEnterStatus() {
        ModelFactory
            .getProfileDataSource()
            .getEnterStatus()
            .subscribe({ it ->
                view.hideLoadingIndicator()
                mEnterStatus = it
                // Code 2 renders reviewing, 3 renders failure with the server's text, and 4
                // renders success. Any other code throws inside the success callback.
                when (mEnterStatus.enterStatusCode) {
                    STATE_REVIEWING -> view.renderReviewing()
                    STATE_SUBMIT_FAILED -> view.renderSubmitFailed(mEnterStatus.enterStatusText)
                    STATE_SUBMIT_SUCCESS -> view.renderSubmitSuccess()
                    else -> throw IllegalStateException("State: ${it.enterStatusText}. 状态非法. 其可能性只有审核中/审核失败与审核成功三种.")
                }
            },
                {
                    view.hideLoadingIndicator()
                    view.showMessage(it.message)
                })
            .addTo(mDisposable)
    }

    companion object {
        /**
         * These values are compared against enterStatusCode both when rendering and in
         * onPageClick.
         */
        private const val STATE_REVIEWING = 2
        private const val STATE_SUBMIT_FAILED = 3
        private const val STATE_SUBMIT_SUCCESS = 4
    }


    override fun destroy() {
        super.destroy()
        // Disposes status and step-5 requests so their callbacks stop after the page is destroyed.
        mDisposable.dispose()
    }

    /**
     * Shows no indicator of its own but hides it on both paths. On success, requestShopList shows
     * its own indicator. An ExpiredException shows the message and then logs the user out.
     */
    override fun goHome() {
        ModelFactory
            .getJoinInterface()
            .submitJoinMaterialByStep(5, mapOf())
            .subscribe({
                view.hideLoadingIndicator()
                requestShopList()
            }, {
                view.hideLoadingIndicator()
                view.showMessage(it.message)
                if (it is ExpiredException) {
                    view.logOutShowLogIn()
                }
            })
            .addTo(mDisposable)
    }

    override fun onPageClick() {
        // Needs an earlier successful status fetch, since reading the lateinit field before then
        // throws. Only the reviewing state refreshes on a tap.
        if (mEnterStatus.enterStatusCode == ReviewingMaterialPresenter.STATE_REVIEWING) {
            view.showLoadingIndicator("获取审核状态")
            getEnterStatus()
        }
    }

    /**
     * 获取门店列表
     */
    private fun requestShopList() {
        view.showLoadingIndicator("正在获取门店信息")
        // Uses a callback rather than Rx, so it is not in mDisposable. Each callback instead
        // returns early once the view is inactive.
        ModelFactory.getShopService()
            .getShopList(object : ShopInterface.GetShopListCallBack {
                override fun onSuccess(data: List<ShopBean>) {
                    if (view.noActive()) {
                        return
                    }
                    // A non-empty shop list opens shop selection and an empty one opens shop
                    // management without a back button. Both then close this page.
                    view.jumpTo("native://ShopSelect")
                    view.goBack()
                }

                override fun onEmpty() {
                    if (view.noActive()) {
                        return
                    }
                    view.jumpTo("native://ShopManage?hide_back=1")
                    view.goBack()
                }

                override fun onAuthFailed() {
                    if (view.noActive()) {
                        return
                    }
                    view.hideLoadingIndicator()
                    view.logOutShowLogIn()
                }

                override fun onFailed(errorCode: Int, errorMessage: String) {
                    if (view.noActive()) {
                        return
                    }
                    view.showMessage(errorMessage)
                }

                override fun onFinally() {
                    if (view.noActive()) {
                        return
                    }
                    // Hides the indicator that requestShopList showed, unless the view is already
                    // inactive.
                    view.hideLoadingIndicator()
                }
            })
    }
}
