/*
 * Serializable refund data: the amount as a long, a reason text, and a list of RefundImage proof
 * images.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class RefundInfo implements Serializable {

    //退款金额
    public long refundPrice;

    //退款原因
    public String refundDesc;

    //退款凭证图片
    public ArrayList<RefundImage> refundUrls;
}
