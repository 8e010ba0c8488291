/*
 * One record of a date order's spending: who received it, how much was spent and in which coin
 * type, the package length and the order type. @Keep stops code shrinking from removing or
 * renaming these members.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class DateConsumeHistory {

    /**
     * 接收者用户id
     */
    public long receiveUserId;

    /**
     * 接收者昵称
     */
    public String nickname;

    /**
     * 接收者性别(1=男，0=女)
     */
    public int sex;

    /**
     * 接收者头像
     */
    public String url;

    /**
     * 每次约会消耗的K币总数
     */
    public int currency;

    /**
     * 消耗的虚拟币类型，0是K币，1是余额，2是体验币
     */
    public int type;

    /**
     * 标题
     */
    public String title;

    /**
     * 套餐时长，单位：分钟
     */
    public int incr;

    /**
     * 订单类型，0：免费；1：收费
     */
    public int num;

    /**
     * 下单时间
     */
    public String createTime;
}
