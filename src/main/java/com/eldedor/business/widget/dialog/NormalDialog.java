/*
 * Wraps an Android Dialog that has a title and confirm and cancel buttons. Texts, colors, size and
 * callbacks are set through chainable setters, before or after show. The constructor inflates the
 * given layout, binds its three views through ButterKnife and fills in the texts. It then creates
 * the dialog with its style and sizes it to 80% of the display width. Button clicks reach
 * onClickConfirm and onClickCancel through the generated binding; each dismisses the dialog and
 * then calls the matching listener. Any dismissal also notifies the optional dismiss listener.
 */
package com.eldedor.business.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldedor.andromeda.kit.ui.DimensionKit;
import com.eldedor.business.R;
import com.eldedor.business.page.helper.presenter.Empty;

public class NormalDialog {

    /**
     * Created in the constructor after binding; the size, padding and show methods go through it,
     * so they depend on the constructor having finished.
     */
    Dialog mDialog;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;

    /**
     * All three listeners may stay null; each is checked right before it is called.
     */
    private ClickListener mConfirmClickListener;
    private ClickListener mCancelClickListener;
    private OnDismissListener mOnDismissListener;

    /**
     * Uses default confirm and cancel labels and the default layout.
     */
    public NormalDialog(Context context, String title) {
        this(context, title, "是", "否");
    }

    public NormalDialog(Context context, String title, String sure, String cancel) {
        this(context, R.layout.layout_dialog_normal, title, sure, cancel);
    }

    /**
     * The layout must contain tv_title, tv_cancel and tv_confirm, because binding requires all
     * three; the texts can be set before the Dialog exists since they only touch the bound views.
     */
    public NormalDialog(Context context, int layoutId, String title, String sure, String cancel) {
        View dialogContentView = View.inflate(context, layoutId, null);
        ButterKnife.bind(this, dialogContentView);
        setTitle(title);
        setCancelText(cancel);
        setConfirmText(sure);
        mDialog = new Dialog(context, R.style.dialogbox);
        mDialog.setContentView(dialogContentView);
        // mOnDismissListener is read when the dismissal happens, so a listener set after
        // construction or after show still fires, whether the dialog closed by a button or by
        // cancelling.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
        // Example: on a display 1080 px wide the width becomes (int)(1080 * 0.8) = 864, and the 0
        // height multiplier leaves the window height unchanged.
        setDialogWidthAndHeight(0.8f, 0f);
    }

    public NormalDialog setTitle(@NonNull final String title) {
        // Any title that Empty.isEmpty flags is shown as an empty string.
        mTvTitle.setText(Empty.isEmpty(title)?"":title);
        return this;
    }

    /**
     * A multiplier of exactly 0 leaves that dimension unchanged; other values scale the default
     * display's pixel size, and the int cast truncates the result.
     */
    public NormalDialog setDialogWidthAndHeight(final float screenWidthMultiplier, final float screenHeightMultiplier) {
        final WindowManager wm = mDialog.getWindow().getWindowManager();
        final DisplayMetrics metrics = new DisplayMetrics();
        final Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        if (screenWidthMultiplier != 0) {
            lp.width = (int) (metrics.widthPixels * screenWidthMultiplier);
        }
        if (screenHeightMultiplier != 0) {
            lp.height = (int) (metrics.heightPixels * screenHeightMultiplier);
        }
        mDialog.getWindow().setAttributes(lp);
        lp.x = 0;
        return this;
    }
    public NormalDialog setTitleColor(@ColorInt int color){
        mTvTitle.setTextColor(color);
        return this;
    }
    /**
     * Takes pixels, unlike setTitlePadding, which takes dp.
     */
    public NormalDialog setTitleHeight(int titleHpx){
        mTvTitle.setHeight(titleHpx);
        return this;
    }

    public NormalDialog setConfirmText(@NonNull String confirm) {
        mTvConfirm.setText(Empty.isEmpty(confirm)?"":confirm);
        return this;
    }

    public NormalDialog setCancelText(@NonNull String cancel) {
        mTvCancel.setText(Empty.isEmpty(cancel)?"":cancel);
        return this;
    }

    public NormalDialog setConfirmTextColor(@ColorInt int color) {
        mTvConfirm.setTextColor(color);
        return this;
    }

    public NormalDialog setCancelTextColor(@ColorInt int color) {
        mTvCancel.setTextColor(color);
        return this;
    }

    /**
     * Dismisses before calling the listener; with no listener the click only closes the dialog.
     */
    @OnClick(R.id.tv_confirm)
    void onClickConfirm() {
        mDialog.dismiss();
        if (mConfirmClickListener != null) {
            mConfirmClickListener.onClick();
        }
    }

    @OnClick(R.id.tv_cancel)
    void onClickCancel() {
        mDialog.dismiss();
        if (mCancelClickListener != null) {
            mCancelClickListener.onClick();
        }
    }

    public NormalDialog setConfirmClickListener(ClickListener confirmClickListener) {
        mConfirmClickListener = confirmClickListener;
        return this;
    }

    public NormalDialog setCancelClickListener(ClickListener cancelClickListener) {
        mCancelClickListener = cancelClickListener;
        return this;
    }

    /**
     * Hands the bound title view to the caller for any extra setup; a null titleApply throws a
     * NullPointerException.
     */
    public NormalDialog applyTitleView(Apply<TextView> titleApply) {
       titleApply.setUp(mTvTitle);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public interface ClickListener {
        void onClick();
    }

    /**
     * Each argument is treated as dp and passed through DimensionKit.dp2px with the dialog's
     * context before it becomes padding.
     */
    public NormalDialog setTitlePadding(int left, int top, int right, int bottom){
        mTvTitle.setPadding((int) DimensionKit.dp2px(mDialog.getContext(),left), (int) DimensionKit.dp2px(mDialog.getContext(),top), (int) DimensionKit.dp2px(mDialog.getContext(),right), (int) DimensionKit.dp2px(mDialog.getContext(),bottom));
        return this;
    }

    public NormalDialog setDiaLogDismissListener(OnDismissListener listener) {
        this.mOnDismissListener = listener;
        return this;
    }
        public interface OnDismissListener {
        void onDismiss();
    }

    public interface Apply<T>{
        void setUp(T t);
    }

}
