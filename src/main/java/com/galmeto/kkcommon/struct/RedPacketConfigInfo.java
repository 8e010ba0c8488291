package com.galmeto.kkcommon.struct;

import java.util.List;

public class RedPacketConfigInfo {
    public boolean enabled = false;    // 功能开关
    public int type;                   // 发包类型:1赠送/2定金/3贡献
    public int status;                 // 1有效, 0失效
    public int sort;                   // 排序优先级
    public long startTime;             // 开始发送时间
    public long endTime;               // 结束发送时间
    public long expireTime;            // 过期时间
    public int level;                  // 等级
    public int maxCount;               // 最大拆包数量
    /**
     * These are candidate amounts to choose from. minAmount and maxAmount bound the range.
     */
    public List<Integer> amountOptions; // 奖励可选项
    public long minAmount;             // 可选最小值
    public long maxAmount;             // 可选最大值
    public int duration;               // 销毁时间
    public int count;                  // 红包数量
}
