/*
 * Identity and display fields for one user listed in a draw result.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class WelfareLotteryUserInfo {
    public long userId;
    public String nickName;
    public String portraitUrl;
    public int gender;
}
