/*
 * Models the signed-in merchant user that Gson fills from JSON, taking alternate keys for the id,
 * phone and index URL. isAvailable treats the user as usable only when merchantId and accountType
 * pass Empty.isGreaterZero and skey and indexUrl pass Empty.isNotEmpty.
 */
package com.eldedor.business.model.profile.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.eldedor.business.model.base.api.CheckNullable
import com.eldedor.business.page.helper.presenter.Empty

class UserBean : CheckNullable {

    /**
     * Gson fills this from merchant_id or from the alternate login_id key.
     */
    @SerializedName(alternate = [LOGIN_ID], value = MERCHANT_ID)
    var merchantId: Int = 0

    @SerializedName(ACCOUNT_TYPE)
    var accountType: Int = 0

    @SerializedName(SKEY)
    var skey: String = ""

    @SerializedName(SHOP_ID)
    var shopId: Int = 0

    /**路由路径*/
    @Expose(serialize = false, deserialize = true)
    @SerializedName(alternate = ["show_url"], value = INDEX_URL)
    var indexUrl: String = ""

    @SerializedName(alternate = [PHONE], value = ADMIN_PHONE)
    var phoneNum: String? = null

    @SerializedName(STAFF_ID)
    var staffId: String? = null
    /**
     * Carries no SerializedName, unlike the USER_TYPE constant declared below.
     */
    var userType: Int = 0

    /**
     * Carries no SerializedName, unlike the STATUS constant declared below.
     */
    var status: Int = 0

    override fun isAvailable(): Boolean = Empty.isGreaterZero(merchantId, accountType) && Empty.isNotEmpty(skey, indexUrl)


    companion object {
        const val LOGIN_ID = "login_id"
        const val MERCHANT_ID = "merchant_id"
        const val PHONE = "phone"
        const val ADMIN_PHONE = "admin_phone"
        const val STAFF_ID = "staff_id"
        const val USER_TYPE = "user_type"
        const val STATUS = "status"
        const val ACCOUNT_TYPE = "account_type"
        const val SKEY = "skey"
        const val INDEX_URL = "index_url"
        const val SHOP_ID = "shop_id"
    }
}
