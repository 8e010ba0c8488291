/*
 * Holds two PKTaskInfo lists, one for users and one for actors, plus a path prefix string.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class PKTaskListInfo {
    public String pathPrefix;
    //厅公会组队任务
    public ArrayList<PKTaskInfo> userTaskList;
    //主播pk任务
    public ArrayList<PKTaskInfo> actorTaskList;
}
