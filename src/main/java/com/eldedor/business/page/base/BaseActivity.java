/*
 * Base class for the app's activities. It registers each instance with BusinessApp from creation
 * to destruction and reports resume and pause to Umeng analytics. It also offers helpers for
 * fragment transactions, for reading typed launch arguments with fallbacks, and for intercepting
 * back presses. For runtime permissions, isPermissionGranted stores a listener and asks the
 * system, and onRequestPermissionsResult later reports the outcome to that listener.
 * showPermissionDeniedDialog sends the user to the app's system settings page.
 */
package com.eldedor.business.page.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.eldedor.business.BusinessApp;
import com.eldedor.business.R;
import com.eldedor.business.page.helper.presenter.Empty;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation silences lint's check for an activity class that is not declared in the manifest.
 */
@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the registration spans create to destroy.
        BusinessApp.addActivity(this);
    }

    /**
     * Uses the support fragment manager; commit() throws IllegalStateException if called after the
     * activity has saved its state.
     */
    public void addFragment(@NonNull Fragment fragment, int containerId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(containerId, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Overload for platform fragments, which live in getFragmentManager() and are kept apart from
     * the support fragments the other methods use.
     */
    public void addFragment(@NonNull android.app.Fragment fragment, int containerId) {
        android.app.FragmentManager fragmentManager = getFragmentManager();
        android.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(containerId, fragment);
        fragmentTransaction.commit();
    }

    public void replaceFragment(@NonNull Fragment fragment, int containerId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(containerId, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Targets R.id.content_frame, so the activity's layout needs a view with that id.
     */
    public void replaceFragment(@NonNull Fragment fragment) {
        replaceFragment(fragment, R.id.content_frame);
    }

    /**
     * Like replaceFragment, but commitAllowingStateLoss does not throw after state is saved; the
     * change can then be lost if the activity is recreated from that saved state.
     */
    public void replaceAllowingStateLossFragment(@NonNull Fragment fragment, int containerId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(containerId, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking; each onResume here is matched by the onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @NonNull
    protected Bundle getIntentArguments() {
        // Never returns null: with no intent or no extras an empty Bundle is returned, so callers
        // can read from it directly.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            return intent.getExtras();
        }
        return new Bundle();
    }

    @NonNull
    protected String getStringArgument(String key) {
        return getStringArgument(key, "");
    }

    @NonNull
    protected String getStringArgument(String key, String defaultValue) {
        // A non-empty string extra wins; otherwise the key is read again through
        // getIntentArguments, and only a missing key gives defaultValue.
        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra(key);
        if (!Empty.isEmpty(stringExtra)) {
            return stringExtra;
        }
        String stringValue = getIntentArguments().getString(key);
        return stringValue == null ? defaultValue : stringValue;
    }

    protected int getIntArgument(String key) {
        return getIntArgument(key, 0);
    }

    protected int getIntArgument(String key, int defaultValue) {
        // A value equal to defaultValue cannot be told apart from a missing key, so that case
        // falls through to a string lookup. Example with default 0: an int extra 5 returns 5; an
        // extra stored as the string "7" makes getIntExtra return 0, and parsing then gives 7.
        int intValue = getIntent().getIntExtra(key, defaultValue);
        if (intValue != defaultValue) {
            return intValue;
        }

        String arg = getIntentArguments().getString(key);
        if (arg == null) {
            return defaultValue;
        }
        int result = 0;
        try {
            // If parsing fails, the message is logged and result keeps 0, whatever defaultValue
            // was.
            result = Integer.parseInt(arg);
        } catch (NumberFormatException e) {
            Logger.d(e.getMessage());
        }
        return result;
    }

    protected List<String> getStringArrayArgument(String key) {
        // An empty list counts as missing; when neither lookup has elements, a new empty list is
        // returned, never null.
        ArrayList<String> arrayList = getIntent().getStringArrayListExtra(key);
        if (Empty.isNotEmpty(arrayList)) {
            return arrayList;
        }
        arrayList = getIntentArguments().getStringArrayList(key);
        if (Empty.isNotEmpty(arrayList)) {
            return arrayList;
        }
        return new ArrayList<>();
    }

    protected float getFloatArgument(String key) {
        return getFloatArgument(key, 0f);
    }

    protected float getFloatArgument(String key, float defaultValue) {
        // Same fallback as getIntArgument: a float equal to defaultValue is looked up again as a
        // string and parsed.
        float floatValue = getIntent().getFloatExtra(key, defaultValue);
        if (floatValue != defaultValue) {
            return floatValue;
        }

        String arg = getIntentArguments().getString(key);
        if (arg == null) {
            return defaultValue;
        }
        float result = 0f;
        try {
            result = Float.parseFloat(arg);
        } catch (NumberFormatException e) {
            Logger.d(e.getMessage());
        }
        return result;
    }

    /**
     * When set, it receives every back press in place of the default handling; see onBackPressed.
     */
    private OnBackPressedListener mOnBackPressedListener;

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    /**
     * Runs the default back handling directly, bypassing mOnBackPressedListener, so a listener can
     * do its own work and then fall back without calling itself again.
     */
    public void onRealBackPressed() {
        super.onBackPressed();
    }

    /**
     * Pass null to restore the default back behaviour.
     */
    public void setOnBackPressedListener(@Nullable OnBackPressedListener onBackPressedListener) {
        mOnBackPressedListener = onBackPressedListener;
    }

    @Override
    public void onBackPressed() {
        if (mOnBackPressedListener != null) {
            mOnBackPressedListener.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    private PermissionApplyListener mPermissionApplyListener;

    /**
     * 处理 6.0 以上版本的申请权限问题
     *
     * @param permissions 申请的权限列表
     * @return 如果已经授权或者 Android 版本小于 6.0 则返回 true，否则返回false
     */
    public boolean isPermissionGranted(String[] permissions, PermissionApplyListener listener) {
        // Below API 23 permissions are granted at install time, so true is returned and listener
        // is not stored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.d("Splash", "Build.Version: 23 is no need to grant permission");
            return true;
        }
        // Stored before requesting so that onRequestPermissionsResult can report to it; a later
        // call replaces it.
        mPermissionApplyListener = listener;

        List<String> mPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions not yet granted are requested. Example: for {A, B} with A already
            // granted, only B is asked for.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
            }
        }

        if (mPermissionList.isEmpty()) {
            // 如果都授权了
            return true;
        } else {
            String[] requestPermissions = new String[mPermissionList.size()];
            for (int i = 0; i < mPermissionList.size(); i++) {
                requestPermissions[i] = mPermissionList.get(i);
            }
            // Request code 1 is used for every request, and onRequestPermissionsResult does not
            // check the code. A false return means the answer arrives later through
            // mPermissionApplyListener.
            ActivityCompat.requestPermissions(this, requestPermissions, 1);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("Splash", String.format("onRequestPermissionsResult: requestCode[%d]", requestCode));
        // A single denied permission reports not-granted and stops. onAllGranted runs only when no
        // entry is denied. An interrupted request brings no results and counts as denied.
        for (int grantResult : grantResults.length > 0 ? grantResults : new int[]{PackageManager.PERMISSION_DENIED}) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                // 没有授权
                if (mPermissionApplyListener != null) {
                    mPermissionApplyListener.onPermissionsHaveNotGranted();
                }
                return;
            }
        }

        // 全部授权
        if (mPermissionApplyListener != null) {
            mPermissionApplyListener.onAllGranted();
        }
    }

    public void setPermissionApplyListener(PermissionApplyListener listener) {
        mPermissionApplyListener = listener;
    }

    // 展示对话框
    protected void showPermissionDeniedDialog() {
        // Confirming opens the app's settings page and then finishes this activity.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("权限不足，请先开启权限后再打开程序。\n点击确定将打开权限设置页")
                .setPositiveButton("确认", (dialog, which) -> {
                    gotoAppDetailSetting();
                    finish();
                })
                .create().show();
    }

    // 跳转到权限设置页面
    protected void gotoAppDetailSetting() {
        Intent intent = new Intent();
        // The settings page starts in a new task, and the package URI selects this app's detail
        // page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    public interface PermissionApplyListener {
        void onAllGranted();

        void onPermissionsHaveNotGranted();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, mirroring the registration in onCreate.
        BusinessApp.removeActivity(this);
        super.onDestroy();
    }
}
