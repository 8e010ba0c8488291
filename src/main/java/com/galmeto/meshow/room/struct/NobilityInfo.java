/*
 * Public-field description of one nobility tier: its opening and renewal costs, its rebates, its
 * icon and its list of powers. It has no behaviour, and it stores every amount as a plain int.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class NobilityInfo {
    //贵族等级
    public int nobilityLevel;
    //贵族名称
    public String nobilityName;
    //贵族id
    public int nobilityId;

    //开通花费秀豆
    public int openShowMoney;
    //开通花费贵族点
    public int openNobilityPoint;
    //有效期内的秀豆返点率
    public int openUserRebate;
    //续期花费贵族点
    public int renewNobilityPoint;
    //续期默认时间
    public int renewUserProportion;
    //续期秀豆返点
    public int renewUserRebate;
    //贵族图标
    public NobilityIcon nobilityIcon;
    //贵族权利(现阶段只有一项,返点权利)
    public List<NobilityAuthority> powers;
}
