/*
 * Shows one issue's orders: a header with the issue date and place, and a list of order cards. The
 * presenter calls render with a loaded GetOrderListModel, and the fragment hands the orders to a
 * BaseQuickAdapter. Taps on the toolbar back icon, the switch label or a row go back to the
 * presenter, which owns navigation. Row taps send only the adapter position, so the presenter's
 * stored list must match what was last rendered.
 */
package com.eldedor.business.page.festivalorderlist

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import butterknife.ButterKnife

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.eldedor.business.R
import com.eldedor.business.ext.toMoney
import com.eldedor.business.model.order.entity.GetOrderListModel
import com.eldedor.business.page.base.BaseFragment
import com.eldedor.business.page.helper.view.DisplayUtils
import com.eldedor.business.widget.nav.TogoToolbar
import com.eldedor.business.widget.view.SpaceItemDecoration

class FestivalOrderListFragment : BaseFragment<FestivalOrderListContract.Presenter>(),
                                  FestivalOrderListContract.View {

  /**
   * Built once with the fragment, so it is the same adapter that onViewCreated binds and that
   * render later fills.
   */
  val adapter = FestivalOrderListAdapter(R.layout.item_festival_order)

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): android.view.View? {
    // Inflated without a parent, so the root's XML layout params are not resolved against the
    // container.
    val view = inflater.inflate(R.layout.fragment_festival_order_list, null)
    mUnbinder = ButterKnife.bind(this, view)
    return view
  }

  override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    getView()!!.findViewById<TogoToolbar>(R.id.toolbar).apply {
      setOnLeftImg1Listener {
        goBack()
      }
    }

    getView()!!.findViewById<TextView>(R.id.tvChangeFeast).apply {
      text = "切换"
      visibility = android.view.View.VISIBLE
      setOnClickListener { mPresenter.clickSwitchIssue() }
    }

    getView()!!.findViewById<RecyclerView>(R.id.recyclerFeastOrder).apply {
      layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
      addItemDecoration(SpaceItemDecoration(DisplayUtils.dp2px(activity, 8f)))
      // Only the position is passed on; the presenter looks the order up in its own copy of the
      // last loaded list.
      this@FestivalOrderListFragment.adapter.setOnItemClickListener { adapter, view, position -> mPresenter.clickOrder(position) }
      // Attaches the adapter to the recycler view. The adapter needs this binding before
      // setEmptyView can be called with that recycler view in render.
      this@FestivalOrderListFragment.adapter.bindToRecyclerView(getView()!!.findViewById(R.id.recyclerFeastOrder))
    }
  }

  /**
   * Each call refreshes the header and replaces the whole list. It can run again, for example
   * after the screen restarts and the presenter fetches the list again.
   */
  override fun render(orderList: GetOrderListModel) {
    getView()!!.findViewById<TextView>(R.id.tvFeastDate).apply {
      text = orderList.issue.holdDateText
    }

    getView()!!.findViewById<TextView>(R.id.tvFeastAddress).apply {
      text = "${orderList.issue.branchName} . ${orderList.issue.venueName}"
    }
    adapter.setNewData(orderList.orderList)
    // The empty view is added only on the first render; later renders reuse it. Its height is
    // forced to MATCH_PARENT so the empty layout fills the list area instead of wrapping its
    // content.
    if (adapter.emptyViewCount <= 0) {
      adapter.setEmptyView(R.layout.layout_empty_festival_order, getView()!!.findViewById<RecyclerView>(R.id.recyclerFeastOrder))
      adapter.emptyView.layoutParams =
          adapter.emptyView.layoutParams.apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT
          }
    }
  }

  /**
   * Binds one order card per OrderModel. Holders are recycled, so every branch below sets
   * visibility and enabled state explicitly, so no row keeps a value left over from an earlier
   * row.
   */
  class FestivalOrderListAdapter(layout: Int)
    : BaseQuickAdapter<GetOrderListModel.OrderModel, BaseViewHolder>(layout) {

    override fun convert(helper: BaseViewHolder, item: GetOrderListModel.OrderModel) {
      helper.setText(R.id.tvOrderGuiderName, "导购：${item.shopGuideName}")
      helper.setText(R.id.tvOrderDate, item.createTime)
      helper.setText(R.id.tvBrand, item.brandName)
      helper.setText(R.id.tvShopInfo, item.commodity)

      helper.setText(R.id.tvOwnerPhone, item.mobile)
      helper.setText(R.id.tvOrderAcionSuggest, item.description)

      val tvOrderSum = helper.getView<TextView>(R.id.tvOrderSum)
      val tvConstOrderSum = helper.getView<android.view.View>(R.id.tvConstOrderSum)
      // An unparsable or zero amount hides both the sum and its label: "0.00" gives 0.0f and is
      // hidden, "abc" gives null, then 0.0f, and is hidden, and "12.5" is shown.
      if ((item.paymentAmount.toFloatOrNull() ?: 0.0f) == 0.0f) {
        tvOrderSum.visibility = android.view.View.GONE
        tvConstOrderSum.visibility = android.view.View.GONE
      } else {
        tvOrderSum.visibility = android.view.View.VISIBLE
        tvConstOrderSum.visibility = android.view.View.VISIBLE
        helper.setText(R.id.tvOrderSum, item.paymentAmount.toMoney())
      }
      // The paid line prefers the deposit: deposit 50 shows 50, and deposit 0 falls back to
      // paymentAmount.
      if (item.deposit.toFloat() > 0) {
        helper.setText(R.id.tvPaySum, item.deposit.toMoney())
      } else {
        helper.setText(R.id.tvPaySum, item.paymentAmount.toMoney())
      }

      val layoutOwnerInfo = helper.getView<ViewGroup>(R.id.layoutOwnerInfo)
      // Owner info stays visible when either the name or the mobile number is non-empty.
      layoutOwnerInfo.visibility = if (item.name.isNotEmpty() || item.mobile.isNotEmpty())
        android.view.View.VISIBLE else android.view.View.GONE

      // The status sets both the action label and whether the row can be tapped. Only 1, 3 and 6
      // leave the row enabled; 10 and every other value disable it.
      when (item.status) {
        1, 6 -> {
          helper.getView<TextView>(R.id.tvOrderAction).apply {
            text = "确认定单"
            isEnabled = true
          }
          helper.itemView.isEnabled = true
        }
        3 -> {
          helper.getView<TextView>(R.id.tvOrderAction).apply {
            text = "详情"
            isEnabled = true
          }
          helper.itemView.isEnabled = true
        }
      /**
       * 失效
       */
        10 -> {
          helper.getView<TextView>(R.id.tvOrderAction).apply {
            text = "已失效"
            isEnabled = false
          }
          helper.itemView.isEnabled = false
        }
        else -> {
          helper.getView<TextView>(R.id.tvOrderAction).apply {
            text = "已作废"
            isEnabled = false
          }
          helper.itemView.isEnabled = false
        }
      }
    }
  }
}
