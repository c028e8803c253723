package com.eldedor.business.model.shop.api;

import com.eldedor.business.model.base.api.ServerResponse;
import com.eldedor.business.model.shop.bean.ProvinceBean;
import com.eldedor.business.model.shop.bean.ShopBean;
import com.eldedor.business.model.shop.bean.ShopDetailsBean;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 店铺业务服务
 *
 */
public interface ShopService {

    /**
     * 获取省列表数据
     */
    @GET("http://static.region-host.example/widget/common/region.json")
    Call<ServerResponse<List<ProvinceBean>>> getProvinceList();

    /**
     * 获取店铺列表数据
     */
    @GET("/shang/material-shop/shop-list")
    Call<ServerResponse<List<ShopBean>>> getShopList();

    /**
     * 提交店铺信息
     */
    @FormUrlEncoded
    @POST("/shang/material-shop/save")
    Call<ServerResponse> submitShopInfo(@FieldMap Map<String, Object> params);

    /**
     * 获取店铺详细数据
     */
    @FormUrlEncoded
    @POST("/shang/material-shop/shop-detail")
    Call<ServerResponse<ShopDetailsBean>> getShopDetail(@Field("shop_id") int shopId);

}
