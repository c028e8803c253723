/*
 * Retrofit endpoints for staff accounts: one GET for the list and two form-encoded POSTs for save
 * and delete, each answering in the ServerResponse envelope.
 */
package com.eldedor.business.model.accountmanage.api;

import com.eldedor.business.model.accountmanage.bean.StaffBean;
import com.eldedor.business.model.base.api.ServerResponse;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface AccountManageService {

    /**
     * The paths begin with "/", so Retrofit resolves them against the host of the base URL and
     * drops any path part the base URL has.
     */
    @GET("/shang/staff/list")
    Single<ServerResponse<List<StaffBean>>> getStaffList();

    @FormUrlEncoded
    @POST("/shang/staff/save")
    Single<ServerResponse<Object>> saveStaff(@Field("staff_id") int staffId, @Field("shop_id") int shopId,
                                             @Field("staff_name") String staffName, @Field("staff_phone") String staffPhone);

    @FormUrlEncoded
    @POST("/shang/staff/delete")
    Single<ServerResponse<Object>> deleteStaff(@Field("staff_id") int staffId);
}
