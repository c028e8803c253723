package com.eldedor.business.page.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.ButterKnife

/**
 * Fragment that inflates [layoutRes] and hands the inflated view to [onViewDidAppear].
 */
abstract class MvpFragment<P : BasePresenterInterface> : BaseFragment<P>() {

    protected abstract val layoutRes: Int

    abstract fun onViewDidAppear(view: View, savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set while the view exists, so noActive() is false until onDestroyView.
        mUnbinder = ButterKnife.bind(this, view)
        onViewDidAppear(view, savedInstanceState)
    }

    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView()")
}
