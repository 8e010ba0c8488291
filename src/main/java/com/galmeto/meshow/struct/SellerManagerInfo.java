/*
 * Two public counters, unread messages and processing orders, kept by @Keep.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.struct.BaseBean;

@Keep
public class SellerManagerInfo extends BaseBean {

    public int unreadMessageNum;
    public int processingOrderNum;
}
