/*
 * Shows the splash screen and turns push-message launch extras into a deep link. After the
 * activity is created, it hands the intent extras to the presenter, which may call back
 * jumpToUmengPage. That method rebuilds the url with every other extra appended as a query
 * parameter. It then opens the link either through the router or by starting MainActivity, and
 * finishes the activity either way.
 */
package com.eldedor.business.page.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import butterknife.BindView
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.eldedor.andromeda.kit.app.AppKit
import com.eldedor.business.R
import com.eldedor.business.page.base.BaseFragment
import com.eldedor.business.router.Router
import com.eldedor.business.weex.MainActivity

class SplashFragment : BaseFragment<SplashContract.Presenter>(), SplashContract.View {

    @BindView(R.id.splash_image) lateinit var mImgSplash: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_splash, container, false)
        mUnbinder = ButterKnife.bind(this, view)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The presenter needs the launch extras before its timed routing runs, so it can suppress
        // that routing for push messages.
        mPresenter.handleUmengPushMsg(activity?.intent?.extras)
    }

    override fun jumpToUmengPage() {
        val bundle = activity?.intent?.extras
        val urlKey = "url"
        // The non-null assertion relies on the presenter calling this only after finding a
        // non-empty url in these same extras.
        val url = bundle!!.getString(urlKey)
        val builder = StringBuilder(url)
        for (key in bundle.keySet()) {
            if (urlKey != key) {
                // A null extra value becomes an empty string; values are URL-encoded, but keys are
                // appended as is.
                val value = Uri.encode(bundle.get(key)?.toString() ?: "")
                // For example, url a/b with extras x=1 and y=2 gives a/b?x=1&y=2, while a url
                // already containing ? gets & before its first extra.
                if (builder.toString().contains("?")) {
                    builder.append("&")
                } else {
                    builder.append("?")
                }
                builder.append(key)
                builder.append("=")
                builder.append(value)
            }
        }
        openUrl(builder.toString())
    }

    override fun showSplash(imageURL: String) {
        Glide.with(this).load(imageURL).into(mImgSplash)
    }

    override fun close() {
        activity?.finish()
    }

    private fun openUrl(jumpUrl: String) {
        try {
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra("jump_url", jumpUrl)
            // If MainActivity is already running, the router handles the jump; otherwise
            // MainActivity starts with the url in its jump_url extra.
            if (AppKit.isActivityRunning(activity!!, MainActivity::class.java)) {
                Router.jumpTo(this@SplashFragment, jumpUrl)
                Log.d("Deep Link", "url：$jumpUrl")
            } else {
                startActivity(intent)
            }
        } catch (e: Exception) {
            Log.e("Deep Link", "Jump to url failed：$jumpUrl", e)
        } finally {
            // The activity is finished whether the jump succeeded or threw.
            close()
        }

    }

}
