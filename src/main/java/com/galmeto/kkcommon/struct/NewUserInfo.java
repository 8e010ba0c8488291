/*
 * Plain holder for a user id, a channel, and registration and end timestamps.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class NewUserInfo {
    //渠道
    public long channel;
    //注册时间戳
    public long registerTime;
    //结束时间戳
    public long endTime;
    //用户id
    public long userId;
}
