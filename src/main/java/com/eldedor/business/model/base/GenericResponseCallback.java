/*
 * Turns a Retrofit callback for ServerResponse envelopes into one of three outcomes for
 * subclasses: onSuccess with the unwrapped data, onAuthFailed, or onFailed with a code and
 * message. onResponse sorts by the envelope's error code. For code 0 it first checks the data for
 * null and for CheckNullable availability before calling it a success. onFailure covers transport
 * errors. When a Statistics object is supplied, every path closes it once, with networkEndNormal
 * or networkEndError, adding error info first on the error paths.
 */
package com.eldedor.business.model.base;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.eldedor.business.model.base.api.CheckNullable;
import com.eldedor.business.model.base.api.ServerResponse;
import com.eldedor.business.page.helper.Statistics;
import com.eldedor.business.page.helper.presenter.Empty;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * T is the type of the envelope's data payload, which subclasses receive already unwrapped.
 */
public abstract class GenericResponseCallback<T> implements Callback<ServerResponse<T>> {

    private static final String ERROR_SERVER_BUSY = "服务器出错，请联系客服处理";
    private static final String ERROR_NETWORK_BUSY = "网络繁忙";
    private static final String ERROR_DATA = "数据出错，请联系客服处理";
    public static final boolean RESPONSE_DATA_NULLABLE = false;

    /**
     * When true, a success envelope with null data becomes a failure, and CheckNullable data is
     * validated even when Empty does not report it as non-empty.
     */
    private boolean needCheckResponseNull;
    /**
     * Optional; when null, none of the timing or error reporting below runs.
     */
    private Statistics mStatistics;

    /**
     * Defaults to strict null checking and no statistics.
     */
    protected GenericResponseCallback() {
        this(true);
    }

    protected GenericResponseCallback(boolean needCheckResponseNull) {
        this(needCheckResponseNull, null);
    }

    protected GenericResponseCallback(boolean needCheckResponseNull, Statistics mStatistics) {
        this.needCheckResponseNull = needCheckResponseNull;
        this.mStatistics = mStatistics;
    }

    @Override
    public void onResponse(@NonNull Call<ServerResponse<T>> call, @NonNull Response<ServerResponse<T>> response) {
        // Measures the request body that was sent, not the response. It stays -1 when there is no
        // body or contentLength throws.
        long dataLength = -1L;
        if (response.raw().request().body() != null) {
            try {
                dataLength = response.raw().request().body().contentLength();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Retrofit gives a null body for non-2xx HTTP responses, so HTTP errors land in the null
        // branch rather than in the switch.
        ServerResponse<T> serverResponse = response.body();

        // null check
        if (serverResponse == null) {
            // A missing envelope is reported through onFailed, but statistics record it as a
            // normal end, not an error.
            onFailed(0x0000_FFFF, "网络不给力");
            if (mStatistics != null) {
                mStatistics.networkEndNormal(dataLength);
            }
            return;
        }

        // serverResponse check
        switch (serverResponse.getErrorCode()) {

            // An auth failure goes only to onAuthFailed; onFailed is not called for it.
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
                // Example: code 0 with null data and the default constructor fails here with
                // 0x0000_0FFF. With needCheckResponseNull false it falls through, and onSuccess
                // receives null.
                if (needCheckResponseNull && serverResponse.getData() == null) {
                    onFailed(0x0000_0FFF, ERROR_SERVER_BUSY);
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
                                onFailed(0x0000_00FF, ERROR_DATA);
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
                    // With needCheckResponseNull false, availability is checked only when
                    // Empty.isNotEmpty accepts the data.
                    if ((needCheckResponseNull || Empty.isNotEmpty(serverResponse.getData()))
                            && !((CheckNullable) serverResponse.getData()).isAvailable()) {
                        onFailed(0x0000_00FF, ERROR_DATA);
                        if (mStatistics != null) {
                            mStatistics.addErrorInfo("UserError", "服务器data必须数据缺失,对象数据为:\n" + new Gson().toJson(serverResponse.getData()));
                            mStatistics.networkEndError();
                        }
                        return;
                    }
                }

                // Statistics are closed before onSuccess runs; ServerResponseCallback does the
                // reverse.
                if (mStatistics != null) {
                    mStatistics.networkEndNormal(dataLength);
                }
                onSuccess(serverResponse.getData());
                break;

            // Any other server code is passed through unchanged as the onFailed code, together
            // with the server's message.
            default: // Unknown exception from Server
                Logger.e("URL: " + response.raw().request().url().toString() + "\n" +
                        "ResponseCode: " + response.code() + "\n" +
                        "ResponseMessage: " + response.message() + "\n" +
                        "ServerCode: " + serverResponse.getErrorCode() + "\n" +
                        "ServerMessage: " + serverResponse.getMessage());
                if (mStatistics != null) {
                    mStatistics.addErrorInfo("ErrorMessage", serverResponse.getMessage());
                    mStatistics.networkEndError();
                }
                onFailed(serverResponse.getErrorCode(), serverResponse.getMessage());
        }
    }

    @Override
    public void onFailure(@NonNull Call<ServerResponse<T>> call, @NonNull Throwable t) {
        Logger.e(t, t.getMessage());
        // Every transport failure maps to the same code and ERROR_NETWORK_BUSY; the Throwable
        // itself reaches only the log and the statistics.
        onFailed(0x0000_00FF, ERROR_NETWORK_BUSY);
        if (mStatistics != null) {
            mStatistics.addErrorInfo("ThrowableMessage", t.getMessage());
            mStatistics.networkEndError();
        }
    }

    /**
     * Receives the envelope's data; it is null only when needCheckResponseNull is false and the
     * server sent none.
     */
    public abstract void onSuccess(T data);

    public abstract void onAuthFailed();

    /**
     * code is either one of the fixed local codes or the server's own error code.
     */
    public abstract void onFailed(int code, @NonNull String message);

}
