package com.eldedor.business.page.orderdetail

import android.os.Bundle
import com.eldedor.business.R
import com.eldedor.business.page.base.BaseFragment
import com.eldedor.business.page.base.EldedorActivity

private const val EXTRA_ORDER_ID = "order_id"
private const val EXTRA_TYPE = "type"

class OrderDetailActivity : EldedorActivity() {

    override fun onViewCreated(savedInstanceState: Bundle?) {
        // Fragment and presenter are built on first creation, and on recreation only when the
        // restored fragment has no presenter (the process was gone); a retained one keeps its own.
        if (savedInstanceState == null || (supportFragmentManager.findFragmentById(R.id.content_frame) as BaseFragment<*>?)?.mPresenter == null) {
            val orderId = getIntArgument(EXTRA_ORDER_ID, -1)
            val orderType = getIntArgument(EXTRA_TYPE, 0)

            // -1 is the default when the extra is missing, so it marks a missing order id.
            if (orderId == -1) throw IllegalStateException("非法的状态值或定单 ID")

            val fragment = OrderDetailFragment()
            val presenter = OrderDetailPresenter(fragment, orderType, orderId)
            fragment.setPresenter(presenter)
            replaceFragment(fragment, R.id.content_frame)
        }
    }
}
