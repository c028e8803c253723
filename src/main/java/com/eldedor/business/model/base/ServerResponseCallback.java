/*
 * Applies the same envelope validation as GenericResponseCallback, but is generic over the
 * envelope type S, so onSuccess receives the whole envelope rather than its data. Null data fails
 * with CODE_ERROR_NULL, and unavailable CheckNullable data fails with CODE_ERROR_DATA. The
 * constructors differ in their defaults: needCheckResponseNull is enabled only through the no-arg
 * constructor or by passing true explicitly. Statistics, when present, are closed once per
 * outcome.
 */
package com.eldedor.business.model.base;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.eldedor.business.model.base.api.CheckNullable;
import com.eldedor.business.model.base.api.ServerResponse;
import com.eldedor.business.page.helper.Statistics;
import com.eldedor.business.page.helper.presenter.Empty;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 在 onResponse 过程中统一进行 ServerResponse 的异常检查后，调用相应的回调
 */
public abstract class ServerResponseCallback<S extends ServerResponse> implements Callback<S> {

    /**
     * Protected so subclasses can report their own failures with the same texts and codes.
     */
    protected static final String ERROR_SERVER_BUSY = "服务器出错，请联系客服处理";
    protected static final String ERROR_NETWORK_BUSY = "网络繁忙";
    protected static final String ERROR_DATA = "数据出错，请联系客服处理";
    protected static final int CODE_ERROR_DATA = 0x0000_00DD;
    protected static final int CODE_ERROR_NULL = 0x0000_0FFF;
    public static final boolean RESPONSE_DATA_NULLABLE = false;

    private boolean needCheckResponseNull;
    private Statistics mStatistics;

    public ServerResponseCallback() {
        this(true);
    }

    /**
     * Leaves mStatistics null, so no statistics are recorded.
     */
    public ServerResponseCallback(boolean needCheckResponseNull) {
        this.needCheckResponseNull = needCheckResponseNull;
    }

    public ServerResponseCallback(boolean needCheckResponseNull, Statistics mStatistics) {
        this.needCheckResponseNull = needCheckResponseNull;
        this.mStatistics = mStatistics;
    }

    /**
     * needCheckResponseNull keeps the field default of false here, unlike the no-arg constructor,
     * which enables it.
     */
    public ServerResponseCallback(Statistics mStatistics) {
        this.mStatistics = mStatistics;
    }

    @Override
    public void onResponse(@NonNull Call<S> call, @NonNull Response<S> response) {
        long dataLength = -1L;
        // Catching Exception also covers a null request body, whose dereference fails inside the
        // try. dataLength then stays -1 and a stack trace is printed.
        try {
            dataLength = response.raw().request().body().contentLength();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Retrofit gives a null body for non-2xx HTTP responses, so those reach the null branch
        // below rather than the error-code switch.
        ServerResponse serverResponse = response.body();

        // null check
        if (serverResponse == null) {
            // Recorded as a normal end in statistics, even though the caller sees a failure.
            onFailed(0x0000_FFFF, "网络不给力");
            if (mStatistics != null) {
                mStatistics.networkEndNormal(dataLength);
            }
            return;
        }

        // serverResponse exceptions check
        switch (serverResponse.getErrorCode()) {

            // Only onAuthFailed runs for this code; onFailed is not called.
            case 8001: // auth failed
                if (mStatistics != null) {
                    mStatistics.networkEndNormal(dataLength);
                }
                onAuthFailed();
                break;

            case 0: // success response
                Logger.d("URL: " + response.raw().request().url().toString() + "\n" +
                        "ServerCode: " + serverResponse.getErrorCode() + "\n" +
                        "ServerMessage: " + serverResponse.getMessage());
                // Null data reports CODE_ERROR_NULL with the ERROR_DATA text, whereas
                // GenericResponseCallback uses ERROR_SERVER_BUSY at this point.
                if (needCheckResponseNull && serverResponse.getData() == null) {
                    onFailed(CODE_ERROR_NULL, ERROR_DATA);
                    if (mStatistics != null) {
                        mStatistics.addErrorInfo("UserError", "服务器data为空");
                        mStatistics.networkEndError();
                    }
                    return;
                }

                // check every CheckNullable item is available in List
                if (serverResponse.getData() instanceof List) {
                    List listData = (List) serverResponse.getData();
                    if (Empty.isNotEmpty(listData) && listData.get(0) instanceof CheckNullable) {
                        for (CheckNullable checkNullDataItem : (List<CheckNullable>) listData) {
                            if (!checkNullDataItem.isAvailable()) {
                                onFailed(CODE_ERROR_DATA, ERROR_DATA);
                                if (mStatistics != null) {
                                    mStatistics.addErrorInfo("UserError", "服务器data必须数据缺失,对象数据为:\n" + new Gson().toJson(listData));
                                    mStatistics.networkEndError();
                                }
                                return;
                            }
                        }
                    }
                }

                // check if CheckNullable object is available
                if (serverResponse.getData() instanceof CheckNullable) {
                    // With needCheckResponseNull false, an unavailable object passes unless
                    // Empty.isNotEmpty accepts it.
                    if ((needCheckResponseNull || Empty.isNotEmpty(serverResponse.getData()))
                            && !((CheckNullable) serverResponse.getData()).isAvailable()) {
                        onFailed(CODE_ERROR_DATA, ERROR_DATA);
                        if (mStatistics != null) {
                            mStatistics.addErrorInfo("UserError", "服务器data必须数据缺失,对象数据为:\n" + new Gson().toJson(serverResponse.getData()));
                            mStatistics.networkEndError();
                        }
                        return;
                    }
                }

                // The full envelope is passed, so subclasses call getData themselves. Statistics
                // end only after onSuccess returns, so an exception thrown inside onSuccess skips
                // networkEndNormal.
                onSuccess((S) serverResponse);
                if (mStatistics != null) {
                    mStatistics.networkEndNormal(dataLength);
                }
                break;

            default: // Unknown exception from Server
                Logger.e("URL: " + response.raw().request().url().toString() + "\n" +
                        "ResponseCode: " + response.code() + "\n" +
                        "ResponseMessage: " + response.message() + "\n" +
                        "ServerCode: " + serverResponse.getErrorCode() + "\n" +
                        "ServerMessage: " + serverResponse.getMessage());
                // onFailed runs before statistics are closed here, the opposite order to
                // GenericResponseCallback.
                onFailed(serverResponse.getErrorCode(), serverResponse.getMessage());
                if (mStatistics != null) {
                    mStatistics.addErrorInfo("ErrorMessage", serverResponse.getMessage());
                    mStatistics.networkEndError();
                }
        }
    }

    @Override
    public void onFailure(@NonNull Call<S> call, @NonNull Throwable t) {
        Logger.e(t, t.getMessage());
        // Every transport failure reports 0x0000_00FF with ERROR_NETWORK_BUSY, whatever the
        // Throwable was.
        onFailed(0x0000_00FF, ERROR_NETWORK_BUSY);
        if (mStatistics != null) {
            mStatistics.addErrorInfo("ThrowableMessage", t.getMessage());
            mStatistics.networkEndError();
        }
    }

    /**
     * Called with the full envelope; its data may be null when needCheckResponseNull is false.
     */
    public abstract void onSuccess(@NonNull S serverResponse);

    public abstract void onAuthFailed();

    public abstract void onFailed(int errorCode, @NonNull String errorMessage);

}
