/*
 * A dialog that inflates a shared title, message, custom-content and button layout in its
 * constructor, then in onCreate attaches it and sizes and places its window. The width and height
 * fractions and the AttributesShow value come from the constructor. The text setters make their
 * sections visible only when they get text. The views exist from construction, so the setters,
 * setCustomView and setDialogClickListener can all be called before the dialog is shown. Left and
 * right button clicks go to one OnClickListener.
 */
package com.eldedor.business.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldedor.business.R;
import com.eldedor.business.page.helper.presenter.Empty;

public class PopDialogBox extends Dialog {

    /**
     * Fraction of the screen width used for the window width; the constructor always overwrites
     * this default.
     */
    private double width = 0.9;
    /**
     * Fraction of the screen height; zero means onCreate leaves the window height as it already
     * is.
     */
    private double height = 0.0;
    private AttributesShow attrShow = AttributesShow.CENTER;

    private TextView mTitleText;
    private TextView mMessageText;
    private TextView mLeftText;
    private TextView mRightText;
    private TextView mSingleText;
    private LinearLayout mLinear;
    private View mLineOnePx;
    private final View mRootView;

    public PopDialogBox(Context context, int theme, AttributesShow attr_show, double width, double height) {
        super(context, theme);

        this.width = width;
        this.height = height;
        this.attrShow = attr_show;

        // Inflated here rather than in onCreate, because Dialog runs onCreate only when the dialog
        // is first shown, and the setters need these views before then.
        mRootView = View.inflate(context, R.layout.common_dialog_box, null);

        mTitleText = mRootView.findViewById(R.id.title);
        mMessageText = mRootView.findViewById(R.id.message);
        mLinear = mRootView.findViewById(R.id.linear);
        mLeftText = mRootView.findViewById(R.id.left_text);
        mRightText = mRootView.findViewById(R.id.right_text);
        mSingleText = mRootView.findViewById(R.id.single_text);
        mLineOnePx = mRootView.findViewById(R.id.line_onepx);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(mRootView);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        //获取对话框当前的参数值 
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // For example, a 1080 px wide screen with width 0.9 gives 972 px; the cast truncates any
        // fraction.
        p.width = (int) (dm.widthPixels * width);
        if (height != 0)
            p.height = (int) (dm.heightPixels * height);
        getWindow().setAttributes(p);
        //可设置Dialog的start参数，x、y轴坐标
        p.x = 0;
        // On a 2000 px tall screen this gives y = -1000 for TOP, 0 for CENTER, 2000 for BOTTOM and
        // -250 for UNDER. TEST always uses 88 px whatever the screen size.
        if (attrShow == AttributesShow.TOP) {
            p.y = -dm.heightPixels / 2;
        } else if (attrShow == AttributesShow.CENTER) {
            p.y = 0;
        } else if (attrShow == AttributesShow.BOTTOM) {
            p.y = dm.heightPixels;
        } else if (attrShow == AttributesShow.UNDER) {
            p.y = -dm.heightPixels / 8;
        } else if (attrShow == AttributesShow.TEST) {
            p.y = 88;
        }
        onWindowAttributesChanged(p);


        //设置系统UI显示方式，布局延伸到导航栏区域
        int uiOptions;
        // KITKAT and newer get sticky immersive mode; older versions fall back to low-profile
        // mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }


    public void setTitle(String title) {
        // When Empty.isNotEmpty rejects the title, nothing is changed and the title views keep
        // their layout visibility.
        if (Empty.isNotEmpty(title)) {
            mRootView.findViewById(R.id.top_linear).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.line_onepx_1).setVisibility(View.VISIBLE);
            mTitleText.setVisibility(View.VISIBLE);
            mTitleText.setText(title);
        }
    }

    public void setMessage(String message) {
        // A null or empty message leaves the message views untouched.
        if (!TextUtils.isEmpty(message)) {
            mRootView.findViewById(R.id.line_onepx_1).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.top_linear).setVisibility(View.VISIBLE);
            mMessageText.setVisibility(View.VISIBLE);
            mMessageText.setText(message);
        }
    }

    public void setPositiveButton() {
        // Passing nulls shows both buttons with whatever text the layout already gives them.
        setPositiveButton(null, null);
    }

    /**
     * Always switches to the two-button form by hiding the single button. A null or empty string
     * keeps that button's current text.
     */
    public void setPositiveButton(String mLeftString, String mRightString) {
        mRootView.findViewById(R.id.line_onepx_1).setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.bottom_linear).setVisibility(View.VISIBLE);
        mSingleText.setVisibility(View.GONE);
        mRightText.setVisibility(View.VISIBLE);
        mLeftText.setVisibility(View.VISIBLE);
        mLineOnePx.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mRightString)) {
            mRightText.setText(mRightString);
        }
        if (!TextUtils.isEmpty(mLeftString)) {
            mLeftText.setText(mLeftString);
        }
    }

    /*
     * 添加自定义view
     */
    public void setCustomView(View customView) {
        // Clearing first means a repeated call replaces the custom view rather than stacking them.
        mLinear.removeAllViews();
        mLinear.addView(customView);
        mLinear.setVisibility(View.VISIBLE);
    }

    /**
     * Only the left and right buttons are wired here; the single button gets no listener from this
     * method.
     */
    public void setDialogClickListener(final OnClickListener listener) {
        mLeftText.setOnClickListener((v) -> listener.onLeftButtonClick());
        mRightText.setOnClickListener((v) -> listener.onRightButtonClick());
    }

    public interface OnClickListener {
        /**
         * This method will be invoked when a button in the dialog is clicked.
         */
        void onLeftButtonClick();

        void onRightButtonClick();

    }

    public void setTitleColor(int color) {
        mTitleText.setTextColor(color);
    }

    public void setPositiveColor(int color) {
        mRightText.setTextColor(color);
    }

    public void setTitleToMessagePadding(int paddingdp) {
        // The value is reduced by 20 and passed straight to setPadding, which takes pixels. For
        // example, 30 gives a top padding of 10 px.
        mMessageText.setPadding(mMessageText.getPaddingLeft(),
                paddingdp - 20, mMessageText.getPaddingRight(),
                mMessageText.getPaddingBottom());
    }

    /**
     * Vertical placement choices read by onCreate to set the window's y offset.
     */
    public enum AttributesShow {
        TOP, CENTER, BOTTOM, UNDER, TEST
    }
}
