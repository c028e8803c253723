/*
 * Static factories that build Dialogs with the DialogStyle theme. getCommonDialog inflates a
 * progress layout showing the message and returns it without showing it. getErrorDialog returns a
 * themed dialog with no content and ignores its message.
 */
package com.eldedor.business.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eldedor.business.R;

/**
 * 描述 通用Dialog封装
 * 说明 根据不同需要封装不同风格Dialog
 */
public class ProgressDialog {


    public static Dialog getCommonDialog(Context context, String message) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View v = View.inflate(context, R.layout.progress_dialog, null);
        TextView textView = v.findViewById(R.id.tv_progress_dialog);

        View rlView = v.findViewById(R.id.layout_progress_dialog);
        // Alpha 100 out of 255 makes the progress panel background partly transparent.
        rlView.getBackground().setAlpha(100);
        textView.setText(message);

        dialog.setContentView(v);
        // The back key can cancel the dialog, but a touch outside it cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;

    }

    public static Dialog getErrorDialog(Context context, String message) {
        return new Dialog(context, R.style.DialogStyle);
    }
}
