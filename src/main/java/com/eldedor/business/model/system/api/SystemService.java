/*
 * Retrofit endpoints for system-level calls: fetching an upload signature, posting feedback,
 * checking for an app update and sending files straight to a signed storage host. getSign and
 * submitFeedback return Call objects that the caller must execute or enqueue. checkUpdate and
 * upload return RxJava Singles that run on subscription.
 */
package com.eldedor.business.model.system.api;

import com.eldedor.business.model.base.api.ServerResponse;
import com.eldedor.business.model.system.bean.CheckUpdateModel;
import com.eldedor.business.model.system.bean.SignatureBean;

import io.reactivex.Single;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface SystemService {

    /**
     * Sends the given body as it is; the SignatureBean it yields supplies the host and signed
     * policy that upload expects.
     */
    @POST("jian/order/oss")
    Call<ServerResponse<SignatureBean>> getSign(@Body RequestBody clickTime);

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path in
     * the base URL, unlike the relative paths of the other endpoints.
     */
    @FormUrlEncoded
    @POST("/shang/feedback/submit")
    Call<ServerResponse> submitFeedback(@Field("content") String content);


    /**
     * 获取版本更新
     */
    @GET("shang/center/check-update")
    Single<ServerResponse<CheckUpdateModel>> checkUpdate();

    /**
     * Direct upload to SignatureBean.host with the signed policy; data is the files' URLs in part
     * order.
     */
    @Multipart
    @POST
    Single<ServerResponse<List<String>>> upload(@Url String host, @Part("key") RequestBody key,
                                                @Part("policy") RequestBody policy,
                                                @Part("OSSAccessKeyId") RequestBody accessId,
                                                @Part("signature") RequestBody signature,
                                                @Part List<MultipartBody.Part> files);

}
