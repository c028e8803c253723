/*
 * Bottom sheet dialog that can be sized to leave a fixed gap at the top of the screen. A caller
 * sets the inset with setTopInset before the dialog is first created. onCreate then makes the
 * window full width, as tall as the display height minus that inset, and anchors it to the bottom.
 */
package com.eldedor.andromeda.ui.design;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.view.ViewGroup;

import com.eldedor.andromeda.kit.ui.DimensionKit;

public class TGSheetDialog extends BottomSheetDialog {

    /**
     * 距屏幕顶部的 inset，-1 表示不调整窗口高度
     */
    private int mTopInset = -1;

    public TGSheetDialog(@NonNull Context context) {
        super(context);
    }

    public TGSheetDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
    }

    protected TGSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inset is read only here, so changing it after creation does not resize the window.
        // Example: a display height of 1920 and an inset of 200 give a window 1720 tall at the
        // bottom edge.
        if (getWindow() != null && mTopInset != -1) {
            getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DimensionKit.getDisplayHeight(getContext()) - mTopInset);
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public int getTopInset() {
        return mTopInset;
    }

    public void setTopInset(int topInset) {
        mTopInset = topInset;
    }
}
