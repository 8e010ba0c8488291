/*
 * One task award: type, name, id and amount, all public fields.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class PKTaskAwardInfo {
    //类型
    public int awardType;
    //名称
    public String awardName;
    //id
    public int awardId;
    //数量
    public int awardNum;
}
