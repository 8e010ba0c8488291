/*
 * Pairs a count with a list of WishOrdersBean orders; each order also carries the goods fields it
 * inherits from WishGoodsDetailsBean.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class WishGoodsOrderBean {

    private int count;
    /**
     * Has no initial value, so getWishOrders returns null until setWishOrders is called.
     */
    private List<WishOrdersBean> wishOrders;

    public int getCount() {
        return count;
    }

    public List<WishOrdersBean> getWishOrders() {
        return wishOrders;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setWishOrders(List<WishOrdersBean> wishOrders) {
        this.wishOrders = wishOrders;
    }


}
