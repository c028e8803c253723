/*
 * Wraps a plain Dialog around an inflated registration layout holding a user-type radio group and
 * two text buttons. ButterKnife binds these views before the dialog is created. Callers set the
 * two listeners, call show, read getSelectedType when a button is pressed, and call dismiss. The
 * window is centered and sized to its content.
 */
package com.eldedor.business.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldedor.business.R;

public class RegisterSuccessDialog {

    private Dialog mDialog;
    @BindView(R.id.rg_user_type)
    RadioGroup mRadioGroup;
    @BindView(R.id.tv_negative)
    TextView mTvNegative;
    @BindView(R.id.tv_positive)
    TextView mTvPositive;

    public RegisterSuccessDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_register_dialog, null);
        ButterKnife.bind(this, view);
        mDialog = new Dialog(context);

        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        // Copying the current window attributes first means only the width, height and gravity set
        // below change.
        attributes.copyFrom(mDialog.getWindow().getAttributes());

        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;

        mDialog.getWindow().setAttributes(attributes);

        mDialog.setContentView(view);
        // The dialog closes only through the buttons or the back key; touches outside it are
        // ignored.
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public void setNegativeListener(NegativeListener listener) {
        // The listener is captured by the lambda, so a later call replaces the earlier handler.
        mTvNegative.setOnClickListener(view -> {
            listener.onNegative();
        });
    }

    public void setPositiveListener(PositiveListener listener) {
        mTvPositive.setOnClickListener(v -> {
            listener.onPositive();
        });
    }

    public int getSelectedType() {
        // Returns 1 when rb_admin is checked. Any other checked button, or no selection at all (id
        // -1), returns 2.
        return mRadioGroup.getCheckedRadioButtonId() == R.id.rb_admin ? 1 : 2;
    }

    public interface NegativeListener {
        void onNegative();
    }

    public interface PositiveListener {
        void onPositive();
    }


}
