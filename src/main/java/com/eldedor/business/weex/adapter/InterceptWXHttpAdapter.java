/*
 * sendRequest maps a WXRequest onto an OkHttp call. Every paramMap entry becomes a header, the
 * method defaults to GET, and requests other than GET and HEAD carry the string body with the
 * media type from the Content-Type header. The call runs asynchronously, and its callback converts
 * the result into a WXResponse, reporting headers, progress and finish to the listener.
 */
package com.eldedor.business.weex.adapter;

import android.text.TextUtils;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Performs Weex's HTTP requests, the page bundles included, with OkHttp.
 */
public class InterceptWXHttpAdapter implements IWXHttpAdapter {
    /**
     * One shared client; a request with its own timeout gets a client derived through newBuilder,
     * which shares this client's connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    public void sendRequest(WXRequest request, OnHttpListener listener) {
        if (listener != null) {
            listener.onHttpStart();
        }
        OkHttpClient client = CLIENT;
        // A zero or negative timeoutMs keeps the default timeouts; for example, 5000 sets both
        // connect and read timeouts to 5 s.
        if (request.timeoutMs > 0) {
            client = CLIENT.newBuilder()
                    .connectTimeout(request.timeoutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(request.timeoutMs, TimeUnit.MILLISECONDS)
                    .build();
        }

        Request.Builder builder = new Request.Builder().url(request.url);
        String contentType = null;
        if (request.paramMap != null) {
            for (Map.Entry<String, String> header : request.paramMap.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
                // The header name is matched case-insensitively; if several entries match, the
                // last one read sets the body type.
                if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                    contentType = header.getValue();
                }
            }
        }
        String method = TextUtils.isEmpty(request.method) ? "GET" : request.method.toUpperCase();
        RequestBody body = null;
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            // OkHttp rejects a body on GET and HEAD and requires one for POST and PUT, so a null
            // body becomes an empty string; without a Content-Type the body has no media type.
            body = RequestBody.create(contentType == null ? null : MediaType.parse(contentType),
                    request.body == null ? "" : request.body);
        }
        builder.method(method, body);

        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                WXResponse response = new WXResponse();
                // A transport failure has no HTTP status, so -1 marks both the status and the
                // error code.
                response.statusCode = "-1";
                response.errorCode = "-1";
                response.errorMsg = e.getMessage();
                if (listener != null) {
                    listener.onHttpFinish(response);
                }
            }

            @Override
            public void onResponse(Call call, Response httpResponse) throws IOException {
                WXResponse response = new WXResponse();
                int code = httpResponse.code();
                response.statusCode = String.valueOf(code);
                if (listener != null) {
                    listener.onHeadersReceived(code, httpResponse.headers().toMultimap());
                }
                ResponseBody responseBody = httpResponse.body();
                // bytes() reads the whole body into memory and closes it; a null body counts as
                // zero bytes.
                byte[] data = responseBody == null ? new byte[0] : responseBody.bytes();
                if (httpResponse.isSuccessful()) {
                    response.originalData = data;
                } else {
                    // For a non-2xx code such as 404, the error code repeats the status and the
                    // body, decoded as UTF-8, becomes the message.
                    response.errorCode = response.statusCode;
                    response.errorMsg = new String(data, "UTF-8");
                }
                if (listener != null) {
                    listener.onHttpResponseProgress(data.length);
                    listener.onHttpFinish(response);
                }
            }
        });
    }
}
