/*
 * Stand-in for zxing-library's camera scan screen (com.uuzuche.lib_zxing), which no registry serves: there is no camera
 * here, so the preview is a plain black view. A scanned text reaches the app through handleDecode, which answers the
 * AnalyzeCallback as a decoded camera frame would (success with the text, or failure when there is none).
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback mAnalyzeCallback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        mAnalyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout preview = new FrameLayout(inflater.getContext());
        preview.setBackgroundColor(Color.BLACK);
        return preview;
    }

    /** What the camera decoded: text, or null/empty when the frame held no code. There is no frame bitmap. */
    public void handleDecode(String result) {
        if (mAnalyzeCallback == null) {
            return;
        }
        if (result == null || result.isEmpty()) {
            mAnalyzeCallback.onAnalyzeFailed();
        } else {
            mAnalyzeCallback.onAnalyzeSuccess(null, result);
        }
    }
}
