/*
 * Converts between dp, sp and pixels using the screen density and the font scale, and reads the
 * screen size, density and status bar height. Each integer conversion adds 0.5 before truncating,
 * which rounds positive values to the nearest whole unit. It also has its own click throttle,
 * whose timestamp is separate from ClickUtils.
 */
package com.eldedor.business.page.helper.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 描述：展示屏幕尺寸帮助类
 */
public class DisplayUtils {

    private DisplayUtils() {
        // All members are static, so creating an instance is refused.
        throw new UnsupportedOperationException("Cannot be instantiated");
    }

    public static class Dimens {
        static float dpToPx(Context context, float dp) {
            // density is pixels per dp, for example 3.0 on a 480 dpi screen, so 10 dp gives 30 px.
            return dp * context.getResources().getDisplayMetrics().density;
        }

        static float pxToDp(Context context, float px) {
            return px / context.getResources().getDisplayMetrics().density;
        }

        public static int dpToPxInt(Context context, float dp) {
            return (int) (dpToPx(context, dp) + 0.5f);
        }

        public static int pxToDpCeilInt(Context context, float px) {
            // Rounds to the nearest value: 2.4 dp gives 2 and 2.5 gives 3.
            return (int) (pxToDp(context, px) + 0.5f);
        }
    }

    private static long lastClickTime;
    private static final int SPACE_TIME = 2 * 1000;

    public static void initLastClickTime() {
        // After this reset, the next isDoubleClick returns false because the gap from zero is far
        // above 2000 ms.
        lastClickTime = 0;
    }

    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isDoubleClick;
        // True when this call comes within 2000 ms of the previous one; the time is stored either
        // way.
        if (currentTime - lastClickTime <= SPACE_TIME) {
            isDoubleClick = true;
        } else {
            isDoubleClick = false;
        }
        lastClickTime = currentTime;
        return isDoubleClick;
    }

    public static DisplayMetrics getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Fills a new metrics object from the default display on each call.
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    public static Display getWindowDisplay(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }

    /**
     * @return the screenWidth
     */
    public static int getScreenWidth(Context context) {
        return getScreenSize(context).widthPixels;
    }

    /**
     * @return the screenHeight
     */
    public static int getScreenHeight(Context context) {
        return getScreenSize(context).heightPixels;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 0 when the platform dimen is absent. The result is returned in dp, so 72
        // px at density 3 gives 24.
        int statusBarHeight = resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
        return px2dp(context, statusBarHeight);
    }

    /**
     * 屏幕密度
     */
    public static float getDensity(Context context) {
        return getScreenSize(context).density;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = getDensity(context);
        // Example: 16 dp at density 2.75 gives 44 + 0.5, which truncates to 44.
        return (int) (dpValue * scale + 0.5);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(Context context, float pxValue) {
        float scale = getDensity(context);
        return (int) (pxValue / scale + 0.5);
    }

    /**
     * 将px值转换为sp值，保证文字大小不变
     *
     * @param context  （DisplayMetrics类中属性scaledDensity）
     * @param pxValue
     */
    public static int px2sp(Context context, float pxValue) {
        // android字体适配规则
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float scaledDensity = displayMetrics.scaledDensity;
        // scaledDensity includes the user's font size setting, so sp values follow it.
        return (int) (pxValue / scaledDensity + 0.5f);
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     *
     * @param context  （DisplayMetrics类中属性scaledDensity）
     * @param spValue
     */
    public static int sp2px(Context context, float spValue) {
        // android字体适配规则
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float scaledDensity = displayMetrics.scaledDensity;
        return (int) (spValue * scaledDensity + 0.5f);
    }
}
