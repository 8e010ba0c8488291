/*
 * Queues a user-info task for the given id on this object's own TaskManager and returns nothing to
 * the caller. The id is narrowed to an int because createUserInfoTask takes one.
 */
package com.galmeto.meshow.task.request.user;

import android.content.Context;

import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.TaskManager;

/**
 * Fetches the card of a user who has just signed in on the older login screens. The answer comes
 * to the registered message listeners as a TaskFactory.USER_INFO event.
 */
public class UserRequest {

    private final TaskManager taskManager = new TaskManager();

    /** The user is named again to requestUserInfo; neither argument is kept. */
    public UserRequest(Context context, long userId) {
    }

    public void requestUserInfo(long userId) {
        taskManager.addTask(TaskFactory.getInstance().createUserInfoTask((int) userId));
    }
}
