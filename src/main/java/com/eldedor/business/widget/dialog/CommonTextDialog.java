/*
 * Builds and at once shows a centered, title-less dialog with a title, an optional subtitle and
 * two text buttons, configured through the fluent Builder. Builder setters only record values;
 * Builder.show hands the Builder to the constructor. The constructor inflates the layout, binds
 * the four TextViews through ButterKnife and applies the recorded texts, colors and cancel flags.
 * It then wires the button clicks and shows the dialog. Either button runs its listener, if one
 * was given, and then dismisses.
 */
package com.eldedor.business.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldedor.business.R;
import com.eldedor.business.page.helper.presenter.Empty;

public class CommonTextDialog {
    /**
     * Kept after the constructor shows the dialog so dismiss() can close it from outside the
     * button handlers.
     */
    private Dialog mDialog = null;

    /**
     * Copied from the Builder and only tested for null in the click handlers, which then call the
     * Builder's reference to the same listener.
     */
    @Nullable
    private OnNegativeListener mOnNegativeListener;

    @Nullable
    private OnPositiveListener mOnPositiveListener;


    CommonTextDialog(Builder builder) {
        View dialogView = LayoutInflater.from(builder.context).inflate(R.layout.custome_dialog_layout, null);
        // Must run before any tv* field is touched below, since it is what fills the four
        // @BindView fields from dialogView.
        ButterKnife.bind(this, dialogView);
        mDialog = new Dialog(builder.context);
        // requestWindowFeature has to come before setContentView, otherwise Android throws when
        // the feature is requested after content exists.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(dialogView);
        mDialog.setCancelable(builder.isCancelable);
        mDialog.setCanceledOnTouchOutside(builder.isCancelableTouchOutside);

        // Starts from the window's current attributes and overrides only size and gravity, so the
        // dialog wraps its content and sits in the middle of the screen.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(mDialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        mDialog.getWindow().setAttributes(params);
        mOnPositiveListener = builder.onPositiveListener;
        mOnNegativeListener = builder.onNegativeListener;
        tvTitle.setText(builder.title);
        // 0 means "not set", so the layout's own color stays. Fully transparent (0) cannot be set
        // this way.
        if (builder.titleColor != 0) {
            tvTitle.setTextColor(builder.titleColor);
        }
        if (builder.subTitleColor != 0) {
            tvSubTitle.setTextColor(builder.subTitleColor);
        }
        if (Empty.isNotEmpty(builder.subTitle)) {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(builder.subTitle);
        } else {
            tvSubTitle.setVisibility(View.GONE);
        }
        tvNegative.setText(builder.negativeText);
        if (builder.negativeTextColor != 0) {
            tvNegative.setTextColor(builder.negativeTextColor);
        }

        tvPositive.setText(builder.positiveText);
        if (builder.positiveTextColor != 0) {
            tvPositive.setTextColor(builder.positiveTextColor);
        }

        // The listener runs before dismiss, so it sees the dialog still showing; with no listener
        // the button only closes the dialog.
        tvNegative.setOnClickListener(v -> {
            if (mOnNegativeListener != null) {
                builder.onNegativeListener.onNegative();
            }
            mDialog.dismiss();
        });
        tvPositive.setOnClickListener(v -> {
            if (mOnPositiveListener != null) {
                builder.onPositiveListener.onPositive();
            }
            mDialog.dismiss();
        });
        // Showing from the constructor means every instance is visible once built; Builder.show
        // relies on this.
        mDialog.show();
    }

    /**
     * These stay null until ButterKnife.bind in the constructor assigns them; they are
     * package-private so the generated binding class can write to them.
     */
    @BindView(R.id.tv_dialog_title)
    TextView tvTitle;

    @BindView(R.id.tv_dialog_sub_title)
    TextView tvSubTitle;

    @BindView(R.id.tv_dialog_negative)
    TextView tvNegative;

    @BindView(R.id.tv_dialog_positive)
    TextView tvPositive;

    /**
     * Lets callers close the dialog without a button click; dismissing a dialog that is already
     * gone has no further effect.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }



    public interface OnNegativeListener {
        void onNegative();
    }

    public interface OnPositiveListener {
        void onPositive();
    }

    /**
     * Holds all options until show(); each setter returns this for chaining, setters may be called
     * in any order, and a later call overwrites an earlier one.
     */
    public static class Builder {

        private Context context;
        private String title = "我是标题";
        private String subTitle;
        private String negativeText = "取消";
        @ColorInt
        private int titleColor = 0;
        @ColorInt
        private int subTitleColor = 0;
        @ColorInt
        private int negativeTextColor = 0;
        @ColorInt
        private int positiveTextColor = 0;
        private String positiveText;
        private OnNegativeListener onNegativeListener;
        private OnPositiveListener onPositiveListener;
        private boolean isCancelable = true;
        /**
         * Defaults to false, so a tap outside the dialog does not cancel it; cancelling with the
         * back key follows isCancelable instead.
         */
        private boolean isCancelableTouchOutside = false;

        /**
         * Assigns the default title and button texts again, including positiveText, which has no
         * field initializer; all other options keep their field defaults.
         */
        public Builder(Context context) {
            this.context = context;
            this.title = "我是标题";
            this.negativeText = "取消";
            this.positiveText = "确定";
        }

        /**
         * Every call builds and displays a new dialog, so calling show twice on one Builder opens
         * two dialogs.
         */
        public CommonTextDialog show() {
            return new CommonTextDialog(this);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setTitleColor(@ColorInt int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setSubTitleColor(@ColorInt int color) {
            this.subTitleColor = color;
            return this;
        }

        /**
         * A null listener is allowed: the negative button still shows negativeText and dismisses
         * the dialog when clicked.
         */
        public Builder setNegativeText(String negativeText, @Nullable OnNegativeListener onNegativeListener) {
            this.negativeText = negativeText;
            this.onNegativeListener = onNegativeListener;
            return this;
        }

        public Builder setNegativeTextColor(@ColorInt int color) {
            this.negativeTextColor = color;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            isCancelable = cancelable;
            return this;
        }

        public Builder setPositiveText(String positiveText, @Nullable OnPositiveListener onPositiveListener) {
            this.positiveText = positiveText;
            this.onPositiveListener = onPositiveListener;
            return this;
        }

        public Builder setPositiveTextColor(@ColorInt int color) {
            this.positiveTextColor = color;
            return this;
        }

    }
}
