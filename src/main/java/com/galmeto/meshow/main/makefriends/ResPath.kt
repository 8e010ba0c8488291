/*
 * Singleton holding one nullable TaskInfoData, overwritten on each setTaskInfo call.
 */
package com.galmeto.meshow.main.makefriends

import com.galmeto.meshow.main.makefriends.bean.TaskInfoData

object ResPath {

    private var taskInfo: TaskInfoData?=null

    fun setTaskInfo(data: TaskInfoData?){
        taskInfo = data
    }

}
