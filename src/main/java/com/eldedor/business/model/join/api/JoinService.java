/*
 * Declares the Retrofit endpoints of the merchant join flow: lookups for categories, brands and
 * open branches, a per-step form submission returned as an RxJava Single, and per-step reads of
 * stored material returned as Calls that the caller must execute or enqueue. Four reads share one
 * query endpoint and differ only in how the step is sent and which bean the body is parsed into.
 */
package com.eldedor.business.model.join.api;

import com.eldedor.business.model.base.api.ServerResponse;
import com.eldedor.business.model.join.bean.BranchBean;
import com.eldedor.business.model.join.bean.BrandBean;
import com.eldedor.business.model.join.bean.BusinessInfoBean;
import com.eldedor.business.model.join.bean.BusinessInfoStep2Bean;
import com.eldedor.business.model.join.bean.CategoryBean;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 入驻申请相关接口
 */
public interface JoinService {

    @POST("/shang/join/category-list")
    Call<ServerResponse<List<CategoryBean>>> queryCategory();

    @POST("/shang/join/search-brand")
    Call<ServerResponse<List<BrandBean>>> queryBrand(@Query("brand_name") String brandName);

    /**
     * 按步骤提交入驻申请信息
     *
     * @param step       步骤
     * @param parameters 该步骤的表单参数
     */
    @FormUrlEncoded
    @POST("/shang/join/material")
    Single<ServerResponse<Object>> submitJoinMaterial(@Field("step") int step,
                                                      @FieldMap Map<String, String> parameters);

    /**
     * Sends step as a URL query parameter; this and the step 3 variant parse into plain
     * BusinessInfoBean, which has no isAvailable check.
     */
    @POST("/shang/join/query")
    Call<ServerResponse<BusinessInfoBean>> queryJoinBusinessInfoStep1(@Query("step") int step);

    @POST("/shang/join/query")
    Call<ServerResponse<BusinessInfoStep2Bean>> queryJoinBusinessInfoStep2(@Query("step") int step);

    @POST("/shang/join/query")
    Call<ServerResponse<BusinessInfoBean>> queryJoinBusinessInfoStep3(@Query("step") int step);

    /**
     * Unlike the others this path has no leading slash, so Retrofit resolves it beneath the base
     * URL's path instead of at the host root.
     */
    @GET("tgjzapp/city/get-open-city-list/")
    Call<ServerResponse<List<BranchBean>>> getOpeningBranches();

    @FormUrlEncoded
    @POST("/shang/join/query")
    Call<ServerResponse<BusinessInfoBean>> querySubmittedMaterialByStep(@Field("step") int step);

}
