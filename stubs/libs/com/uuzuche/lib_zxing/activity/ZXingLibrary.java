/*
 * Stand-in for zxing-library's setup call (com.uuzuche.lib_zxing), which no registry serves. The library keeps the
 * screen metrics for its camera views; the stand-ins need none (DisplayUtil reads the density from its context).
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) {
    }
}
