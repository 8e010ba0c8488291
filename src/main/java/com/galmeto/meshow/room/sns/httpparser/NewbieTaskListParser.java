/*
 * Collects the newbie tasks whose state is 0 from the newUserTasks array into tasks, and returns
 * the TagCode. Entries with any other state are dropped.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.meshow.struct.NewbieTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewbieTaskListParser extends Parser {
    private List<NewbieTask> tasks;

    /**
     * 解析http 格式
     */
    @Override
    public long parse(String jsonStr) {
        long tagCode = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tempTag = json.getString("TagCode");
                // A missing TagCode gives -1, and a non-zero code returns before tasks is touched.
                tagCode = tempTag != null ? Long.parseLong(tempTag) : -1;
                if (tagCode != 0) {
                    return tagCode;
                }
                JSONArray taskList = json.optJSONArray("newUserTasks");
                if (taskList != null) {
                    // A new list is made on each successful call that finds the array, replacing
                    // the previous one.
                    tasks = new ArrayList<>();
                    for (int i = 0; i < taskList.length(); i++) {
                        JSONObject object = taskList.getJSONObject(i);
                        // optInt gives 0 when state is missing, so such an entry is kept. For
                        // example, states 0, 1 and 0 keep two tasks.
                        int state = object.optInt("state");
                        if (state == 0) {
                            NewbieTask task = new NewbieTask();
                            task.taskId = object.optInt("newUserTaskId");
                            task.taskStatus = state;
                            tasks.add(task);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagCode;
    }

}
