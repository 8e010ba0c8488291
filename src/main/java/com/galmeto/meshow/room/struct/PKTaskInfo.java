/*
 * One task: content text, progress toward a target, a tag and its awards; progress and target are
 * independent ints.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class PKTaskInfo {
    //任务内容
    public String taskContent;
    //任务进度
    public int taskProgress;
    //任务目标
    public int taskTarget;
    //任务内容标签
    public String taskTag;
    //任务奖励
    public ArrayList<PKTaskAwardInfo> taskAwards;
}
