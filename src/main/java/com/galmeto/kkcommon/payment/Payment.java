/*
 * Holds one payment option or result as plain serializable fields: status, coin and amount values,
 * channel and pay type codes, a display title and a pay URL.
 */
package com.galmeto.kkcommon.payment;

import java.io.Serializable;

public class Payment implements Serializable {

    /**
     * 支付状态
     */
    public int status;
    /**
     * 聊币
     */
    public int coins;
    /**
     * 金额
     */
    public int amount;
    /**
     * 支付渠道
     */
    public int channel;
    /**
     * 支付方式
     */
    public int payType;
    /**
     * 支付方式名称
     */
    public String title;
    /**
     * 支付url
     */
    public String payUrl;

}
