/*
 * Lists the fan tasks under a progress caption and a continuation flag. Each TaskItem carries a
 * taskEnumValue, and the TASK_TYPE constants name its known values.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class FansTaskInfo {
    public String progressBarText;
    public int continuationComplete;
    public ArrayList<TaskItem> taskList;

    @Keep
    public static class TaskItem {
        public static final String TASK_TYPE_SEND = "SEND_GIFT_TASK"; // 赠送填补亲密度礼物
        public static final String TASK_TYPE_SIGN = "SIGN_IN_TASK"; // 签到
        public static final String TASK_TYPE_ORCHARD = "KK_PLANT_TREE_SUPPORT_ACTOR"; // 果园
        public String taskEnumValue; // 任务类型
        public String taskName; // 任务名称
        public String taskDescription; // 任务描述
        public String actionText; // 参与方式
        public int completed;
        public int completeCount; // 完成次数
        public String iconUrl;
        public int giftId; // 赠送礼物
        public int taskId; // 果园，签到没用；id及描述，让游戏传入游戏SDK；
    }
}
