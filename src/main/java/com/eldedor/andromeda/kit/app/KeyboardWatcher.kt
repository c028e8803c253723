/*
 * Detects the soft keyboard by comparing the visible window frame with the decor view's height on
 * every global layout, and tells one listener only when the open or closed state changes.
 */
package com.eldedor.andromeda.kit.app

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * 监听软键盘的弹出与收起：内容区可见高度比根视图少了超过 1/4 即视为键盘弹出
 */
class KeyboardWatcher(activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {

    private val rootView: View = activity.window.decorView
    private var listener: OnKeyboardToggleListener? = null
    private var keyboardShown = false

    /**
     * Layouts that run before setListener still update keyboardShown, so a keyboard already open
     * then is not reported until it closes and opens again.
     */
    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun setListener(listener: OnKeyboardToggleListener) {
        this.listener = listener
    }

    override fun onGlobalLayout() {
        val visible = Rect()
        rootView.getWindowVisibleDisplayFrame(visible)
        val height = rootView.rootView.height
        // For example, a 2000 px root with the visible frame ending at 1200 gives 800, which is
        // above 500, so the keyboard counts as shown.
        val keyboardHeight = height - visible.bottom
        if (keyboardHeight > height / 4) {
            if (!keyboardShown) {
                keyboardShown = true
                listener?.onKeyboardShown(keyboardHeight)
            }
        } else if (keyboardShown) {
            keyboardShown = false
            listener?.onKeyboardClosed()
        }
    }

    interface OnKeyboardToggleListener {
        fun onKeyboardShown(height: Int)

        fun onKeyboardClosed()
    }
}
