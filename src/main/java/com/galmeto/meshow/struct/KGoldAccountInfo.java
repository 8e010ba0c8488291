package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

/**
 * Kept for reflective mapping; the isBind and isRealNameAuthentication flags use 0 and 1, not
 * booleans.
 */
@Keep
public class KGoldAccountInfo {

    public long txBalance;        //提现账户:未提现的收益余额
    public String name;      //挂钩的名称
    public int isBindPhone;  // 0 未绑定, 1已绑定手机
    public int isBindZf8;  // 0 未绑定, 1已绑定账户通
    public int isRealNameAuthentication; //0:  未实名;  1.已实名
}
