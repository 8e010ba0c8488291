/*
 * Serializable record of a user's package order, with claim and expiry flags; @Keep stops code
 * shrinking from removing or renaming it.
 */
package com.galmeto.kkcommon.payment;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class UserPackageInfo implements Serializable {

    public String orderId;
    public int packageId;
    /**
     * 1已领取，0未领取
     */
    public int isRecive;
    /**
     * 1已过期，0生效中
     */
    public int status;
}
