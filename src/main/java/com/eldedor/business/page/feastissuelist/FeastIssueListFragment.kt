/*
 * Shows the feast issues as a vertical list, with a toolbar whose left icon calls goBack. The
 * presenter supplies the data by calling renderIssueList. The fragment then binds its single
 * adapter to the RecyclerView, fills it, and shows an empty layout when there is nothing to list.
 * A row tap reports its adapter position to the presenter, and the nested adapter fills each row
 * with the hold-date text and venue name.
 */
package com.eldedor.business.page.feastissuelist

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.eldedor.business.R
import com.eldedor.business.model.order.entity.FeastIssueModel
import com.eldedor.business.page.base.BaseFragment
import com.eldedor.business.page.helper.view.DisplayUtils
import com.eldedor.business.widget.nav.TogoToolbar
import com.eldedor.business.widget.view.SpaceItemDecoration

class FeastIssueListFragment : BaseFragment<FeastIssueListContract.Presenter>(), FeastIssueListContract.View {

    /**
     * One adapter instance lives as long as the fragment and is attached to the RecyclerView only
     * when renderIssueList runs.
     */
    val adapter = FeastIssueListAdapter(R.layout.item_feast_issue)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null root means the layout is neither attached to the container nor
        // given layout params from it.
        return inflater.inflate(R.layout.fragment_feast_issue_list, null).apply {
            // The Unbinder returned by ButterKnife is kept in the inherited mUnbinder field so
            // these bindings can be undone later.
            mUnbinder = ButterKnife.bind(this@FeastIssueListFragment, this)
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        getView()!!.findViewById<TogoToolbar>(R.id.toolbar).setOnLeftImg1Listener {
            goBack()
        }
    }

    override fun renderIssueList(issues: List<FeastIssueModel>) {
        getView()!!.findViewById<RecyclerView>(R.id.mRecyclerIssue).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            // Converts 8dp to pixels for the current screen density as the gap between rows.
            addItemDecoration(SpaceItemDecoration(DisplayUtils.dp2px(activity, 8f)))

            // The position reported here is the adapter position, which is also the index into the
            // list the presenter stored, because the same list is passed to setNewData.
            this@FeastIssueListFragment.adapter.setOnItemClickListener { _, _, position ->
                mPresenter.clickFeastIssue(position)
            }

            // The adapter must be bound to this RecyclerView before setEmptyView, which is given
            // the same RecyclerView as the parent of the empty layout.
            this@FeastIssueListFragment.adapter.bindToRecyclerView(this)
            this@FeastIssueListFragment.adapter.setNewData(issues)

            // The empty layout is set only when there are no issues.
            if (issues.isEmpty()) {
                this@FeastIssueListFragment.adapter.setEmptyView(R.layout.layout_empty_issue, this)
            }
        }
    }

    class FeastIssueListAdapter(@LayoutRes layout: Int)
        : BaseQuickAdapter<FeastIssueModel, BaseViewHolder>(layout) {

        override fun convert(helper: BaseViewHolder, item: FeastIssueModel) {
            helper.setText(R.id.mTxtIssueName, item.holdDateText)
            helper.setText(R.id.mTxtVenueName, item.venueName)
        }

    }
}
