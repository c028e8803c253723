/*
 * Caches a shop list together with an outdated flag that starts false. The constructor keeps the
 * given list reference rather than a copy, so later changes to that list show through getShopList.
 */
package com.eldedor.business.model.shop.storage;

import com.eldedor.business.model.shop.bean.ShopBean;

import java.util.List;

/**
 * The shop list kept in memory until it is marked outdated.
 */
public class ShopListStorage {

    private final List<ShopBean> shopList;
    private boolean outdate;

    public ShopListStorage(List<ShopBean> shopList) {
        this.shopList = shopList;
    }

    public List<ShopBean> getShopList() {
        return shopList;
    }

    public boolean isOutdate() {
        return outdate;
    }

    public void setOutdate(boolean outdate) {
        this.outdate = outdate;
    }
}
