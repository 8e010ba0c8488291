/*
 * Collects analytics events, turns each into a pipe-separated line and uploads it over HTTP from
 * one background worker thread, keeping lines from failed uploads in a local database for later
 * resending. The singleton must be set up through init first, because init creates the worker, the
 * database helper and the main-thread handler that the other methods use. insertQueue stamps each
 * event with the current user, session and version and queues sendStatistics on the worker, which
 * adds a stored sequence number and posts the line. Each successful reply pulls the oldest stored
 * line and queues it again, while a failed reply stores the line. With dialog mode on, events are
 * also shown in a small window on the main thread.
 */
package com.galmeto.statistics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galhttprequest.GalHttpRequest;
import com.galmeto.android.KKSp;
import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasiclib.callbacks.Callback0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint({"SimpleDateFormat", "CommitPrefEdits"})
public class StatService {
    // Volatile so the double-checked locking in getInstance hands other threads a fully built
    // instance.
    private static volatile StatService instance;
    private long userId = 0;
    private String page = "";
    private int version = 0;
    private String sessionId = "";
    private String tag = "statistic_service";
    private Context context;
    public StatIdle statIdle;
    // When true, postData neither sends nor stores anything; loaded from SPUtil in init and
    // changed by setServerDebug.
    private boolean debug = false;
    private boolean debugLog = false;
    StringDBHelper dbHelper;
    private StatService.StatThread statThread = null;
    private int channel;
    // Lets reportPage record only its first call; setPageSent(false) allows one more.
    private boolean pageSent = false;
    private String lsUrl = "https://y.stats.example/md/LS";
    private String androidUrl = "https://y.stats.example/md/ANDROID/";
    private String extra;
    private int platform;
    private boolean dialogMode;
    private Handler mainHandler;
    private MyDialogManager dialogManager;
    // Time of the previous event, compared in insertQueue so two events in the same millisecond
    // get different times.
    private long lastTimeMillis;

    // Does nothing unless init has run, since dbHelper is only assigned there.
    public static void closeDatabase() {
        if (instance != null) {
            if (instance.dbHelper != null) {
                instance.dbHelper.close();
            }
        }
    }


    public static StatService getInstance() {
        if (instance == null) {
            synchronized (StatService.class) {
                if (instance == null) {
                    instance = new StatService();
                }
            }
        }
        return instance;

    }

    // Constants and SPUtil are initialised before SPUtil.getInstance() is read for the debug flag.
    // Calling init again replaces the fields but starts no second worker, because an existing
    // statThread is kept.
    public void init(StatIdle statIdle, KKSp kksp, long userId, Context context, String page, int version, String sessionId, String extra, int channel, int platform) {
        this.statIdle = statIdle;
        this.userId = userId;
        this.context = context;
        this.page = page;
        this.version = version;
        this.sessionId = sessionId;
        this.channel = channel;
        this.platform = platform;
        this.extra = extra;
        this.context = context;
        Constants.init(context);
        SPUtil.init(kksp);
       // Turns logging on from the manifest's Debug_LOG meta-data flag; if reading fails, for
       // example with no meta-data bundle, the exception is swallowed and setEnabled is not
       // called.
       try {
           ApplicationInfo appInfo = context.getPackageManager()
                   .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
           debugLog = appInfo.metaData.getBoolean("Debug_LOG");
           Log.setEnabled(debugLog);
       }catch (Exception e){
       }
        debug = SPUtil.getInstance().isDebug();
        Log.debug("xlg_statistic_db", "isDebug => " + debug);
        if (statThread == null) {
            statThread = new StatThread();
            statThread.start();
        }
        dbHelper = StringDBHelper.getInstance(context);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void setUserId(long uid) {
        this.userId = uid;
    }

    public void setPageSent(boolean pageSent) {
        this.pageSent = pageSent;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public synchronized void reportPage(String pageName, String action) {
        if (!pageSent) {
            Log.info(tag, "pageName=" + pageName + " action=" + action);
            recordAction(pageName, action);
            pageSent = true;
        }
    }

    public void recordEvent(String pageName, String userAction, String eventExtra, String remark) {
        insertQueue(pageName, userAction, eventExtra, remark);
    }

    public String getPage() {
        return page;
    }

    public int getChannel() {
        return channel;
    }

    // Changing the mode also resets the stored sequence counter to zero, so numbering restarts;
    // passing the current value changes nothing.
    public void setServerDebug(boolean ysDebug) {
        Log.warn("xlg_statistic_db", "setServerDebug => " + ysDebug);
        if (debug != ysDebug) {
            debug = ysDebug;
            SPUtil.getInstance().setDebug(debug);
            SPUtil.getInstance().setCount(0);
        }
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    // Turning the mode off only stops new events being shown; the window made earlier is not
    // touched here.
    public void enableDialog(boolean enable) {
        dialogMode = enable;
        if (dialogMode) {
            runOnMainThread(() -> showDialog());
        }
    }

    public int getPlatform() {
        return platform;
    }

    public void recordAction(String pageName, String userAction) {
        insertQueue(pageName, userAction, null, null);
    }

    public void recordActionWithRemark(String pageName, String userAction, String remark) {
        insertQueue(pageName, userAction, null, remark);
    }

    // Runs queued callbacks one at a time, oldest first; tasks is a synchronized list filled from
    // other threads, and lock serves only for wait and notify.
    public static class StatThread extends Thread {
        Object lock = new Object();
        protected List<Callback0> tasks = Collections.synchronizedList(new ArrayList<>());
        protected volatile Boolean running = true;

        public void wakeUp() {
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            try {
                // When the list is empty the thread blocks until enqueue wakes it; the second size
                // check sends it back to waiting if it wakes with nothing queued.
                while (running) {
                    if (tasks.size() == 0) {
                        awaitTask();
                    }
                    if (tasks.size() == 0) {
                        continue;
                    }
                    // remove(0) takes the oldest task, and null entries are skipped.
                    Callback0 task = tasks.remove(0);
                    KKNullCheck.ifNotNull(task, it -> it.invoke());
                }
            } catch (InterruptedException e) {
            } finally {
                // However the loop ends, by running turning false or by an interrupt while
                // waiting, tasks still queued are dropped.
                tasks.clear();
            }
        }

        public void awaitTask() throws InterruptedException {
            synchronized (lock) {
                lock.wait();
            }
        }

        public void enqueue(Callback0 task) {
            tasks.add(task);
            wakeUp();
        }

    }

    // Synchronized so concurrent callers read and update lastTimeMillis in turn. User, session and
    // version are captured here on the caller's thread, while the sequence number is set later on
    // the worker. Any exception is swallowed, so a call made before init records nothing.
    private synchronized void insertQueue(String pageName, String userAction, String eventExtra, String remark) {
        try {
            Log.info("xlg_statistic_db", "===============>>insertQueue page:" + pageName + " action:" + userAction + " remark:" + remark + " count:" + SPUtil.getInstance().getCount().get());
            Statistics statistics = new Statistics();
            if (userAction != null)
                statistics.setAction(userAction);
            statistics.setVersion(version);
            statistics.setPage(pageName);
            statistics.setSessionId(sessionId);
            statistics.setUserId(userId);
            long time = System.currentTimeMillis();
            // keep timestamps of consecutive events distinct
            if (time == lastTimeMillis) {
                // If the previous event got 1000 and the clock still reads 1000, this one gets
                // 1001.
                time += 1;
            }
            statistics.setTime(time + "");
            lastTimeMillis = time;
            statistics.setParam("");
            if (!TextUtils.isEmpty(eventExtra))
                statistics.setExtra(eventExtra);

            // An empty remark stays null, which toString prints as an empty field anyway.
            if (remark != null && !remark.equalsIgnoreCase(""))
                statistics.setRemark(remark);

            // Network work runs on the worker thread, never on the caller's thread.
            statThread.enqueue(() -> sendStatistics(statistics));



            if (dialogMode) {
                runOnMainThread(() -> showStatistic(statistics));
            }


        } catch (Exception e) {
        }
    }

    // Builds the manager on first use; always reached through runOnMainThread.
    private void showDialog() {
        if (dialogManager == null) {
            dialogManager = new MyDialogManager();
        }
        dialogManager.createSmallWindow(context);
    }

    // A null or empty argument keeps the current value of that address.
    public void setUrls(String lsUrl, String androidUrl) {
        if (!TextUtils.isEmpty(lsUrl)) {
            this.lsUrl = lsUrl;
        }
        if (!TextUtils.isEmpty(androidUrl)) {
            this.androidUrl = androidUrl;
        }
    }


    // dialogManager comes from showDialog, which enableDialog(true) runs or posts before
    // dialogMode lets insertQueue post here, and the handler runs posts in order.
    private void showStatistic(Statistics statistics) {
        dialogManager.addStatistics(statistics);
    }

    // Runs at once on the main thread, otherwise posts to mainHandler, which init creates.
    private void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    // Runs on the worker. getAndIncrement gives this event the current count and advances it, then
    // the new value is written back to storage: a count of 5 gives sequence 5 and stores 6.
    private void sendStatistics(Statistics statistics) {
        statistics.setSequence(SPUtil.getInstance().getCount().getAndIncrement());
        postData(statistics.toString());
        SPUtil.getInstance().setCount(SPUtil.getInstance().getCount().get());
    }


    private void postData(String data) {
        // Nothing is sent while debug is on, so nothing reaches handleSendResult or the database
        // either.
        if (!debug && !TextUtils.isEmpty(data)) {
            Log.info("hsw", "send soon " + data);
            GalHttpRequest request = GalHttpRequest.requestWithURL(androidUrl);
            request.setPostValueForKey("postTimerData", data);
            // The reply comes back with the same line, so a failure can store exactly what was
            // sent.
            request.startAsynRequestString((result) -> handleSendResult(data, result));
        }
    }

    // On success, resend one stored record; on failure, store the data for later.
    private void handleSendResult(String data, String result) {
        // A reply of "1" counts as success. Each success resends at most one stored row, deleted
        // before the resend is queued; if that resend fails, its line is inserted again as a new,
        // newest row.
        if (result.equalsIgnoreCase("1")) {
            try {
                List<StringDBHelper.Record> list = dbHelper.queryRecords(1);
                if (list != null && list.size() > 0) {
                    StringDBHelper.Record record = list.get(0);
                    dbHelper.deleteRecord(record.id);
                    statThread.enqueue(() -> sendRecord(record));
                }
            } catch (Exception e) {
                Log.error(tag, e.toString());
            }

        } else {
            dbHelper.insertRecords(data);
        }
    }

    // Posts the stored line unchanged; it already holds its sequence number, so none is assigned.
    private void sendRecord(StringDBHelper.Record record) {
        postData(record.str);
    }
}
