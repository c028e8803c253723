/*
 * Generic Weex host activity that renders the URL in the launching intent's data, or the logged-in
 * user's index URL when there is none. It then passes any jump_url extra to the Router and
 * replaces the extras with an empty bundle, so the jump is handled only once.
 */
package com.eldedor.business.weex

import android.os.Bundle
import android.view.ViewGroup
import com.eldedor.business.R
import com.eldedor.business.model.ModelFactory
import com.eldedor.business.router.Router
import org.greenrobot.eventbus.EventBus

class WXActivity : AbsWeexActivity() {

    override val pageName = "Weex"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blank)
        setContainer(findViewById<ViewGroup>(R.id.content_frame))
        val data = intent.data?.toString()
        if (!data.isNullOrEmpty()) {
            renderPageByURL(intent.data.toString())
        } else {
            renderPageByURL(ModelFactory.getProfileDataSource().loginUserBean?.indexUrl ?: "")
            //刷新weex页面事件监听
            EventBus.getDefault().register(this)
        }
        val bundle = intent.extras
        bundle?.getString("jump_url")?.let {
            Router.jumpTo(this, it)
            intent.replaceExtras(Bundle())
        }
    }
}
