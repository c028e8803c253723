/*
 * Gson-mapped dashboard payload holding the merchant's logo and short name plus the bill, order
 * and tuan order strings, each read from its JSON key. Both classes report through isAvailable
 * whether the data is complete.
 */
package com.eldedor.business.model.home.bean;

import com.google.gson.annotations.SerializedName;
import com.eldedor.business.model.base.api.CheckNullable;
import com.eldedor.business.page.helper.presenter.Empty;

public class MainInfoBean implements CheckNullable {

    @SerializedName("shop_info")
    private MerchantInfoBean merchantInfo;
    @SerializedName("bill")
    private String bill;
    @SerializedName("order")
    private String order;
    @SerializedName("tuan_order_list")
    private String tuanOrder;

    public MerchantInfoBean getMerchantInfo() {
        return merchantInfo;
    }

    public void setMerchantInfo(MerchantInfoBean merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    public String getBill() {
        return bill;
    }

    public void setBill(String bill) {
        this.bill = bill;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    @Override
    public boolean isAvailable() {
        return Empty.isNotEmpty(bill, order, tuanOrder) && merchantInfo != null && merchantInfo.isAvailable();
    }

    public String getTuanOrder() {
        return tuanOrder;
    }

    public void setTuanOrder(String tuanOrder) {
        this.tuanOrder = tuanOrder;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing MainInfoBean; it counts
     * as complete only when both logo and short name are non-empty.
     */
    public class MerchantInfoBean implements CheckNullable {
        @SerializedName("logo")
        private String logo;
        @SerializedName("short_name")
        private String shortName;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        @Override
        public boolean isAvailable() {
            return Empty.isNotEmpty(logo, shortName);
        }
    }
}
