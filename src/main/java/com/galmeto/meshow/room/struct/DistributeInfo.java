/*
 * Holds the subordinate commission amount and rate for distribution.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

/**
 * 分销信息
 */
@Keep
public class DistributeInfo {
    public long subordinateCommissionAmount; //获取的佣金 钻石
    public int subordinateCommissionRate; //佣金比例 10 -> 10%
}
