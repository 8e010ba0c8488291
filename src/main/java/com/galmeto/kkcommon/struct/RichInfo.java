/*
 * Plain data holder for one ranked user: id, name, portrait, gender, show-money spent and rank.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class RichInfo {

    public long userId;
    public String nickname;
    public String portrait;
    public int gender; //1 男 2 女 3 族长
    public long consumeShowMoneyNum;
    public int ranking;

}
