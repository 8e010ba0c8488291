/*
 * The map is private and final; clear() empties it but keeps the same map.
 */
package com.galmeto.kkcommon.struct;

import java.util.HashMap;

/**
 * Details of the user's tasks, by task id; clear() drops them when the screen goes away.
 */
public class TaskDetail {

    private final HashMap<Long, String> details = new HashMap<>();

    public void clear() {
        details.clear();
    }
}
