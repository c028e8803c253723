package com.eldedor.business.page.createorder

import android.os.Bundle
import com.eldedor.business.R
import com.eldedor.business.page.base.BaseFragment
import com.eldedor.business.page.base.EldedorActivity

// Arguments
private const val EXTRA_ORDER_ID = "order_id"
/**
 * These keys must equal the literal names CreateOrderActivity reads.
 */
private const val EXTRA_COUPON_ID = "coupon_id"
private const val EXTRA_TYPE = "type"

class CreateOrderActivity : EldedorActivity() {

    override fun onViewCreated(savedInstanceState: Bundle?) {

        // Only on first creation, or on recreation when the restored fragment has no presenter (the
        // process was gone); a retained fragment keeps its own.
        if (savedInstanceState == null || (supportFragmentManager.findFragmentById(R.id.content_frame) as BaseFragment<*>?)?.mPresenter == null) {
            // -1 matches INVALID_ORDER_ID when no order id was passed.
            val orderId = getIntArgument("order_id", -1)
            val couponId = getIntArgument("coupon_id", -1)
            val type = getIntArgument("type", 0)

            val fragment = CreateOrderFragment()
            fragment.setPresenter(CreateOrderPresenter(fragment, orderId, type, couponId))
            replaceFragment(fragment, R.id.content_frame)
        }
    }

}
