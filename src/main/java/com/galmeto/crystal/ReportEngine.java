/*
 * Collects streaming telemetry on the app's threads and sends it as gzip-compressed JSON to one of
 * three collector endpoints from a dedicated reporter thread. Public report methods and
 * addDownStats feed either pendingReports, which is guarded by pendingLock, or per-metric sample
 * lists. A Handler on the reporter's Looper averages samples every 6 seconds, drains the queue on
 * each send request and every 60 seconds, and re-queues a batch whose POST does not return 200.
 * initialize must run first because it fixes the endpoint, creates the network helper and starts
 * the thread; uninitialize stops the loop.
 */
package com.galmeto.crystal;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galmeto.engine.common.KkLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportEngine {
    private static final String DEFAULT_URL = "https://log-primary.example/mapm/stream";// 上报地址
    private static final String INTRTC_URL = "https://log-secondary.example/mapm/stream";// 上报地址
    private static final String FALLBACK_URL = "http://log-backup.example/mapm/stream";// 上报备用地址
    private static final String ORIGIN = "ReportEngine";

    /**
     * Set by the first initialize and cleared by uninitialize; the reporter thread reads it to
     * decide whether to enter the message loop, hence volatile.
     */
    private volatile boolean initialized;
    /**
     * Chosen from urlType in initialize, but turned into endpointUrl only on the first call, so a
     * later call changes this field and not where reports go.
     */
    private String selectedUrl =DEFAULT_URL;// 上报地址
    private URL endpointUrl;// 上报地址
    private NetTypeUtil netTypeUtil;

    private String appId;
    private String deviceName = Build.BRAND + " " + Build.MODEL;
    private String sdkVersion = "Unknown";
    private String systemName = "Android";
    private String systemVersion = Build.VERSION.RELEASE;

    /**
     * Assigned on the reporter thread once its Looper is prepared, so it is null for a moment
     * after initialize and again after uninitialize; callers check for null before posting.
     */
    private Handler reportHandler;
    private String userId;
    private String streamUrl;
    private int width, height;
    private String videoCodec = "avc";
    private String audioCodec = "aac";
    private boolean upReportEnabled; // 控制是否上报推流统计
    private String serverIP;
    /**
     * Set by the first addDownStats call; until then the stats tick skips the downstream lists.
     */
    private boolean hasDownStats;

    private CpuUtils cpuUtils = new CpuUtils();

    private final List<Integer> upBitrates    = new ArrayList<>();
    private final List<Integer> upFps         = new ArrayList<>();
    private final List<Integer> upCacheSizes  = new ArrayList<>();

    /**
     * All four down lists are filled and drained under the downBitrates monitor, so they stay the
     * same length between flushes.
     */
    private final List<Integer> downBitrates   = new ArrayList<>();
    private final List<Integer> downFps        = new ArrayList<>();
    private final List<Integer> downCacheSizes = new ArrayList<>();
    private final List<Integer> downFreezes = new ArrayList<>();

    private final int MSG_SEND_DATA = 1;
    private final int MSG_HEARTBEAT = 2;
    private final int MSG_QUIT = 3;
    private final int MSG_STATS = 4;
    /**
     * The stats tick runs every 6 seconds and the heartbeat every 60 seconds; both reschedule
     * themselves from inside the handler.
     */
    private final int STATS_INTERVAL_MS = 6000;
    private final int HEARTBEAT_INTERVAL_MS = 60000;
    private final int MAX_PENDING_REPORTS = 1000;

    private class MyHandler extends Handler {
        MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // Takes the whole queue under the lock and swaps in an empty array, so the network
                // call runs without holding pendingLock; the batch is kept as text for re-queuing.
                case MSG_SEND_DATA: {
                    String dataBody;
                    String oldMessages;

                    synchronized (pendingLock) {
                        if (pendingReports.length() == 0) {
                            return;
                        }
                        JSONObject json = buildPayload(pendingReports);
                        dataBody = json.toString();
                        oldMessages = pendingReports.toString();
                        pendingReports = new JSONArray();
                    }

                    int err = postReport(dataBody);

                    // On any non-200 result, including -1 from an IOException, the batch is parsed
                    // back and appended after whatever was queued during the POST, so it is
                    // retried on the next send.
                    if (err != 200) {
                        try {
                            JSONArray arr = new JSONArray(oldMessages);
                            synchronized (pendingLock) {
                                pendingReports = appendArray(pendingReports, arr);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        KkLog.error(ORIGIN, "http post err:" + err);
                    }
                }
                break;
                case MSG_HEARTBEAT: {
                    // Removing pending heartbeats first keeps at most one scheduled.
                    removeMessages(MSG_HEARTBEAT);

                    // A send is requested each minute, which also retries batches left over from a
                    // failed POST.
                    sendEmptyMessage(MSG_SEND_DATA);
                    sendEmptyMessageDelayed(MSG_HEARTBEAT, HEARTBEAT_INTERVAL_MS);
                }
                break;
                case MSG_STATS: {
                    // Rescheduling before flushing keeps a 6-second cadence; a stop event that
                    // posts MSG_STATS directly restarts that cadence from that moment.
                    removeMessages(MSG_STATS);
                    sendEmptyMessageDelayed(MSG_STATS, STATS_INTERVAL_MS);
                    // Flushed stats only enter the queue through addReport; they go out with the
                    // next send, which an event or the heartbeat triggers.
                    if (hasDownStats) {
                        if (downBitrates.size() > 0) {
                            flushDownStats();
                        }
                    }
                    if (upReportEnabled) {
                        if (upBitrates.size() > 0) {
                            flushUpStats();
                        }
                    }
                }
                break;
                case MSG_QUIT: {
                    // Quitting drops messages still waiting in the queue, so reports not yet
                    // posted stay in pendingReports and runReporter returns.
                    Looper.myLooper().quit();
                }
                break;
            }
        }
    }

    /**
     * Runs on the thread started by initialize. If uninitialize has already cleared initialized,
     * the loop is never entered and the thread ends right after creating the handler.
     */
    private void runReporter() {
        //线程初始化成功，那么进入Handler接受消息状态
        Looper.prepare();
        KkLog.debug(ORIGIN, "I am reporter");
        reportHandler = new MyHandler(Looper.myLooper());

        if (initialized) {
            reportHandler.sendEmptyMessageDelayed(MSG_STATS, STATS_INTERVAL_MS);
            reportHandler.sendEmptyMessageDelayed(MSG_HEARTBEAT, HEARTBEAT_INTERVAL_MS);
            Looper.loop();
        }

        KkLog.debug(ORIGIN, "reporter: bye");
    }

    /**
     * Returns the HTTP status code, or -1 when opening, writing or reading the response throws
     * IOException; the caller treats only 200 as success.
     */
    private int postReport(String information) {
        int resCode = -1;
        byte[] dataBytes = ZipUtil.gzip(information.getBytes());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) endpointUrl.openConnection();
            connection.setConnectTimeout(5000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json");//表示发送的数据为json格式
            connection.setRequestProperty("charsets", "utf-8");
            // 请求压缩格式
            connection.setRequestProperty("Content-Encoding", "gzip");
            connection.setRequestProperty("Content-Length", String.valueOf(dataBytes.length));
            connection.setRequestProperty("sendTime", String.valueOf(System.currentTimeMillis()));

            connection.connect();
            // The body is written after connect, and getResponseCode then completes the request
            // and waits for the reply.
            connection.getOutputStream().write(dataBytes, 0, dataBytes.length);

            resCode = connection.getResponseCode();
            if (resCode == 200) {
                KkLog.info(ORIGIN, "report sent:" + dataBytes.length);
            }
        } catch (IOException e) {
            KkLog.warning(ORIGIN,e.toString());
        }
        return resCode;
    }

    /**
     * Wraps a batch of reports in one object carrying device and app identity fields.
     */
    private JSONObject buildPayload(JSONArray array) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("deviceName", deviceName);
            extra.put("systemName", systemName);
            extra.put("systemVersion", systemVersion);
            extra.put("sdkVersion", sdkVersion);
            extra.put("appId", appId);
            extra.put("array", array);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return extra;
    }

    /**
     * Appends every element of arrayB to arrayA in place and returns arrayA itself; arrayB is left
     * unchanged.
     */
    private JSONArray appendArray(JSONArray arrayA, JSONArray arrayB) {
        JSONArray result = arrayA;
        for (int i = 0; i < arrayB.length(); i++) {
            result.put(arrayB.opt(i));
        }
        return result;
    }

    /**
     * Tags the object as an event and adds user and stream identity, then queues it and requests
     * an immediate send.
     */
    private void sendEventReport(JSONObject jsonObject) {
        try {
            jsonObject.put("flowType", "event");
            jsonObject.put("userId", userId);
            jsonObject.put("url", streamUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        enqueueReport(jsonObject);
    }

    /**
     * Replaced rather than cleared on each drain, so every read or write of this reference goes
     * through pendingLock.
     */
    private JSONArray pendingReports = new JSONArray();
    private Object pendingLock = new Object();

    /**
     * If the reporter handler does not exist yet, the report stays queued until a later send
     * request or heartbeat.
     */
    private void enqueueReport(JSONObject jsonObject) {
        addReport(jsonObject);

        if (reportHandler != null) {
            reportHandler.sendEmptyMessage(MSG_SEND_DATA);
        }
    }

    /**
     * Builds one averaged stats record, with freeze included only for direction "down". Unlike
     * events, it is queued without requesting a send.
     */
    private void buildFlowReport(String direction,
                                  int avgBitrate, int avgFps, int avgCache, int avgFreeze) {
        JSONObject metrics = new JSONObject();
        try {
            metrics.put("flowType", direction);
            metrics.put("url", streamUrl);
            metrics.put("userId", userId);
            metrics.put("width", width);
            metrics.put("height", height);
            metrics.put("bitrate", avgBitrate);
            metrics.put("videoFps", avgFps);
            metrics.put("cache", avgCache);
            metrics.put("serverIP", serverIP);
            if ("down".contentEquals(direction)) {
                metrics.put("freeze", avgFreeze);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        addReport(metrics);
    }

    private void buildUpReport(String direction,
                                int avgBitrate, int avgFps, int avgCache) {
        buildFlowReport(direction, avgBitrate, avgFps, avgCache, 0);
    }

    /**
     * Averages each list with integer division; for example, bitrates 800, 1000 and 1201 give 3001
     * / 3 = 1000. An empty list leaves its value at 0.
     */
    private void flushDownStats() {
        int bitrate = 0, fps = 0, cache = 0, freeze = 0;
        synchronized (downBitrates) {
            if (downBitrates.size() > 0) {
                int sum = 0;
                for (Integer b : downBitrates) {
                    sum += b;
                }
                bitrate = sum / downBitrates.size();
                downBitrates.clear();
            }

            if (downFps.size() > 0) {
                int sum = 0;
                for (Integer b : downFps) {
                    sum += b;
                }
                fps = sum / downFps.size();
                downFps.clear();
            }

            if (downCacheSizes.size() > 0) {
                int sum = 0;
                for (Integer b : downCacheSizes) {
                    sum += b;
                }
                cache = sum / downCacheSizes.size();
                downCacheSizes.clear();
            }

            if (downFreezes.size() > 0) {
                int sum = 0;
                for (Integer b : downFreezes) {
                    sum += b;
                }
                // Freeze counts are totalled over the interval rather than averaged.
                freeze = sum;
                downFreezes.clear();
            }
        }

        buildFlowReport("down", bitrate, fps, cache, freeze);
    }

    /**
     * Averages the upstream lists the same way as flushDownStats, with no freeze value; the three
     * lists share the upBitrates monitor.
     */
    private void flushUpStats() {
        int bitrate = 0, fps = 0, cache = 0;
        synchronized (upBitrates) {
            if (upBitrates.size() > 0) {
                int sum = 0;
                for (Integer b : upBitrates) {
                    sum += b;
                }
                bitrate = sum / upBitrates.size();
                upBitrates.clear();
            }

            if (upFps.size() > 0) {
                int sum = 0;
                for (Integer b : upFps) {
                    sum += b;
                }
                fps = sum / upFps.size();
                upFps.clear();
            }

            if (upCacheSizes.size() > 0) {
                int sum = 0;
                for (Integer b : upCacheSizes) {
                    sum += b;
                }
                cache = sum / upCacheSizes.size();
                upCacheSizes.clear();
            }
        }

        buildUpReport("up", bitrate, fps, cache);
    }

    private int getSystemCpuRate() {
        return (int) CpuUtils.getCpuUsage();
    }

    private int getAppCpuRate() {
        return (int) cpuUtils.getProcessCpuUsage();
    }

    /**
     * Stamps CPU usage, network type and time onto the caller's own object, then queues it.
     */
    private void addReport(JSONObject jsonObject) {
        try {
            jsonObject.put("systemCpuRate", getSystemCpuRate());
            jsonObject.put("appCpuRate", getAppCpuRate());

            jsonObject.put("network", netTypeUtil.getNetworkType());
            jsonObject.put("reportTime", System.currentTimeMillis());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        KkLog.info(ORIGIN, "addReport: " + jsonObject.toString());
        synchronized (pendingLock) {
            // Once more than 1000 reports are waiting, for example 1001 after repeated failed
            // posts, the queue is replaced by an empty one before this report is added, so the
            // older reports are lost.
            if (pendingReports.length() > MAX_PENDING_REPORTS) {
                //丢弃
                pendingReports = new JSONArray();
            }
            pendingReports.put(jsonObject);
        }
    }

    /**
     * Records one sample per call; the values are averaged into a "down" report on the next stats
     * tick.
     */
    public void addDownStats(int bitrate, int videoFps, int cache, int freeze) {
        KkLog.info(ORIGIN, "addRxReport bitrate:" + bitrate
                + " videoFps:" + videoFps
                + " cache:" + cache
                + " freeze:" + freeze);

        hasDownStats = true;

        synchronized (downBitrates) {
            downBitrates.add(bitrate);
            downFps.add(videoFps);
            downCacheSizes.add(cache);
            downFreezes.add(freeze);
        }
    }

    public void setStreamUrl(String url) {
        streamUrl = url;
    }

    /**
     * Throws IllegalArgumentException for an empty appId or a null context. urlType 0, 1 and 2
     * pick the primary, secondary or plain-HTTP backup endpoint; any other value keeps the
     * previous choice, which is DEFAULT_URL at first.
     */
    public void initialize(int urlType, Context context, String appId, String sdkVersion, String userId, String streamUrl, int width, int height) {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId is null");
        }
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        switch (urlType) {
            case 1:
                selectedUrl = INTRTC_URL;
                break;
            case 0:
                selectedUrl = DEFAULT_URL;
                break;
            case 2:
                selectedUrl = FALLBACK_URL;
                break;
        }
        // Only the first call stores session data and starts the reporter thread; later calls log
        // and return.
        if (!initialized) {
            initialized = true;
        } else {
            KkLog.error(ORIGIN, "Already initialized! Pls check if redundant call init ?");
            return;
        }
        KkLog.debug(ORIGIN, "systemVersion:" + systemVersion + " systemName:" + systemName + " deviceName:" + deviceName + " sdkVersion:" + sdkVersion);
        KkLog.debug(ORIGIN, "init appId:" + appId + " userId:" + userId + " url:" + streamUrl + " width:" + width + " height:" + height);

        this.appId = appId;
        this.sdkVersion = sdkVersion;
        this.userId = userId;
        this.streamUrl = streamUrl;
        this.width = width;
        this.height = height;
        try {
            endpointUrl = new URL(selectedUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        netTypeUtil = new NetTypeUtil(context);
        // The thread starts last, so runReporter sees initialized set and all fields assigned.
        new Thread(this::runReporter).start();
    }

    /**
     * Clears initialized before posting MSG_QUIT, so a reporter thread that has not yet reached
     * its loop skips it. Later reports are still queued, but no send is requested because
     * reportHandler is null.
     */
    public void uninitialize() {
        initialized = false;
        if (reportHandler != null) {
            reportHandler.sendEmptyMessage(MSG_QUIT);
            reportHandler = null;
        }
        KkLog.debug(ORIGIN, "uninit");
    }

    /**
     * Stores serverIP, so later stream events, flow records and elapsed events carry it.
     */
    public void reportEvent(String eventType, String serverIP, int elapsed) {
        this.serverIP = serverIP;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventType", eventType);
            jsonObject.put("serverIP", serverIP);
            jsonObject.put("elapsed", elapsed);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEventReport(jsonObject);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * The serverIP check for "push" and "pull" is case-sensitive, while the codec and stop checks
     * ignore case, so "Push" gets both the codecs and serverIP.
     */
    public void reportStreamEvent(String eventType) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("eventType", eventType);
            if (!TextUtils.isEmpty(serverIP) && !"push".equals(eventType) && !"pull".equals(eventType)) {
                jobj.put("serverIP", serverIP);
            }
            if (eventType.compareToIgnoreCase("push") == 0) {
                jobj.put("vCodec", videoCodec);
                jobj.put("aCodec", audioCodec);
            } else if (eventType.compareToIgnoreCase("pushStop") == 0 ||
                    eventType.compareToIgnoreCase("pullStop") == 0) {
                // Forces an immediate stats flush on stop so the last partial interval is
                // reported; skipped when the reporter thread has no handler.
                Handler handler = reportHandler;
                if (handler != null) {
                    handler.removeMessages(MSG_STATS);
                    handler.sendEmptyMessage(MSG_STATS);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEventReport(jobj);
    }

    /**
     * Works like reportEvent but does not change the stored serverIP; the last known value is
     * added when it is non-empty.
     */
    public void reportElapsedEvent(String eventType, int elapsed) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventType", eventType);
            jsonObject.put("elapsed", elapsed);
            if (!TextUtils.isEmpty(serverIP)) {
                jsonObject.put("serverIP", serverIP);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendEventReport(jsonObject);
    }
}
