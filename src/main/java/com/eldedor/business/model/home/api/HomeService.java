/*
 * Retrofit endpoint for the home dashboard: a GET on /shang/center/index, where shopId 12 is sent
 * as shop_id=12.
 */
package com.eldedor.business.model.home.api;

import com.eldedor.business.model.base.api.ServerResponse;
import com.eldedor.business.model.home.bean.MainInfoBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomeService {
    @GET("/shang/center/index")
    Call<ServerResponse<MainInfoBean>> getCenterInfo(@Query("shop_id") int shopId);
}
