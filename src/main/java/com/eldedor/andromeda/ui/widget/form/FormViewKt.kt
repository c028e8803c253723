@file:JvmName("FormViewKt")

package com.eldedor.andromeda.ui.widget.form

import android.view.View
import android.view.ViewGroup

/**
 * These are bit flags for tg_showDividers, combined and tested bitwise.
 */
const val SHOW_DIVIDER_NONE = 0

const val SHOW_DIVIDER_LEADING = 1

const val SHOW_DIVIDER_MIDDLE = 2

const val SHOW_DIVIDER_TAIL = 4

/**
 * These are what one divider slot resolves to: single values, not flags.
 */
const val DIVIDER_NONE = 0

const val DIVIDER_PRIMARY = 1

const val DIVIDER_SECONDARY = 2


/**
 * This is 0 when the params carry no margins.
 */
internal val View.verticalMargin: Int
    get() =  (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.topMargin + it.bottomMargin
    } ?: 0
