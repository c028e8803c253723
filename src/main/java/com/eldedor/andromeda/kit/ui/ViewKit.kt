/*
 * Hides or shows the soft keyboard for a view through the InputMethodManager looked up from that
 * view's context.
 */
package com.eldedor.andromeda.kit.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘工具
 */
object ViewKit {

    @JvmStatic
    fun hideKeyboard(view: View) {
        inputMethodManager(view).hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showKeyboard(view: View) {
        // The view is focused first so that the input method has it as its target when asked to
        // show.
        view.requestFocus()
        inputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun inputMethodManager(view: View) =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
