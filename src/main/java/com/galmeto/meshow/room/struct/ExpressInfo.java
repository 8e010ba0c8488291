/*
 * Serializable pair of courier company name and waybill number.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ExpressInfo implements Serializable  {
    public String courierCompany; // 物流公司名称
    public String waybillNumber; // 物流单号
}
