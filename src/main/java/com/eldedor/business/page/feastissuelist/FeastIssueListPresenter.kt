/*
 * On first start, loads the feast issues once and shows a loading indicator until the load ends.
 * On success the list goes to the view and is kept; on failure the view shows the error message.
 * The subscription is added to disposables. A tap stores the chosen issue id locally, broadcasts
 * it in an IssueSelectEvent and closes the view.
 */
package com.eldedor.business.page.feastissuelist

import com.eldedor.business.ext.addTo
import com.eldedor.business.model.ModelFactory
import com.eldedor.business.model.order.entity.FeastIssueModel
import com.eldedor.business.page.base.BasePresenter
import org.greenrobot.eventbus.EventBus
import java.util.Collections

class FeastIssueListPresenter(view: FeastIssueListContract.View)
    : BasePresenter<FeastIssueListContract.View>(view), FeastIssueListContract.Presenter {

    private val _dataSource = ModelFactory.getOrderDataSource()

    /**
     * Starts as an empty list and is replaced by the loaded list, the same list given to the view,
     * so a row position indexes it directly.
     */
    private var _issueListData = Collections.emptyList<FeastIssueModel>()

    override fun start(isFirstStart: Boolean) {
        if (isFirstStart) {
            view.showLoadingIndicator("加载中")
            _dataSource.getFeastIssueListData()
                    .doFinally {
                        view.hideLoadingIndicator()
                    }.subscribe({
                        view.renderIssueList(it)
                        _issueListData = it
                    }, { e ->
                        view.showMessage(e.message)
                    }).addTo(disposables)
        }

    }

    override fun clickFeastIssue(pos: Int) {
        // The id is stored locally before the event is posted, so a subscriber that reads the
        // stored value already sees the new id.
        val selectedIssueId = _issueListData[pos].issueId
        _dataSource.setLocalFeastIssueId(selectedIssueId)
        // 通知所选的酒宴标识已更新
        EventBus.getDefault().post(IssueSelectEvent(selectedIssueId))
        view.goBack()
    }

}
