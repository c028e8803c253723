package com.eldedor.business.page.createorder

import android.os.Bundle
import com.eldedor.business.R
import com.eldedor.business.page.base.BaseFragment
import com.eldedor.business.page.base.EldedorActivity

// Arguments
private const val EXTRA_ORDER_ID = "order_id"
private const val EXTRA_COUPON_ID = "coupon_id"
private const val EXTRA_TYPE = "type"

class CreateOrderActivity : EldedorActivity() {

    override fun onViewCreated(savedInstanceState: Bundle?) {

        // Only on first creation, or on recreation when the restored fragment has no presenter (the
        // process was gone); a retained fragment keeps its own.
        if (savedInstanceState == null || (supportFragmentManager.findFragmentById(R.id.content_frame) as BaseFragment<*>?)?.mPresenter == null) {
            val orderId = getIntArgument(EXTRA_ORDER_ID, INVALID_ORDER_ID)
            val couponId = getIntArgument(EXTRA_COUPON_ID, -1)
            val type = getIntArgument(EXTRA_TYPE, 0)

            val fragment = CreateOrderFragment()
            fragment.setPresenter(CreateOrderPresenter(fragment, orderId, type, couponId))
            replaceFragment(fragment, R.id.content_frame)
        }
    }

}
