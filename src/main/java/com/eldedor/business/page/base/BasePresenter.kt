/*
 * Base for presenters bound to a view. start runs the subclass hook with a first-start flag and,
 * on first start when isEventBusEnabled, registers with the default EventBus. destroy resets the
 * flag, unregisters and disposes the collected Rx subscriptions, so a later start counts as first
 * again.
 */
package com.eldedor.business.page.base

import android.util.Log

import com.eldedor.business.model.base.exceptions.ExpiredException
import com.eldedor.business.page.helper.Corgi

import io.reactivex.disposables.CompositeDisposable

import kotlin.LazyThreadSafetyMode

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BasePresenter<out T : BaseView<*>> constructor(protected val view: T)
    : BasePresenterInterface, Corgi {

    protected val disposables: CompositeDisposable by lazy(LazyThreadSafetyMode.NONE) { CompositeDisposable() }

    private var mFirstStart = true

    protected open val isEventBusEnabled = false

    override val logTag: String
        get() = super<Corgi>.logTag

    override fun pause() {}

    override fun start() {
        Log.d("Start","FirstStart: " + mFirstStart)
        // Registering only on first start avoids a second EventBus registration of the same
        // subscriber.
        if (mFirstStart && isEventBusEnabled) EventBus.getDefault().register(this)
        start(mFirstStart)
        mFirstStart = false
        Log.d("Start Finished","FirstStart: " + mFirstStart)

    }

    protected abstract fun start(isFirstStart : Boolean)

    override fun destroy() {
        mFirstStart = true
        if (isEventBusEnabled) EventBus.getDefault().unregister(this)
        // Disposing a CompositeDisposable also disposes anything added to it afterwards.
        disposables.dispose()
    }

    @Subscribe
    open fun onAuthExpired(expiredException: ExpiredException) {
        /* 登录过期 */
    }
}
