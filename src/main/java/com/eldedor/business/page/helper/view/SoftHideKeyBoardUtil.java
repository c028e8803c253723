/*
 * Resizes the scroll container around a focused EditText while the input method is active.
 * assistActivity attaches a global layout listener to the activity's decor view. On each layout
 * pass the listener looks for the nearest NestedScrollView ancestor of the focused field and falls
 * back to a ScrollView. The isFirst flag lets it resize only on every other qualifying pass,
 * because the resize itself triggers the next layout pass.
 */
package com.eldedor.business.page.helper.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

/**
 * Title: SoftHideKeyBoardUtil
 * Description: 此类主要解决，EditText位于界面底部时，软键盘弹起键盘空出一段高度
 */

public class SoftHideKeyBoardUtil {

    private SoftHideKeyBoardUtil(Activity activity) {
        this.mActivity = activity;
        // The listener keeps this instance reachable, so callers need not hold the object.
        mActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // isActive() with no view argument is true when any view is active in the input
            // method.
            if (imm != null && imm.isActive()) {
                View focusChild = mActivity.getWindow().getDecorView().findFocus();
                if (focusChild != null) {
                    if (focusChild instanceof EditText) {
                        NestedScrollView nestedScrollView = getNestedScrollView(focusChild);
                        if (nestedScrollView == null) {
                            ScrollView scrollView = getScrollView(focusChild);
                            // setLayoutParams requests a new layout, which fires this listener
                            // again; the flag makes that next pass only clear itself instead of
                            // shrinking the view again.
                            if (scrollView != null && !isFirst) {
                                isFirst = true;
                                ViewGroup.LayoutParams lps = scrollView.getLayoutParams();
                                // New height is the scroll view's height minus the focused view's
                                // y offset and its height.
                                lps.height = (int) (scrollView.getHeight() - focusChild.getY() - focusChild.getHeight());
                                // Example: height 1800 with the field at y 1200 and 100 high gives
                                // 500 px; getY is measured within the field's direct parent.
                                scrollView.setLayoutParams(lps);
                            } else {
                                // Also reached when no ScrollView is found, and then it only
                                // clears the flag.
                                isFirst = false;
                            }
                        } else {
                            if (!isFirst) {
                                isFirst = true;
                                ViewGroup.LayoutParams lps = nestedScrollView.getLayoutParams();
                                lps.height = (int) (nestedScrollView.getHeight() - focusChild.getY() - focusChild.getHeight());
                                nestedScrollView.setLayoutParams(lps);
                            } else {
                                isFirst = false;
                            }
                        }
                    }
                }
            }
        });
    }

    private int mScreenHeight;//屏幕高度
    private boolean isFirst;
    private final Activity mActivity;


    public static void assistActivity(Activity activity) {
        new SoftHideKeyBoardUtil(activity);
    }

    /**
     * 获取scrollview
     */
    private ScrollView getScrollView(View view) {
        // Walks up the parents until a ScrollView is found or the parent is the root view.
        if (view.getParent() instanceof ScrollView) {
            return (ScrollView) view.getParent();
        } else if (view.getParent().equals(view.getRootView())) {
            return null;
        } else {
            return getScrollView((View) view.getParent());
        }
    }

    /**
     * 获取nestScrollView
     */
    private NestedScrollView getNestedScrollView(View view) {
        // Same walk as getScrollView, looking for a NestedScrollView instead.
        if (view.getParent() instanceof NestedScrollView) {
            return (NestedScrollView) view.getParent();
        } else if (view.getParent().equals(view.getRootView())) {
            return null;
        } else {
            return getNestedScrollView((View) view.getParent());
        }
    }

    /**
     * 获取屏幕高度
     */
    private int getScreenHeight() {
        // Caches the default display's height in pixels; 0 means it has not been read yet.
        if (mScreenHeight > 0) {
            return mScreenHeight;
        }
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        mScreenHeight = display.getHeight();
        return mScreenHeight;
    }
}
