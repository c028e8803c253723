/*
 * Hosts the app's main Weex page and renders either the URL carried in the launching intent's data
 * or the logged-in user's index URL. Only in the index case does it register with EventBus, so
 * issue-change, refresh and auth-expiry events can rebuild the page or send the user to login. A
 * jump_url extra is routed once and then cleared. Back presses use a 1.5 second window: the first
 * press warns and the second sends the app to the home screen.
 */
package com.eldedor.business.weex

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.ViewGroup
import android.widget.Toast
import com.orhanobut.logger.Logger
import com.taobao.weex.WXSDKInstance
import com.eldedor.business.R
import com.eldedor.business.model.ModelFactory
import com.eldedor.business.model.base.exceptions.ExpiredException
import com.eldedor.business.page.feastissuelist.IssueSelectEvent
import com.eldedor.business.router.Router
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * App 主页面
 *
 */
class MainActivity : AbsWeexActivity() {

    override val pageName = "Main"
    /**
     * Non-null only during the 1.5 second window after a first back press; onFinish resets it to
     * null.
     */
    private var backPressTimer: CountDownTimer? = null

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blank)
        setContainer(findViewById<ViewGroup>(R.id.content_frame))

        val data = intent.data?.toString()
        if (!data.isNullOrEmpty()) {
            renderPageByURL(intent.data.toString())
        } else {
            // Falls back to an empty string when there is no logged-in user or no index URL.
            renderPageByURL(ModelFactory.getProfileDataSource().loginUserBean?.indexUrl ?: "")
            //刷新weex页面事件监听
            EventBus.getDefault().register(this)
        }
        val bundle = intent.extras
        bundle?.getString("jump_url")?.let {
            Router.jumpTo(this, it)
            // Empties the extras so a later read of this intent, such as after the activity is
            // recreated, does not repeat the jump.
            intent.replaceExtras(Bundle())
        }
    }

    override fun onException(instance: WXSDKInstance, errCode: String, msg: String) {
        super.onException(instance, errCode, msg)
        Logger.e(msg)
    }

    @Subscribe
    fun issueChangedEvent(event: IssueSelectEvent) {
        // Builds a new Weex instance before re-rendering the logged-in user's index URL, so the
        // page reloads for the newly chosen issue.
        createWeexInstance()
        renderPageByURL(ModelFactory.getProfileDataSource().loginUserBean?.indexUrl ?: "")

    }

    @Subscribe
    fun refreshWeexPage(event: RefreshWeexEvent) {
        createWeexInstance()
        renderPageByURL(ModelFactory.getProfileDataSource().loginUserBean?.indexUrl ?: "")
    }

    /**
     * On an expired session the profile is logged out first, then the login page is opened.
     */
    @Subscribe
    fun onAuthExpired(expiredException: ExpiredException) {
        ModelFactory.getProfileDataSource().logout()
        Router.jumpTo(this, "native://Login")
    }

    override fun onDestroy() {
        // Registration happens only when no URL was passed in, so this check mirrors that
        // conditional.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        if (backPressTimer == null) {
            // Example: presses at 0 ms and 1000 ms leave home; presses at 0 ms and 2000 ms show
            // the warning twice, because the timer has already nulled the field.
            backPressTimer = object : CountDownTimer(1500, 1500) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    backPressTimer = null
                }
            }
            backPressTimer?.start()
            Toast.makeText(this, "再按一次返回键退出应用", Toast.LENGTH_SHORT).show()
        } else {
            backPressTimer?.cancel()
            backPressTimer = null
            // Opens the home screen instead of calling finish, which moves the app to the
            // background without ending this activity.
            val startMain = Intent(Intent.ACTION_MAIN)
            startMain.addCategory(Intent.CATEGORY_HOME)
            startActivity(startMain)
        }
    }
}
