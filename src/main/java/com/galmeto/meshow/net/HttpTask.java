/*
 * A factory builds each task through the chained put and set calls, and whatever thread executes
 * it runs it once. run blocks on the network, reads the whole answer, fills the event from the
 * configured keys and sends it through CallbackManager. The configuring methods are not
 * synchronized, so they all have to finish before run starts. cancel only stops the event from
 * going out; the request itself still completes.
 */
package com.galmeto.meshow.net;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.MessageEvent;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One request to the app's HTTP API, named by its function tag. Its answer goes out as an event of
 * that tag: the answer's "TagCode" as result code (-1 when no answer came), a field of the answer
 * as int value, the request's parameter (or a field of the answer) as string, and what the task's reader makes of the answer
 * as object.
 */
public class HttpTask implements Runnable {

    /** Makes the event's object from an answer. */
    public interface Reader {
        Object read(JSONObject answer);
    }

    private final int funcTag;
    /**
     * Holds only the caller's own keys; buildUrl adds the fixed ones to a copy, so a run never
     * changes params.
     */
    private final JSONObject params = new JSONObject();
    private final String param;
    private Reader reader;
    private String intKey;
    private int intFallback;
    private String stringKey;
    private String secondStringKey;
    private volatile boolean cancelled;

    public HttpTask(int funcTag, String param) {
        this.funcTag = funcTag;
        this.param = param;
    }

    public HttpTask put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public HttpTask setReader(Reader reader) {
        this.reader = reader;
        return this;
    }

    /** The answer's field read as the event's int value, and its value when absent. */
    public HttpTask setIntKey(String key, int fallback) {
        intKey = key;
        intFallback = fallback;
        return this;
    }

    /** The answer's field read as the event's string, in place of the request's parameter. */
    public HttpTask setStringKey(String key) {
        stringKey = key;
        return this;
    }

    /** The answer's field read as the event's second string. */
    public HttpTask setSecondStringKey(String key) {
        secondStringKey = key;
        return this;
    }

    public int getFuncTag() {
        return funcTag;
    }

    public void cancel() {
        cancelled = true;
    }

    String buildUrl() throws Exception {
        // Copying through toString leaves params untouched. The common keys are put after the
        // caller's, so a caller key of the same name is overwritten.
        JSONObject query = new JSONObject(params.toString());
        query.put("FuncTag", funcTag);
        query.put("platform", 2);
        query.put("softVersion", ReleaseConfig.appId);
        query.put("appId", ReleaseConfig.channelId);
        CommonSetting setting = CommonSetting.getInstance();
        // userId and token go out only when a token is held, so requests made before login are
        // sent without them.
        if (setting.getToken() != null) {
            query.put("userId", setting.getUserId());
            query.put("token", setting.getToken());
        }
        // The whole query is one URL-encoded JSON text appended to the server address, not
        // separate key=value pairs.
        return MeshowServerConfig.getHttpServerUrl() + URLEncoder.encode(query.toString(), "UTF-8");
    }

    @Override
    public void run() {
        int rc = -1;
        // Defaults stand in whenever no answer is read: the int starts at the fallback and the
        // string at the request's parameter, so a failed request still carries them.
        int intValue = intFallback;
        String text = param;
        String secondText = null;
        Object result = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(buildUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // read gives -1 at the end of the stream, which stops the loop.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                JSONObject answer = new JSONObject(out.toString("UTF-8"));
                // An answer without TagCode is reported like a failure, as -1.
                rc = answer.optInt("TagCode", -1);
                if (intKey != null) {
                    intValue = answer.optInt(intKey, intFallback);
                }
                if (stringKey != null) {
                    // With a string key set, a missing field gives null, which replaces the
                    // request's parameter rather than keeping it.
                    text = answer.optString(stringKey, null);
                }
                if (secondStringKey != null) {
                    secondText = answer.optString(secondStringKey, null);
                }
                // With no reader, the whole JSONObject becomes the event's object. If the reader
                // throws, rc and the keyed values already read stay, but the object is null.
                result = reader != null ? reader.read(answer) : answer;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // A cancelled task sends nothing, even though its request was made and its reader, with
        // any side effects, has already run.
        if (!cancelled) {
            CallbackManager.getInstance().send(new MessageEvent(funcTag, rc, intValue, text, secondText, result));
        }
    }
}
