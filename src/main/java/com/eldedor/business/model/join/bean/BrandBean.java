/*
 * Brand entry from the brand search; equality and hashing stay the id-based ones of the base.
 */
package com.eldedor.business.model.join.bean;

public class BrandBean extends BaseSelectBean {


    public BrandBean() {
        super();
    }

    public BrandBean(int id, String selectName) {
        super(id, selectName);
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other);
    }


}
