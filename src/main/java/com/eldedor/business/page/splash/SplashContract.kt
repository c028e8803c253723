/*
 * Defines the splash screen's contracts. The presenter inspects push-message extras, and the view
 * shows the splash image, closes, or jumps to the pushed page.
 */
package com.eldedor.business.page.splash

import android.os.Bundle
import com.eldedor.business.page.base.BasePresenterInterface
import com.eldedor.business.page.base.BaseView

interface SplashContract {

    interface Presenter : BasePresenterInterface {
        fun handleUmengPushMsg(args: Bundle?)
    }

    interface View : BaseView<Presenter> {
        fun showSplash(imageURL: String)

        override fun close()

        fun jumpToUmengPage()
    }
}
