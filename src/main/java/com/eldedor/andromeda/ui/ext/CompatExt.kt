/*
 * Runs the first lambda on API 21 or newer, otherwise the fallback.
 */
package com.eldedor.andromeda.ui.ext

import android.os.Build

fun <T> Any.compat21(above21: () -> T, default: () -> T): T {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) above21()
    else default()
}
