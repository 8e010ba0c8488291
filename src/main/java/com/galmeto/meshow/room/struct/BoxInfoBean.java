/*
 * Blind-box details: gift name, price, image URL, how long the box lasts, whether it was bought,
 * and a message.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.BaseBean;

public class BoxInfoBean extends BaseBean {

    public String giftName;             //礼物名称
    public long giftMoney;              //礼物价格
    public String giftUrl;              //礼物url
    public long overTime;               //盲盒存在时长
    public boolean buy;                 //是否购买
    public String TagMsg;               //提示信息
}
