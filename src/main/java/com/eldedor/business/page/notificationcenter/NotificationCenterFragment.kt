/*
 * Shows notifications in a vertical list with an empty-state layout and forwards taps to the
 * presenter. onViewDidAppear wires the toolbar back action, the list and the adapter.
 * renderNotificationList then replaces the adapter's data, so it must not run before that setup,
 * because adapter is lateinit.
 */
package com.eldedor.business.page.notificationcenter

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.eldedor.andromeda.kit.ui.DimensionKit
import com.eldedor.andromeda.ui.recyclerview.SpacingItemDecoration
import com.eldedor.business.R
import com.eldedor.business.model.notification.NotificationModel
import com.eldedor.business.page.base.MvpFragment
import com.eldedor.business.widget.nav.TogoToolbar

class NotificationCenterFragment : MvpFragment<NotificationCenterContract.Presenter>(), NotificationCenterContract.View {
    lateinit var adapter: NotificationCenterAdapter

    override val layoutRes: Int = R.layout.fragment_notification_center

    override fun onViewDidAppear(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TogoToolbar>(R.id.toolbar).setOnLeftImg1Listener { goBack() }
       //item之间的间距
        val spacing = DimensionKit.dp2px(context!!, 16f).toInt()
        requireView().findViewById<RecyclerView>(R.id.recyclerNotification).run {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(SpacingItemDecoration(0, spacing, 0, spacing))

            setHasFixedSize(true)
        }

        adapter = NotificationCenterAdapter(R.layout.item_notification).apply {
            // Only the position is passed on; the presenter looks the item up in its own copy of
            // the list.
            setOnItemClickListener { _, _, position -> mPresenter.clickNotification(position) }
            bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerNotification))
            // The adapter shows this layout while its data is empty, such as before the first
            // fetch returns.
            emptyView = layoutInflater.inflate(R.layout.layout_notification_empty, null)
        }
    }

    override fun renderNotificationList(notificationList: List<NotificationModel>) {
        adapter.setNewData(notificationList)
    }
}
