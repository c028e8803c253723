/*
 * A subclass supplies pageName, calls setContainer and then renderPageByURL. The Weex instance
 * reports the rendered root view through onViewCreated, which swaps that view into the container.
 * Every lifecycle callback and every activity result is forwarded to the current instance, and
 * onDestroy tears the instance down. createWeexInstance can be called again to drop the old
 * instance and render afresh into the same container.
 */
package com.eldedor.business.weex

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.taobao.weex.IWXRenderListener
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.common.WXRenderStrategy
import com.eldedor.business.page.base.BaseActivity

/**
 * Activity that renders one Weex page by URL into the container the subclass sets, and passes its
 * lifecycle on to the Weex instance.
 */
abstract class AbsWeexActivity : BaseActivity(), IWXRenderListener {

    abstract val pageName: String

    protected var mInstance: WXSDKInstance? = null
    private var mContainer: ViewGroup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The instance is created before onActivityCreate is forwarded, so it exists for every
        // later lifecycle callback.
        createWeexInstance()
        mInstance?.onActivityCreate()
    }

    protected fun setContainer(container: ViewGroup) {
        mContainer = container
    }

    /**
     * Destroys the current instance and creates a new one, for rendering the page again.
     */
    protected fun createWeexInstance() {
        // Destroying first leaves a single live instance, so lifecycle calls reach only the new
        // one.
        destroyWeexInstance()
        mInstance = WXSDKInstance(this).apply { registerRenderListener(this@AbsWeexActivity) }
    }

    private fun destroyWeexInstance() {
        mInstance?.onActivityDestroy()
        mInstance = null
    }

    protected fun renderPageByURL(url: String) {
        // setContainer must come first, because onViewCreated adds the rendered view to that
        // container.
        AssertUtil.throwIfNull(mContainer, RuntimeException("Can't render page, container is null"))
        mInstance?.renderByUrl(pageName, url, null, null, WXRenderStrategy.APPEND_ASYNC)
    }

    override fun onStart() {
        super.onStart()
        mInstance?.onActivityStart()
    }

    override fun onResume() {
        super.onResume()
        mInstance?.onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        mInstance?.onActivityPause()
    }

    override fun onStop() {
        super.onStop()
        mInstance?.onActivityStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyWeexInstance()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mInstance?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onViewCreated(instance: WXSDKInstance, view: View) {
        mContainer?.run {
            // Old content is cleared, so a render from a new instance replaces the earlier views
            // rather than stacking on top of them.
            removeAllViews()
            addView(view)
        }
    }

    override fun onRenderSuccess(instance: WXSDKInstance, width: Int, height: Int) {}

    override fun onRefreshSuccess(instance: WXSDKInstance, width: Int, height: Int) {}

    override fun onException(instance: WXSDKInstance, errCode: String, msg: String) {}
}
