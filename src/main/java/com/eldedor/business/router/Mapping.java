/*
 * Describes one route entry: the flags that identify it, either an Activity to open or a
 * ForwardCallback to run, a request code, and whether login is required. Every shorter constructor
 * delegates to the seven-argument one. Unless told otherwise, it fills in an empty appFlag,
 * DEFAULT_REQUEST_CODE, no callback, and a login requirement of true. All fields are final once
 * the entry is built.
 */
package com.eldedor.business.router;

import android.app.Activity;
import android.content.Context;

import java.util.Arrays;
import java.util.List;

class Mapping {

    /**
     * The request code used by every constructor that takes none.
     */
    static final int DEFAULT_REQUEST_CODE = -1;

    private final String appFlag;
    private final String nativeFlag;
    @Deprecated
    private final List<String> arguments;
    private final Class<? extends Activity> targetClass;
    private final int requestCode;
    private final boolean isMustLogin;
    private final ForwardCallback forwardCallback;

    Mapping(String nativeFlag, Class<? extends Activity> targetClass, boolean isMustLogin, String... arguments) {
        this("", nativeFlag, targetClass, DEFAULT_REQUEST_CODE, isMustLogin, null, arguments);
    }

    Mapping(String nativeFlag, Class<? extends Activity> targetClass, String... arguments) {
        this("", nativeFlag, targetClass, DEFAULT_REQUEST_CODE, true, null, arguments);
    }

    Mapping(String appFlag, String nativeFlag, Class<? extends Activity> targetClass, boolean isMustLogin, String... arguments) {
        this(appFlag, nativeFlag, targetClass, DEFAULT_REQUEST_CODE, isMustLogin, null, arguments);
    }

    Mapping(String appFlag, String nativeFlag, Class<? extends Activity> targetClass, String... arguments) {
        this(appFlag, nativeFlag, targetClass, DEFAULT_REQUEST_CODE, true, null, arguments);
    }

    Mapping(String nativeFlag, Class<? extends Activity> targetClass, int requestCode, boolean isMustLogin, String... arguments) {
        this("", nativeFlag, targetClass, requestCode, isMustLogin, null, arguments);
    }

    /**
     * A callback route with an empty nativeFlag, no target class and no login requirement. It
     * passes a single empty-string argument, so getArguments returns a list of one element rather
     * than an empty list.
     */
    Mapping(String appFlag, ForwardCallback callback) {
        this(appFlag, "", null, DEFAULT_REQUEST_CODE, false, callback, "");
    }

    Mapping(String appFlag, String nativeFlag, Class<? extends Activity> targetClass, int requestCode, boolean isMustLogin, ForwardCallback callback, String... arguments) {
        this.appFlag = appFlag;
        this.nativeFlag = nativeFlag;
        this.targetClass = targetClass;
        this.isMustLogin = isMustLogin;
        this.requestCode = requestCode;
        this.forwardCallback = callback;
        // Arrays.asList wraps the varargs array in a fixed-size list, and a call that passes no
        // arguments gets an empty list.
        this.arguments = Arrays.asList(arguments);
    }

    String getAppFlag() {
        return appFlag;
    }

    String getNativeFlag() {
        return nativeFlag;
    }

    Class<? extends Activity> getTargetClass() {
        return targetClass;
    }

    @Deprecated
    List<String> getArguments() {
        return arguments;
    }

    boolean isMustLogin() {
        return isMustLogin;
    }

    int getRequestCode() {
        return requestCode;
    }

    ForwardCallback getForwardCallback() {
        return forwardCallback;
    }

    interface ForwardCallback {
        void forward(Context context);
    }
}
