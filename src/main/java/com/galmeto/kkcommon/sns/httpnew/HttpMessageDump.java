/*
 * Singleton message hub that delivers AppMsgParser results to callbacks held by weak reference,
 * either to one callback found by alias or to every registered callback. Registration, removal and
 * broadcast are queued onto one DumpThread worker and run in order there, while every write to the
 * callback and alias maps takes this object's monitor. Delivery runs on the main looper when a
 * task's isDebugOnly is true, otherwise on the current thread. init2 must run before getInstance,
 * which starts the worker lazily and again after shutdown.
 */
package com.galmeto.kkcommon.sns.httpnew;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.exception.MustCallException;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.reqtask.AppMsgReq;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.RandomUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpMessageDump {
    private static HttpMessageDump instance;
    /**
     * Keyed by ids from generateId; values are weak so a callback nothing else holds can be
     * collected, after which broadcastTask drops its entry.
     */
    private final HashMap<String, WeakReference<IHttpCallback<Parser>>> callbacks = new HashMap<>();
    /**
     * Bound to the main looper, so everything posted here runs on the UI thread; shutdown removes
     * anything still pending.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    HttpMessageDump.DumpThread dumpThread;
    /**
     * Filled by registerWithAlias; dispatchToCallback resolves an alias to an id through it, and
     * unregisterCallback drops the first alias pointing at a removed id.
     */
    HashMap<String, String> aliasToKey = new HashMap<>();

    private HttpMessageDump() {
    }

    // Random 32 hex digit key, grouped 8-4-4-4-12 with dashes.
    private String generateId() {
        StringBuilder key = new StringBuilder();
        int i = 0;

        // i is incremented in the test, so inside the body it counts characters already chosen, 1
        // to 32; dashes after the 8th, 12th, 16th and 20th give a 36-character key.
        while (i++ < 32) {
            char c = (char) (RandomUtil.nextInt() % 16);
            if (c < 10) {
                c = (char) ('0' + c);
            } else {
                // Maps 10 to 15 onto 'a' to 'f'; for example 11 becomes 11 - 10 + 97 = 98, which
                // is 'b'.
                c = (char) (c - 10 + 97);
            }

            key.append(c);
            if (i == 8 || i == 12 || i == 16 || i == 20) {
                key.append("-");
            }
        }

        return key.toString();
    }

    /**
     * Builds a request from the objects, stores delay through setErrorCode and routes it to the
     * callback registered under aliasBind; dispatchRequest reads getRetryCount to decide whether
     * to post with a delay.
     */
    public <T> void sendDelayed(String aliasBind, int messageId, long delay, T... objects) {
        AppMsgReq task = this.createRequest(messageId, objects);
        task.setErrorCode(delay);
        this.dispatchRequest(aliasBind, task);
    }

    public <T> void sendToCallback(String aliasBind, int messageId, T... objects) {
        this.dispatchRequest(aliasBind, this.createRequest(messageId, objects));
    }

    /**
     * Skips alias lookup: dispatchTask either answers the task's own callback or broadcasts to
     * every registered callback.
     */
    public <T> void sendImmediate(int messageId, T... objects) {
        this.dispatchTask(this.createRequest(messageId, objects));
    }

    public void postDelayed(Runnable runnable, int delay) {
        Handler mainHandler = this.handler;
        if (mainHandler != null) {
            mainHandler.postDelayed(runnable, delay);
        }
    }

    /**
     * The id is returned at once but the map entry is added later on the worker thread, so a
     * dispatch made straight after may not find it yet; dumpThread must be non-null, as
     * getInstance ensures.
     */
    public String registerWithAliasReturnKey(IHttpCallback<Parser> cb, String alias) {
        String key = this.generateId();
        Log.d("hsw", "register dump " + key + ",===============" + cb);
        this.dumpThread.enqueue(()-> {
                    this.registerWithAlias(key, cb, alias);
        });
        return key;
    }

    /**
     * Synchronized so map writes do not interleave with the locked lookup in dispatchToCallback or
     * the other locked mutators.
     */
    private synchronized void registerWithAlias(String key, IHttpCallback<Parser> cb, String alias) {
        Log.d("hsw", "register dump " + key + "," + cb);
        this.callbacks.put(key, new WeakReference<>(cb));
        this.aliasToKey.put(alias, key);
    }

    public String registerCallbackReturnKey(IHttpCallback<Parser> cb) {
        String key = this.generateId();
        Log.d("hsw", "register dump " + key + ",===============" + cb);
        this.dumpThread.enqueue(()-> {
             this.registerCallback(key, cb);
        });

        return key;
    }

    private synchronized void registerCallback(String key, IHttpCallback<Parser> cb) {
        Log.d("hsw", "register dump " + key + "," + cb);
        this.callbacks.put(key, new WeakReference<>(cb));
    }

    public void dispatch(AppMsgReq task) {
        this.dispatchTask(task);
    }

    public <T> void sendNow(int messageId, long errorCode, T... objects) {
        HttpTask task = this.createRequest(messageId, objects);
        task.setErrorCode(errorCode);
        this.dispatchTask(task);
    }

    /**
     * Always returns 0; exceptions inside handleTask are caught and printed rather than reported
     * to the caller.
     */
    public int dispatchTask(HttpTask task) {
        this.handleTask(task);
        return 0;
    }

    private void handleTask(HttpTask task) {
        try {
            // A "single" task is answered only through its own callback, and only when it has both
            // a callback and a parser; any other cache type goes to all registered callbacks.
            if ("single".equals(task.getCacheType())) {
                IHttpCallback callback = task.getCallback();
                if (callback != null && task.getParser() != null) {
                    this.deliverResult(callback, task);
                }
            } else {
                HttpTask nnTask = task.clone();
                // Broadcasting is deferred to the worker thread, so it runs in queue order after
                // any registrations or removals already enqueued.
                this.dumpThread.enqueue(()-> {
                    this.broadcastTask(nnTask);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private <T> AppMsgReq createRequest(int messageId, T[] objects) {
        return buildRequest(messageId, objects, true);
    }

    @NonNull
    private <T> AppMsgReq buildRequest(int messageId, T[] objects, boolean postToUI) {
        // getRequestType returns messageId, createParser turns the objects into an AppMsgParser,
        // and isDebugOnly returns postToUI, which deliverResult and dispatchRequest use to choose
        // main-thread posting; createRequest always passes true.
        return new AppMsgReq() {
            @Override
            public int getRequestType() {
                return messageId;
            }

            @Override
            public AppMsgParser createParser() {
                AppMsgParser parser = new AppMsgParser();
                if (objects == null) {
                    return parser;
                }
                // Each object is routed by runtime type and a later object of the same type
                // overwrites an earlier one, e.g. (1, "a", 2) ends with code 2 and message "a";
                // null elements match no instanceof and fall through to setExtra.
                for (int i = 0; i < objects.length; ++i) {
                    Object obj = objects[i];
                    if (obj instanceof Integer) {
                        parser.setCode(((Integer) obj));
                    } else if (obj instanceof Long) {
                        parser.setTimestamp((Long) obj);
                    } else if (obj instanceof String) {
                        parser.setMessage((String) obj);
                    } else if (obj instanceof Boolean) {
                        parser.setFlag(((Boolean) obj));
                    } else {
                        parser.setExtra(obj);
                    }
                }
                return parser;
            }

            @Override
            public boolean isDebugOnly() {
                return postToUI;
            }
        };
    }

    private void dispatchRequest(String aliasBind, AppMsgReq task) {
        Runnable dispatchHttpRequest = () -> {
             this.dispatchToCallback(aliasBind, task);
        };
        // A positive getRetryCount is used as a delay in milliseconds on the main handler;
        // otherwise isDebugOnly chooses between posting to the main thread and running on the
        // caller's thread.
        if (task.getRetryCount() > 0) {
            this.handler.postDelayed(dispatchHttpRequest, task.getRetryCount());
        } else if (task.isDebugOnly()) {
            this.handler.post(dispatchHttpRequest);
        } else {
            dispatchHttpRequest.run();
        }

    }

    private void dispatchToCallback(String aliasBind, AppMsgReq task) {
        WeakReference<IHttpCallback<Parser>> weakRef;
        // Only the lookup is locked; the callback is invoked after the lock is released.
        synchronized (this) {
            // An unknown alias yields a null key, and callbacks.get(null) yields null, so nothing
            // is delivered.
            weakRef = this.callbacks.get(this.aliasToKey.get(aliasBind));
        }
        if (weakRef != null) {
            IHttpCallback<Parser> cb = weakRef.get();
            // A collected callback is skipped here; its entry stays in the map until broadcastTask
            // or an unregister removes it.
            if (cb != null) {
                this.deliverResult(cb, task);
            }
        }
    }

    private void deliverResult(IHttpCallback<Parser> cb, HttpTask task) {

        // Exceptions from onResponse are logged and swallowed, so one failing receiver does not
        // stop the loop in broadcastTask.
        Callback1<Parser> deliverResultInternal = (parser) -> {
            try {
                cb.onResponse(parser);
            } catch (Exception e) {
                Log.e("hsw", " parent destroy before callback is called " + e);
            }
        };
        Parser parser = task.getParser();
        // The parser is read now, on the calling thread, and handed to the main thread when
        // isDebugOnly is true.
        if (task.isDebugOnly()) {
            this.handler.post(() -> {
                deliverResultInternal.accept(parser);
            });
        } else {
            deliverResultInternal.accept(parser);
        }
    }

    /**
     * Creates the singleton without starting the worker thread; getInstance starts it on first
     * use.
     */
    public static void init2() {
        if (instance == null) {
            synchronized (HttpMessageDump.class) {
                if (instance == null) {
                    instance = new HttpMessageDump();
                }
            }
        }

    }

    private void startThread() {
        this.dumpThread = new HttpMessageDump.DumpThread();
        this.dumpThread.start();
    }

    /**
     * Throws MustCallException until init2 has run, and starts a new worker thread whenever
     * shutdown has nulled the old one.
     */
    public static synchronized HttpMessageDump getInstance() {
        if (instance == null) {
            throw new MustCallException("init()", HttpMessageDump.class.getSimpleName());
        } else {
            if (instance.dumpThread == null) {
                instance.startThread();
            }
            return instance;
        }
    }

    /**
     * Detaches the thread first so a later getInstance creates a fresh one, drops pending
     * main-thread posts, queues a clear of callbacks, then asks the old thread to stop; it
     * requires a running thread.
     */
    public void shutdown() {
        HttpMessageDump.DumpThread t = this.dumpThread;
        this.dumpThread = null;
        this.handler.removeCallbacksAndMessages(null);
        t.enqueue(()-> {
            this.clearCallbacks();
        });
        t.quit();
    }

    private synchronized void clearCallbacks() {
        this.callbacks.clear();
    }

    public void removeCallbackAsync(String aliasBind) {
        this.dumpThread.enqueue(()-> {
            this.removeCallbackByAlias(aliasBind);
        });
    }

    /**
     * Removes only the callback entry; the alias mapping stays in aliasToKey.
     */
    private synchronized void removeCallbackByAlias(String aliasBind) {
        String key = this.aliasToKey.get(aliasBind);
        if (key != null) {
            this.callbacks.remove(key);
        }
    }

    public void unregisterCallbackAsync(String key) {
        this.dumpThread.enqueue(()-> {
             this.unregisterCallback(key);
        });
    }

    /**
     * With an empty callbacks map nothing is done. Only the first alias found pointing at key is
     * removed, and breaking right after the removal avoids continuing the key-set iteration over a
     * map that was just modified.
     */
    private synchronized void unregisterCallback(String key) {
        if (this.callbacks.size() > 0) {
            this.callbacks.remove(key);
            if (this.aliasToKey.containsValue(key)) {
                Iterator iter = this.aliasToKey.keySet().iterator();

                while (iter.hasNext()) {
                    String alias = (String) iter.next();
                    String v = this.aliasToKey.get(alias);
                    if (v != null && v.equals(key)) {
                        this.aliasToKey.remove(alias);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Runs on the worker thread. Entries whose referent is gone are pruned through the iterator
     * while each live callback is delivered to; the order follows HashMap iteration, which is
     * unspecified.
     */
    private void broadcastTask(HttpTask task) {
        try {
            Iterator<Map.Entry<String, WeakReference<IHttpCallback<Parser>>>> iterator = this.callbacks.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, WeakReference<IHttpCallback<Parser>>> entry = iterator.next();
                WeakReference<IHttpCallback<Parser>> weakRef = entry.getValue();
                if (weakRef == null || weakRef.get() == null) {
                    Log.d("hsw", "broadcast dump " + entry.getKey() + ",but callback recycle by gc(no strong reference)");
                    synchronized (this) {
                        iterator.remove();
                    }
                    continue;
                }

                IHttpCallback<Parser> callback = weakRef.get();
                this.deliverResult(callback, task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single consumer thread running queued Callback0 tasks one at a time in the order they were
     * enqueued; enqueue may be called from any thread.
     */
    public static class DumpThread extends Thread {
        Object lock = new Object();
        /**
         * taskQueue is a plain ArrayList that is added to from caller threads and read on this
         * thread; changes to it are made while holding lock.
         */
        protected List<Callback0> taskQueue = new ArrayList<>();
        protected volatile Boolean running = true;

        public void wakeUp() {
            synchronized (this.lock) {
                this.lock.notifyAll();
            }
        }

        @Override
        public void run() {
            try {
                while (this.running) {
                    if (this.taskQueue.size() == 0) {
                        // awaitWork checks the queue again under the lock before waiting.
                        this.awaitWork();
                    }

                    Callback0 requestTask;
                    synchronized (this.lock) {
                        // Rechecked under the lock because awaitWork can return with the queue
                        // still empty, e.g. after a wake-up with no work; continue returns to the
                        // running test.
                        if (this.taskQueue.size() == 0) {
                            continue;
                        }
                        requestTask = this.taskQueue.remove(0);
                    }
                    KKNullCheck.ifNotNull(requestTask, (task) -> {
                        task.invoke();
                    });
                }
            } catch (InterruptedException e) {
            } finally {
                // Reached after quit's interrupt or a normal exit; tasks still queued are
                // discarded, not run.
                synchronized (this.lock) {
                    this.taskQueue.clear();
                }
            }
        }

        /**
         * Setting running first means a thread that is between tasks rather than waiting also
         * exits at the next loop test.
         */
        public void quit() {
            this.running = false;
            this.interrupt();
        }

        public void awaitWork() throws InterruptedException {
            synchronized (this.lock) {
                // Checking under the same lock that enqueue holds means a task added just before
                // this point is seen and the wait is skipped, so no wake-up is lost.
                if (this.taskQueue.size() == 0) {
                    lock.wait();
                }
            }
        }

        /**
         * Adds under the lock, then notifies; the worker takes tasks from the front, so execution
         * order is enqueue order.
         */
        public void enqueue(Callback0 requestTask) {
            synchronized (this.lock) {
                this.taskQueue.add(requestTask);
            }
            this.wakeUp();
        }
    }
}
