/*
 * Holds an all-done flag and a list of tasks, each with a name, type code, fodder reward count,
 * completion flag, and current and total progress. Two public constants hold the type codes 1004
 * and 1006.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.List;

/**
 * 萌宠养成多元素任务数据结构
 */
public class TrainTaskBean extends BaseBean {

    // 手机狂欢节
    public static final int TYPE_MOBILE = 1004;

    // 好货推荐
    public static final int TYPE_GOOD = 1006;

    // 是否所有任务已经完成
    private int isAllDo;

    // 任务列表
    private List<TaskListBean> taskList;

    // 获取所有任务是否已经完成
    public int getIsAllDO() {
        return isAllDo;
    }

    // 获取任务列表
    public List<TaskListBean> getTaskList() {
        // Returns null until setTaskList runs, because, unlike the list fields in the other Train
        // beans, taskList has no initializer.
        return taskList;
    }

    // 设置所有任务是否已经完成
    public void setIsAllDO(int isAllDO) {
        this.isAllDo = isAllDO;
    }

    // 设置任务列表
    public void setTaskList(List<TaskListBean> taskList) {
        this.taskList = taskList;
    }

    public static class TaskListBean extends BaseBean {

        // 魔法饲料数量
        private int fodderNumber;
        // 是否完成
        private int isComplete;
        // 完成进度
        private int progress;
        // 任务名称
        private String taskName;
        // 任务类型
        private int taskType;
        // 总进度
        private int totalProgress;

        // 获取饲料数量
        public int getFodderNumber() {
            return fodderNumber;
        }

        // 获取是否已经完成
        public int getIsComplete() {
            // An int code rather than a boolean; no constants for its values are defined here.
            return isComplete;
        }

        // 获取完成任务进度
        public int getProgress() {
            // Nothing here limits progress to the range 0 to getTotalProgress; a task at 3 of 5
            // stores progress 3 and totalProgress 5 as two independent ints.
            return progress;
        }

        // 获取任务名称
        public String getTaskName() {
            return taskName;
        }

        // 获取任务完成类型
        public int getTaskType() {
            return taskType;
        }

        // 获取总进度
        public int getTotalProgress() {
            return totalProgress;
        }

        // 设置饲料数量
        public void setFodderNumber(int fodderNumber) {
            this.fodderNumber = fodderNumber;
        }

        // 设置是否已经完成
        public void setIsComplete(int isComplete) {
            this.isComplete = isComplete;
        }

        // 设置完成进度
        public void setProgress(int progress) {
            this.progress = progress;
        }

        // 设置任务名称
        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        // 设置完成任务类型
        public void setTaskType(int taskType) {
            this.taskType = taskType;
        }

        // 设置进度总量
        public void setTotalProgress(int totalProgress) {
            this.totalProgress = totalProgress;
        }
    }
}
