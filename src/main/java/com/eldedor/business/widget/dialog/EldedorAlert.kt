/*
 * Builds a styled alert dialog with an optional title, an optional content view and an optional
 * single action button, all set on the fragment before the dialog is created. onCreateDialog reads
 * these fields once, inflates the layout and makes each part visible only when it was set. The
 * action button closes the dialog only when its callback returns true. Back-press cancellation is
 * passed to the cancel callback, and touches outside the dialog do nothing.
 */
package com.eldedor.business.widget.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.eldedor.business.R

class EldedorAlert : DialogFragment() {
    var title: CharSequence? = null

    private var contentViewLayoutParams: FrameLayout.LayoutParams? = null
    private var contentView: View? = null
    private var container: FrameLayout? = null
    private var actionText: CharSequence? = null

    private var cancelCallback: ((DialogInterface) -> Unit)? = null

    fun setCancelCallback(callback: ((DialogInterface) -> Unit)) {
        this.cancelCallback = callback
    }

    private var action: (() -> Boolean)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity!!
        val builder = AlertDialog.Builder(activity, R.style.EldedorDialog)
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_eldedor, null)
        // The title view is only changed when a title was set; otherwise it keeps the state the
        // layout gives it.
        title?.let {
            dialogView.findViewById<TextView>(R.id.tvDialogTitle).run {
                text = it
                visibility = View.VISIBLE
            }
        }

        contentView?.let {
            container = dialogView.findViewById(R.id.dialog_container)
            container!!.addView(it)
            // Set after addView, so these params replace the defaults the container assigned.
            if (contentViewLayoutParams != null) {
                it.layoutParams = contentViewLayoutParams
            }
        }
        // The button appears only after setAction has supplied both the text and the callback.
        if (actionText != null && action != null) {
            dialogView.findViewById<Button>(R.id.btnDialogAction).run {
                visibility = View.VISIBLE
                text = actionText
                setOnClickListener { v: View ->
                    if (action == null || action!!()) {
                        dismiss()
                    }
                }
            }
        }
        builder.setView(dialogView)
        // This runs only on cancellation; a dismiss() from the action button does not reach it.
        builder.setOnCancelListener {di : DialogInterface? -> cancelCallback?.invoke(di!!) }
        return builder.create().also {
            it.setCanceledOnTouchOutside(false)
        }

    }

    fun setAction(actionText: CharSequence, action: () -> Boolean) {
        this.actionText = actionText
        this.action = action
    }

    fun setDialogContent(content: View, layoutParams: FrameLayout.LayoutParams? = null) {
        this.contentView = content
        this.contentViewLayoutParams = layoutParams
    }
}
