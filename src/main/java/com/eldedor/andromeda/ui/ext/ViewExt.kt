/*
 * Extension helpers for view positions and screen metrics. Each location property allocates a
 * fresh two-element array holding x then y in pixels, so callers can keep or change it freely.
 */
package com.eldedor.andromeda.ui.ext

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.View

val View.locationInWindow: IntArray
    get() {
        val result = IntArray(2)
        getLocationInWindow(result)
        return result
    }

val View.locationOnScreen: IntArray
    get() {
        val result = IntArray(2)
        getLocationOnScreen(result)
        return result
    }

val View.locationInContentView: IntArray
    get() {
        val location = IntArray(2)
        val contentLocation = IntArray(2)
        getLocationOnScreen(location)
        rootView.findViewById<View>(android.R.id.content).getLocationOnScreen(contentLocation)
        // Subtracts the content frame's screen position from the view's, e.g. a view at (100, 300)
        // with the content frame at (0, 75) yields (100, 225).
        return IntArray(2) { location[it] - contentLocation[it] }
    }

/**
 * @return 状态栏高度
 */
val Context.statusBarHeight: Int
    get() = resources.getIdentifier("status_bar_height", "dimen", "android")
            .takeIf { it > 0 }?.let { resources.getDimensionPixelSize(it) } ?: 0

/**
 * 屏幕高度
 */
val Activity.screenHeight: Int
    get() = DisplayMetrics().also { windowManager.defaultDisplay.getMetrics(it) }.heightPixels
