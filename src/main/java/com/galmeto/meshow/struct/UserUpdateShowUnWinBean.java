/*
 * Public-field record of one user's portrait, gender, user id and showMoney amount.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class UserUpdateShowUnWinBean {
    //头像
    public String portrait;
    //性别
    public int gender;
    public long userId;
    public long showMoney;

}
