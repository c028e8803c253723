/*
 * Turns Retrofit Singles of ServerResponse into plain results on RxJava. scheduler moves the work
 * to the io scheduler and delivery to the main thread, and handleError logs failures and swaps
 * IOExceptions for a generic RuntimeException. The handleResponse variants then map the server's
 * errorCode to a value or an exception. Code 8001 both posts an ExpiredException on EventBus and
 * fails the stream with it, while any other nonzero code becomes a ServerResponseException. The
 * toHttp functions chain these steps in that order, and the file also holds Gson JSON helpers.
 */
package com.eldedor.business.ext

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.orhanobut.logger.Logger
import com.eldedor.business.model.base.api.ServerResponse
import com.eldedor.business.model.base.exceptions.ExpiredException
import com.eldedor.business.model.base.exceptions.NullDataException
import com.eldedor.business.model.base.exceptions.ServerResponseException

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Retrofit

private inline fun <reified T> Retrofit.create(): T = create(T::class.java)

fun <T> Single<ServerResponse<T>>.scheduler(): Single<ServerResponse<T>> {
    return subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

/**
 * On errorCode 0, null data fails with NullDataException, so subscribers never receive null.
 */
fun <T> Single<ServerResponse<T>>.handleResponse(): Single<T> {
    return handleError().flatMap {
        if (it.errorCode == 8001) {
            val exception = ExpiredException("Token 已失效, 请重新登录")

            postEvent(exception)

            Single.error<T>(exception)
        } else if (it.errorCode != 0) {
            Single.error<T>(ServerResponseException(errorCode = it.errorCode, message = it.getMessage()))
        } else {
            if (it.data == null) {
                Single.error<T>(NullDataException())
            } else {
                Single.just<T>(it.data)
            }
        }
    }
}

fun <T> Single<T>.handleError(): Single<T> {
    return onErrorResumeNext {
        Logger.e(it, "")

        // IOExceptions are replaced so subscribers see a fixed message instead of the transport
        // error. Every other error passes through unchanged.
        Single.error(if (it is IOException) RuntimeException("网络繁忙") else it)
    }
}

fun <T> Single<ServerResponse<T>>.handleResponseWithDefaultValue(defaultValue: T): Single<T> {
    return handleError().flatMap {
        if (it.errorCode == 8001) {
            val exception = ExpiredException("Token 已失效, 请重新登录")

            postEvent(exception)

            Single.error<T>(exception)
        } else if (it.errorCode != 0) {
            Single.error<T>(ServerResponseException(errorCode = it.errorCode, message = it.getMessage()))
        } else {
            // Unlike handleResponse, null data on success falls back to defaultValue instead of
            // failing.
            Single.just<T>(it.data ?: defaultValue)
        }
    }
}

fun <T> Single<ServerResponse<T>>.toHttpSingle(): Single<T> = scheduler().handleResponse()

fun <T> Single<ServerResponse<T>>.toHttpSingleWithDefaultValue(defaultValue: T): Single<T> = scheduler().handleResponseWithDefaultValue(defaultValue)

/**
 * Meant for calls whose data is ignored, so only the errorCode decides between completion and
 * error.
 */
fun <T> Single<ServerResponse<T>>.toHttpCompletable(): Completable {
    return scheduler().handleError().flatMapCompletable {
        if (it.errorCode == 8001) {
            val exception = ExpiredException("Token 已失效, 请重新登录")

            postEvent(exception)

            Completable.error(exception)
        } else if (it.errorCode != 0) {
            Completable.error(ServerResponseException(errorCode = it.errorCode, message = it.getMessage()))
        } else {
            Completable.complete()
        }
    }
}

fun Disposable.addTo(compositeDisposable: CompositeDisposable) {
    compositeDisposable.add(this)
}

fun Any.toJson(): String = GsonBuilder().addSerializationExclusionStrategy(object : ExclusionStrategy{
    override fun shouldSkipClass(clazz: Class<*>?): Boolean = false

    // A field is skipped only when it carries @Expose with serialize = false. Fields without
    // @Expose are still written.
    override fun shouldSkipField(field: FieldAttributes?): Boolean = field?.annotations?.filterIsInstance<Expose>()?.firstOrNull()?.serialize == false
}).create().toJson(this)

@Throws(JSONException::class)
fun Any.toJsonObject(): JSONObject = JSONObject(Gson().toJson(this))
