package com.galmeto.kkcommon.struct;

/**
 * taskStatus starts at 0 (not claimed), so a fresh Task reads as not claimed.
 */
public class Task {
    //0--未领取 1--已完成 2--已领取 3--任务过期
    public int taskStatus = 0;
}
