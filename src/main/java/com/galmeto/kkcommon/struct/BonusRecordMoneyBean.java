/*
 * Plain data entry, as kept in the getList of BonusResultBean; it has fields only and no logic.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class BonusRecordMoneyBean {
    public int amount;
    public int dtime;
    public String nickName;
    public int receiveState;
    public String redId;
    public int redType;
    public int roomId;
    public int userId;
}
