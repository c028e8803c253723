/*
 * Small helpers used across the app. Version-gated blocks wrap API 21 code, and shadows and colors
 * go through support-library compat calls. Events go to the default EventBus, and money and phone
 * strings are formatted or checked, with money text built from the app's string resources.
 */
package com.eldedor.business.ext

import android.content.Context
import android.graphics.Outline
import android.os.Build
import android.support.annotation.ColorRes
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.view.View
import android.view.ViewOutlineProvider

import com.eldedor.business.BusinessApp
import com.eldedor.business.R
import com.umeng.message.PushAgent

import org.greenrobot.eventbus.EventBus

inline fun Any.runAbove21(doAbove21: () -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        doAbove21()
    }
}

/**
 * Exactly one of the two blocks runs, chosen by the SDK version at call time.
 */
inline fun Any.runAbove21(doAbove21: () -> Unit,
                          doCompat: () -> Unit) {

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        doAbove21()
    } else {
        doCompat()
    }
}

fun View.setShadow(elevation: Float, alpha: Float) {
    ViewCompat.setElevation(this, elevation)

    // Only a translucent shadow needs a custom outline. With alpha 1 or above, or below API 21,
    // only the elevation is set.
    if (alpha < 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                // Copies the outline from the view's background and then applies the alpha, so 0.5
                // gives a half-opaque shadow.
                if (view != null && outline != null) ViewOutlineProvider.BACKGROUND.getOutline(view, outline)
                outline?.alpha = alpha
            }

        }
    }
}

/**
 * A sticky event is kept by EventBus and also delivered to subscribers that register later.
 */
fun <T> Any.postEvent(event: T, isSticky: Boolean = false) {
    if (isSticky) {
        EventBus.getDefault().postSticky(event)
    } else {
        EventBus.getDefault().post(event)
    }
}

fun Collection<*>.isSingleton(): Boolean = this.size == 1

fun Map<*,*>.isSingleton(): Boolean = this.size == 1

/**
 * Whole numbers such as "100" use the integer pattern, while decimals such as "12.5" use the float
 * pattern. Text that parses as neither yields an empty string.
 */
fun String.toMoney(): String = this.toIntOrNull()?.let {
    BusinessApp.getInstance().getString(R.string.money_pattern_integer, it)
} ?: this.toFloatOrNull()?.let {
    BusinessApp.getInstance().getString(R.string.money_pattern, it)
} ?: ""

fun Context.acquireDeviceToken(): String {
    return PushAgent.getInstance(this).registrationId
}

fun Context.getColorCompat(@ColorRes res: Int) = ContextCompat.getColor(this, res)

fun getColorCompat(fragment: Fragment, @ColorRes res: Int) = fragment.requireContext().getColorCompat(res)

/**
 * Only the leading 1 and the length of 11 are checked, so "12345678901" passes while "1234" and
 * "22345678901" fail.
 */
fun String.assertSimplePhoneNumber() = this.startsWith("1") && this.length == 11
