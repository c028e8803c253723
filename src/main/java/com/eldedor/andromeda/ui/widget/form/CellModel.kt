/*
 * Base form cell with a string key and nullable value that builds its view and validates itself.
 */
package com.eldedor.andromeda.ui.widget.form

import android.content.Context
import android.view.View

abstract class CellModel<T>(val key: String, var value: T? = null) {

    abstract fun createCell(context: Context): View

    abstract fun validate(): Boolean
}
