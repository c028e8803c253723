/*
 * Base contract for model interfaces: a preload hook, plus callback types for failures, for lost
 * authorisation, and for both combined.
 */
package com.eldedor.business.model.base;

import android.support.annotation.NonNull;

public interface BaseInterface {

    void preload();

    interface BaseCallback {
        void onFailed(int code, @NonNull String msg);
    }

    interface BaseAuthCallback {
        void onAuthFailed();
    }

    interface AuthCallback extends BaseCallback, BaseAuthCallback {
    }

    interface SimpleAuthCallBack extends AuthCallback {
    }
}
