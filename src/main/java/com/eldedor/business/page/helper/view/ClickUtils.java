/*
 * Throttles clicks across the app with one shared timestamp.
 */
package com.eldedor.business.page.helper.view;

/**
 * 描述：抖动点击
 */
public class ClickUtils {
    private static long lastClickTime;
    private static final int SPACE_TIME = 2 * 1000;

    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isDoubleClick;
        // A call within two seconds of the previous call, even a rejected one, counts as a double
        // click.
        if (currentTime - lastClickTime <= SPACE_TIME) {
            isDoubleClick = true;
        } else {
            isDoubleClick = false;
        }
        lastClickTime = currentTime;
        return isDoubleClick;
    }
}
