/*
 * Drives the home screen. Each start refreshes the current feast issue label and shows the admin
 * menu for user type 1. Shop main info loads once, until invalidate re-arms it, and its success
 * stores the order, group order and bill URLs that later taps turn into web jumps. Taps that need
 * a selected issue record a pending target in _jumpUrl and open the issue list when no local issue
 * id exists; the IssueSelectEvent subscriber then resumes that target. Rx subscriptions go into
 * disposables so they end with the presenter.
 */
package com.eldedor.business.page.home

import com.eldedor.business.ext.addTo
import com.eldedor.business.model.ModelFactory
import com.eldedor.business.model.base.exceptions.ExpiredException
import com.eldedor.business.model.base.exceptions.NullDataException
import com.eldedor.business.model.home.HomeInterface
import com.eldedor.business.model.home.bean.MainInfoBean
import com.eldedor.business.model.order.entity.FeastIssueModel
import com.eldedor.business.model.order.entity.ISSUE_STATUS_START
import com.eldedor.business.page.base.BasePresenter
import com.eldedor.business.page.feastissuelist.IssueSelectEvent
import com.eldedor.business.page.helper.error
import com.eldedor.business.page.helper.presenter.Format

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomePresenter(view: HomeContract.View) : BasePresenter<HomeContract.View>(view), HomeContract.Presenter {
    /**
     * Gates getMainInfo. It becomes false when a load starts and true again only through
     * invalidate, so repeated start calls do not reload. The failure callbacks leave it false as
     * well, so a retry needs invalidate first.
     */
    private var _canLoading = true

    private val _homeInterface = ModelFactory.getHomeService()
    private val _orderDataSource = ModelFactory.getOrderDataSource()
    private val _profileDataSource = ModelFactory.getProfileDataSource()
    /**
     * The destination to resume after the user picks an issue; null means nothing is pending.
     */
    private var _jumpUrl: String? = null

    /**
     * These stay null until main info loads, and the click handlers that read them return early
     * while they are null.
     */
    private var _orderUrl: String? = null
    private var _tuanUrl: String? = null
    private var _billUrl: String? = null

    override val isEventBusEnabled: Boolean = true

    override fun start(isFirstStart: Boolean) {
        // Runs on every start, before the _canLoading check, so the issue label refreshes even
        // when main info is not reloaded.
        fetchIssueInfo()

        _profileDataSource.loginUserBean?.let {
            if (it.userType == 1) {
                view.showAdminMenu()
            }
        }

        if (!_canLoading) return
        if (!_homeInterface.isSelectedShop()) {
            // Keeps loading armed, so the start that follows shop selection loads main info.
            invalidate()
            view.jumpTo("native://ShopSelect")
        } else {
            view.showLoadingIndicator("加载中...")
            _canLoading = false
            _homeInterface.getMainInfo(object : HomeInterface.GetMainInfoCallBack {
                override fun onSuccess(infoBean: MainInfoBean) {
                    // Skips every view call if the view became inactive while the request was
                    // running.
                    if (view.noActive()) return
                    view.hideLoadingIndicator()
                    view.showShop(infoBean.merchantInfo)
                    _billUrl = infoBean.bill
                    _orderUrl = infoBean.order
                    _tuanUrl = infoBean.tuanOrder
                }

                override fun onAuthFailed() {
                    if (view.noActive()) return
                    view.hideLoadingIndicator()
                    view.logOutShowLogIn()
                }

                override fun onFailed(errorCode: Int, errorMessage: String) {
                    if (view.noActive()) return
                    view.showMessage(errorMessage)
                    view.hideLoadingIndicator()
                }
            })
        }
    }

    /**
     * Works out the issue label: a saved local issue id must match an entry in the list, otherwise
     * the first entry is used and saved in memory. For example, saved id 7 with list ids [3, 5]
     * gives null, which throws NullDataException and shows the placeholder text.
     */
    private fun fetchIssueInfo() {
        _orderDataSource.getFeastIssueListData()
                .map {
                    var localIssueId = _orderDataSource.getLocalFeastIssueId()
                    var targetIssue: FeastIssueModel? = null

                    if (localIssueId != null) {
                        // A saved id that is missing from the list is not replaced by the first
                        // entry.
                        targetIssue = it.firstOrNull { it.issueId == localIssueId }
                    } else {
                        if (it.isNotEmpty()) {
                            targetIssue = it.first()
                            _orderDataSource.saveIssueInMemory(targetIssue)
                        }
                    }

                    if (targetIssue == null) {
                        throw NullDataException()
                    }
                    return@map targetIssue
                }
                .subscribe({
                    view.showIssueInfo("${it.holdDateText} ${it.branchName}")

                }, {
                    // NullDataException means no issue could be chosen, so a placeholder is shown
                    // instead of an error message. Every error, whatever its type, is still passed
                    // to error().
                    if (it is NullDataException) {
                        view.showIssueInfo("暂无活动")
                    } else {
                        view.showMessage(it.message)
                    }
                    this@HomePresenter.error(it)
                })
                .addTo(disposables)
    }

    override fun clickChangedIssue() {
        _jumpUrl = null
        view.jumpTo("native://FeastIssueList")
    }

    /**
     * Priority -1 is below EventBus's default of 0, so this runs after default-priority
     * subscribers to the same event.
     */
    @Subscribe(priority = -1)
    fun issueChangedEvent(event: IssueSelectEvent) {

        if (_jumpUrl == "native://CreateOrder") {
            // Creating an order is allowed only while the issue status equals ISSUE_STATUS_START,
            // so the status is checked again after the selection.
            _orderDataSource.getIssueStatus()
                    .subscribe({
                        if (it.issueStatus == ISSUE_STATUS_START) {
                            view.jumpTo("native://CreateOrder")
                        } else {
                            view.showMessage("请在活动期间内新建定单")
                        }
                    }, {
                        view.showMessage(it.message)
                    })
                    .addTo(disposables)
        } else {
            // No jump is pending after the issue info was tapped.
            _jumpUrl?.let { view.jumpTo(it) }
        }
        // Cleared so a later issue selection does not repeat this jump; the status callback above
        // does not read it.
        _jumpUrl = null

    }

    override fun clickAccount() {
        view.jumpTo("native://My")
    }

    override fun clickSwitchShop() {
        view.jumpTo("native://ShopSelect")
    }

    override fun clickVerificationScene() {
        view.jumpTo("native://Scan?scan_type=1")
    }

    override fun clickCreateOrder() {
        // Set before the check, so that if the issue list opens, the selection event can resume
        // this jump.
        _jumpUrl = "native://CreateOrder"
        val localIssueId = _orderDataSource.getLocalFeastIssueId()
        if (localIssueId != null) {
            _orderDataSource.getIssueStatus()
                    .subscribe({
                        if (it.issueStatus == ISSUE_STATUS_START) {
                            view.jumpTo("native://CreateOrder")
                        } else {
                            view.showMessage("请在活动期间内新建定单")
                        }
                    }, {
                        view.showMessage(it.message)
                    })
                    .addTo(disposables)
        } else {
            view.jumpTo("native://FeastIssueList")
        }
    }

    override fun clickOrderOnFestival() {
        // Unlike order creation, this target needs no status check and jumps as soon as an issue
        // exists locally.
        _jumpUrl = "native://FestivalOrderList"
        val localIssueId = _orderDataSource.getLocalFeastIssueId()
        if (localIssueId != null) {
            view.jumpTo(_jumpUrl!!)
        } else {
            view.jumpTo("native://FeastIssueList")
        }
    }

    override fun clickOrderBeforeFestival() {
        val localIssueId = _orderDataSource.getLocalFeastIssueId()
        if (localIssueId != null) {
            // _tuanUrl is set only by a successful main info load; until then the tap does nothing.
            // The issue_id parameter is added after the user info query.
            val targetUrl = Format.urlFormat(_tuanUrl ?: return, "家装节定单").appendUserInfoQuery() + "&" + "issue_id=${_orderDataSource.getLocalFeastIssueId()}"
            view.jumpTo(targetUrl)
        } else {
            view.jumpTo("native://FeastIssueList")
        }
    }

    override fun clickVerificationShop() {
        view.jumpTo("native://Scan?scan_type=2")
    }

    override fun clickGoodOrder() {
        // Works only after main info has loaded; before that, a null URL makes the tap return.
        Format.urlFormat(_orderUrl ?: return, "优选定单").appendUserInfoQuery().let {
            view.jumpTo(it)
        }
    }

    override fun clickBillFlow() {
        Format.urlFormat(_billUrl ?: return, "账单流水").appendUserInfoQuery().let {
            view.jumpTo(it)
        }
    }

    override fun clickShopManager() {
        view.jumpTo("native://ShopManage")
    }

    override fun clickAccountManager() {
        view.jumpTo("native://AccountManage")
    }

    override fun invalidate() {
        // Lets the next start call load main info again.
        _canLoading = true
    }

    override fun onAuthExpired(expiredException: ExpiredException) {
        super.onAuthExpired(expiredException)
        // Cancels delivery of this exception event to later subscribers, then sends the user to
        // the login screen.
        EventBus.getDefault()
                .cancelEventDelivery(expiredException)
        view.logOutShowLogIn()

    }
}

/**
 * Appends the app name, device uuid and the logged-in user's credentials as query parameters.
 */
fun String.appendUserInfoQuery(): String {
    val uuid = ModelFactory.getWebInterface().getUUID()
    val loginUserBean = ModelFactory.getProfileDataSource().loginUserBean
    // A null loginUserBean makes the templates write the text "null", for example "&sKey=null".
    return "$this&app_name=shang&uuid=$uuid&sKey=${loginUserBean?.skey}&merchant_id=${loginUserBean?.merchantId}&staff_id=${loginUserBean?.staffId}"
}
