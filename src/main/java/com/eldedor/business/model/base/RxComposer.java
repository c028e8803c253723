/*
 * Static RxJava helpers for Single-based network calls. httpScheduler subscribes on the io
 * scheduler and delivers on the Android main thread. handleSingle unwraps a ServerResponse into
 * its data or turns it into an error. dispenseException routes a Throwable to the callback
 * interfaces, switching on the code carried by a ServerException and falling back to a fixed code
 * otherwise.
 */
package com.eldedor.business.model.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.eldedor.business.model.base.api.ServerException;
import com.eldedor.business.model.base.api.ServerResponse;
import com.eldedor.business.model.base.exceptions.ExpiredException;

import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class RxComposer {

    public static <T> SingleTransformer<T, T> httpScheduler() {
        return single -> single
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(RxComposer::disposeIfNetworkNotAvailable);
    }

    public static <T> SingleTransformer<ServerResponse<T>, T> handleSingle() {
        // Strict variant: null data is an error and there is no default value.
        return handleSingle(true, null);
    }

    public static <T> SingleTransformer<ServerResponse<T>, T> handleSingle(boolean checkNull, T defaultObj) {
        // Checks run in order. Code 8001 posts an ExpiredException to the default EventBus and
        // then fails the stream with it, so both bus subscribers and the downstream error handler
        // see it. Any other nonzero code becomes a ServerException. Null data fails with 255 when
        // checkNull is set. Example: code 0, null data, checkNull false and a non-null defaultObj
        // emits defaultObj, because Single.just cannot take null.
        return single -> single.flatMap(response -> {
            if (response.getErrorCode() == 8001) {
                ExpiredException expiredEvent = new ExpiredException("Token 已失效, 请重新登录");
                EventBus.getDefault().post(expiredEvent);
                throw expiredEvent;
            } else if (response.getErrorCode() != 0) {
                throw new ServerException(response.getErrorCode(), response.getMessage());
            } else if (checkNull && response.getData() == null) {
                throw new ServerException(255, "服务器繁忙");
            } else if (response.getData() == null) {
                if (checkNull) {
                    throw new ServerException(255, "服务器繁忙");
                } else if (defaultObj == null) {
                    // Thrown at emission time, not when the transformer is built, so a missing
                    // default shows up only on a response whose data is null.
                    throw new IllegalArgumentException("Data 可为空的 Response 需要非空的 DefaultObj 来保证 Rx 事件的流转");
                }
            }
            return Single.just(response.getData() == null ? defaultObj : response.getData());
        });
    }

    public static void dispenseException(@NonNull Throwable throwable, @NonNull BaseInterface.AuthCallback callback) {
        dispenseException(throwable, callback, callback);
    }

    public static void dispenseException(@NonNull Throwable throwable,
                                         @NonNull BaseInterface.BaseCallback baseCallback,
                                         @Nullable BaseInterface.BaseAuthCallback authCallback) {
        String errorMessage = throwable.getMessage();
        // Any Throwable other than a ServerException, network errors included, gets 65535 together
        // with its own message.
        int errorCode = throwable instanceof ServerException
                ? ((ServerException) throwable).getErrorCode()
                : 65535;

        switch (errorCode) {
            case 8001:
                // A code of 8001 with no auth callback throws from this method instead of
                // reporting anything.
                if (authCallback == null) {
                    throw new NullPointerException("该网络请求可能发生 AuthFailed, 需要传入非空的 AuthCallback 回调");
                }
                authCallback.onAuthFailed();
                break;
            default:
                baseCallback.onFailed(errorCode, errorMessage);
        }
    }

    private static void disposeIfNetworkNotAvailable(Disposable disposable) {
    }
}
