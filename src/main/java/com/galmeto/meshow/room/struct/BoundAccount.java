/*
 * One bound account with its type, nickname, phone number and email.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class BoundAccount {
    public int type; //绑定账号类型
    public String nickname;
    public String phoneNum;
    public String email;
}
