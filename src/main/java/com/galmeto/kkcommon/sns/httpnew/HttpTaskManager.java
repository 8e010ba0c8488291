/*
 * Keeps a process-wide registry of pending HTTP tasks and hands accepted ones to a thread pool.
 * enqueueTask goes through submitTask. submitTask answers cacheable requests straight from
 * RequestCache, drops tasks the filter script refuses, and rejects a second task of the same class
 * and request type unless it is a retry. It then runs the task on RunImmPool or HttpThreadPool.
 * Tasks call removeTask when they finish, and cancelAll marks every listed task canceled and
 * empties the lists; all list changes happen under the manager's lock.
 */
package com.galmeto.kkcommon.sns.httpnew;

import android.text.TextUtils;

import com.galmeto.kkcommon.util.KKScript;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The type Http task manager.
 *
 */
public class HttpTaskManager {
    /**
     * The constant instance.
     */
    static HttpTaskManager instance;
    /**
     * The Task lists.
     */
    HashMap<String, ArrayList<HttpTask<?>>> taskLists = new HashMap<>();

    private HttpTaskManager() {
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static HttpTaskManager getInstance() {
        if (instance == null) {
            synchronized (HttpTaskManager.class) {
                if (instance == null) {
                    instance = new HttpTaskManager();
                    // The "all" list exists from creation, and addTask always submits to it.
                    instance.taskLists.put("all", new ArrayList<HttpTask<?>>());
                }
            }
        }
        return instance;
    }

    private synchronized boolean addTask(HttpTask<?> task) {
        return submitTask(task, "all");
    }

    private synchronized boolean submitTask(HttpTask<?> task, String cacheType) {
        //if the task is null, return directly
        if (task != null) {
            // An empty URL is rejected first, and the task's destroy listener is removed because
            // the task will never run.
            if (TextUtils.isEmpty(task.buildUrl())) {
                task.unregisterContext();
                return false;
            }
            // A cached response is handled synchronously on the caller's thread, and the task is
            // neither listed nor run.
            if (task.isCacheable()) {
                String result = RequestCache.INSTANCE.get(task.getRequestUrl(), task.getCacheVersion());
                if (result != null) {
                    Log.logNetwork("hsw","url=" + task.buildUrl() + " getResult from cache");
                    Log.logNetwork("hsw","httpreturn=" + (task.getRequestType() < 0 ? RequestTypeCache.getInstance().get(task.getRequestType()) : task.getRequestType() + "") + " in cache" + "httpsplit" + result);
                    task.handleResponse(result);
                    return true;
                }
            }
            // The filter script runs after the cache check, so a cached response is served even
            // for a refused request type.
            if (isRefused(task)) {
                return false;
            }
            ArrayList<HttpTask<?>> taskList = instance.taskLists.get(cacheType);
            if (null == taskList) {
                taskList = new ArrayList<>();
                taskLists.put(cacheType, taskList);
            }
            // Duplicates are found with HttpTask.equals, so a listed task of the same class and
            // request type blocks a new one until removeTask. A retry skips this check and is run
            // without being added again.
            if (taskList.contains(task) && !task.retryRequested) {
                Log.logTaskMessage("hsw", "the same task " + task);
                task.unregisterContext();
                return false;
            } else if(!task.retryRequested) {
                taskList.add(task);
            }
            // Immediate tasks go to RunImmPool and all others to HttpThreadPool.
            if (task.isRunImmediate()) {
                if (null != RunImmPool.getInstance()) {
                    RunImmPool.getInstance().execute(task);
                }
            } else {
                if (null != HttpThreadPool.getPool()) {
                    HttpThreadPool.getPool().execute(task);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Remove task.
     *
     * @param task the task
     */
    public synchronized void removeTask(HttpTask<?> task) {
        for (ArrayList<HttpTask<?>> taskList : taskLists.values()) {
            // Walks backwards so removals don't shift entries not yet visited. Every task equal to
            // the argument, meaning the same class and request type, is removed from every list.
            for (int i = taskList.size() - 1; i >= 0; i--) {
                HttpTask<?> existTask = taskList.get(i);
                if (existTask.equals(task)) {
                    taskList.remove(existTask);
                }
            }
        }
    }

    /**
     * Enqueue task boolean.
     *
     * @param task the task
     * @return the boolean
     */
    public boolean enqueueTask(HttpTask<?> task) {
        return addTask(task);
    }

    /**
     * Cancel all.
     */
    public synchronized void cancelAll() {
        Iterator<ArrayList<HttpTask<?>>> itr = taskLists.values().iterator();
        while (itr.hasNext()) {
            ArrayList<HttpTask<?>> taskList = itr.next();
            // cancel only marks the status. A request already in flight carries on and sees the
            // cancel through isCanceled after connecting.
            for (HttpTask<?> httpTask : taskList) {
                httpTask.cancel();
            }
            taskList.clear();
        }
    }

    /**
     * The Script text.
     */
    public static String scriptText;                 // 用于过滤HTTP请求
    /**
     * The Script parser.
     */
    KKScript.KKScriptBoolParser scriptParser;

    boolean isRefused(HttpTask<?> task) {
        if (TextUtils.isEmpty(scriptText)) {
            return false;
        }
        // The script is compiled on first use and then reused; a later change to scriptText only
        // matters when it becomes empty, which turns filtering off.
        if (scriptParser == null) {
            scriptParser = KKScript.newBoolParser(scriptText);
        }
        // The script receives the request type name as its argument, and a true result means the
        // task is dropped.
        boolean result = scriptParser.setArgs(task.getRequestTypeName()).evaluate();
        if (result) {
            Log.logWarning("hsw","refuse http " + task.getRequestTypeName());
        }
        return result;
    }


}
