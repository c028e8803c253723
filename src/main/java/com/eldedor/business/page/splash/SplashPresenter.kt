/*
 * Decides where the app goes after the splash screen. On start, it waits two seconds and then
 * routes by the logged-in user's status. It skips this when handleUmengPushMsg has already found a
 * push url, because the view then performs that jump instead. An unrecognized status refreshes the
 * enter status and routes again. Subscriptions are added to the inherited disposables.
 */
package com.eldedor.business.page.splash

import android.os.Bundle
import com.eldedor.business.ext.addTo
import com.eldedor.business.model.ModelFactory
import com.eldedor.business.model.base.exceptions.ExpiredException
import com.eldedor.business.model.profile.ProfileDataSource
import com.eldedor.business.page.base.BasePresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

internal class SplashPresenter(view: SplashContract.View) : BasePresenter<SplashContract.View>(view), SplashContract.Presenter {

    private val _profileDataSource: ProfileDataSource = ModelFactory.getProfileDataSource()
    /**
     * The flag suppresses the timer only if handleUmengPushMsg ran before start.
     */
    private var isReceiveUmengMessage = false

    override fun start(isFirstStart: Boolean) {
        if (!isReceiveUmengMessage) {
            onSplash("", 2)
        }
    }

    override fun handleUmengPushMsg(args: Bundle?) {
        if (args != null) {
            val url = args.getString("url", "")
            if (url.isNotEmpty()) {
                isReceiveUmengMessage = true
                view.jumpToUmengPage()
            }
        }
    }

    private fun onSplash(imageURL: String, durationSecond: Int) {
        // durationSecond 2 becomes a 2000 ms timer; routing runs on the main thread, and timer
        // errors are ignored by the empty handler.
        Single.timer(durationSecond * 1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ gotoNextPage() }) {}
                .addTo(disposables)
    }

    override val isEventBusEnabled = true

    override fun onAuthExpired(expiredException: ExpiredException) {
        view.logOutShowLogIn()
    }

    private fun gotoNextPage() {
        // Routing is abandoned if the view is no longer active when the timer fires.
        if (view.noActive()) return

        val userBean = _profileDataSource.loginUserBean
        if (userBean == null) {
            view.jumpTo("native://Login")
            view.close()
            return
        }
        when (userBean.status) {
            0, 1 ->
                view.jumpTo("native://BaseInformationEdit")
            2, 3, 4 ->
                view.jumpTo("native://ReviewMaterial")
            5 -> {
                val loginUser = ModelFactory.getProfileDataSource().loginUserBean
                // Account type 1 must have a selected shop; without one, the user goes to
                // ShopSelect instead of Main.
                if (loginUser != null && loginUser.accountType == 1) {
                    val homeService = ModelFactory.getHomeService()
                    if (!homeService.isSelectedShop) {
                        view.jumpTo("native://ShopSelect")
                        view.close()
                        return
                    }
                }
                view.jumpTo("native://Main")
            }
            6 ->
                view.jumpTo("native://ShopManage?hide_back=1")
            8 ->
                view.jumpTo("native://Main")
            // Unknown status: refresh the enter status, then route again
            else
            -> {
                // The splash is not closed here, because the next routing pass closes it; a
                // refresh failure is shown as a message.
                _profileDataSource.getEnterStatus().subscribe({ gotoNextPage() })
                { throwable -> view.showMessage(throwable.message) }.addTo(disposables)
                return
            }
        }
        // Each branch that jumped without returning early closes the splash here.
        view.close()
    }
}
