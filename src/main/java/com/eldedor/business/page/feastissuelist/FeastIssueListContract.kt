/*
 * Pairs a view that renders a list of feast issues with a presenter that is told the position of
 * the tapped row within that rendered list.
 */
package com.eldedor.business.page.feastissuelist

import com.eldedor.business.model.order.entity.FeastIssueModel
import com.eldedor.business.page.base.BasePresenterInterface
import com.eldedor.business.page.base.BaseView

interface FeastIssueListContract {

    interface View : BaseView<Presenter> {

        fun renderIssueList(issues: List<FeastIssueModel>)

    }

    interface Presenter : BasePresenterInterface {

        /**
         * 点击了酒宴标识
         */
        fun clickFeastIssue(pos: Int)

    }

}
