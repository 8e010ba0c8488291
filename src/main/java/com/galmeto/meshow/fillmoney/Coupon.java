/*
 * Serializable holder of a coupon's id and bonus value, which CouponItemListener copies into the
 * recharge; CouponNoUseListener sets both to 0 when no coupon is used.
 */
package com.galmeto.meshow.fillmoney;

import java.io.Serializable;

/**
 * A recharge coupon: its id and the bonus percent that it adds to a recharge.
 */
public class Coupon implements Serializable {

    private int id;
    private int rechargeValue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRechargeValue() {
        return rechargeValue;
    }

    public void setRechargeValue(int rechargeValue) {
        this.rechargeValue = rechargeValue;
    }
}
