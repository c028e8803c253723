/*
 * Titled group of form cells keyed by string; cells returns the constructor's map itself, so
 * removeKey changes what callers see.
 */
package com.eldedor.andromeda.ui.widget.form

import android.content.Context
import android.view.View

abstract class FormSection(val title: String, private val _cells: MutableMap<String, CellModel<*>>) {

    abstract fun createHeader(context: Context): View

    val cells: MutableMap<String, CellModel<*>> get() = _cells

    fun removeKey(key: String) {
        _cells.remove(key)
    }

}
