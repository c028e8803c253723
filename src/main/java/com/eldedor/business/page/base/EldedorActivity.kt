/*
 * Base activity that fixes the onCreate order: window background from bgDrawable, then the
 * contentRes layout, then the subclass onViewCreated hook. Subclasses override the two properties
 * instead of onCreate, which is final.
 */
package com.eldedor.business.page.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.annotation.ColorInt

import com.eldedor.business.R

import kotlin.jvm.JvmStatic

abstract class EldedorActivity : BaseActivity() {

    companion object {
        /**
         * One drawable instance is shared by every subclass using the default.
         */
        @JvmStatic
        val DEFAULT_BG = ColorDrawable(Color.parseColor("#F6F6F6"))
    }

    internal open val contentRes = R.layout.activity_blank

    @ColorInt
    internal open val bgDrawable: Drawable = DEFAULT_BG

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(bgDrawable)
        setContentView(contentRes)
        onViewCreated(savedInstanceState)
    }

    abstract fun onViewCreated(savedInstanceState: Bundle?)

}
