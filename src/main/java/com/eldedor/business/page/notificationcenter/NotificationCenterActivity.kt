/*
 * Hosts the notification center on a light grey background: builds the fragment, attaches a
 * presenter constructed around it before adding it to content_frame, so the two reference each
 * other.
 */
package com.eldedor.business.page.notificationcenter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.eldedor.business.R
import com.eldedor.business.page.base.EldedorActivity

class NotificationCenterActivity : EldedorActivity() {
    override val bgDrawable: ColorDrawable = ColorDrawable(Color.parseColor("#F8F8F8"))

    override fun onViewCreated(savedInstanceState: Bundle?) {
        val fragment = NotificationCenterFragment()
        fragment.setPresenter(NotificationCenterPresenter(fragment))
        replaceFragment(fragment, R.id.content_frame)
    }
}
