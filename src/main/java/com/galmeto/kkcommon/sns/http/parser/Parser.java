/*
 * Base for response parsers. execute reads the numeric code and the message from the JSON text,
 * then calls the subclass parse unless the code is below -1. Subclasses usually store their
 * JSONObject in json so that the protected getters read from it. A separately set expected code
 * lets callers route the parser to callbacks whose keys (strings, ints or longs) match it.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.basic.util.KKCollection;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class of HTTP request server response parser
 * <p/>
 */
public abstract class Parser {
    /**
     * some service parser needs message, store it
     */
    public String message = "";

    /**
     * Starts empty, so the no-argument getters return "", 0 or false until a subclass assigns the
     * parsed object.
     */
    protected JSONObject json = new JSONObject();
    private long resultCode;
    private int expectedCode;

    HashMap<String, Object> extras;

    protected Parser() {
    }

    /**
     * get tag code
     *
     * @param response server response data
     * @return tag code in the response data, return -1 if no tag code exits.
     */
    public static long parseCode(String response) {
        // Keys are tried in the order TagCode, tagCode, ErrTag, code; for example {"code":"200"}
        // gives 200. When none of them is present, a name containing Timeout gives -3. Anything
        // else, including text that is not JSON or a non-numeric tag, leaves -1.
        long tagCode = -1;
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("TagCode")) {
                String tag = json.getString("TagCode");
                if (tag != null) {
                    tagCode = Long.parseLong(tag);
                }
            } else if (json.has("tagCode")) {
                String tag = json.getString("tagCode");
                if (tag != null) {
                    tagCode = Long.parseLong(tag);
                }
            } else if (json.has("ErrTag")) {
                String tag = json.getString("ErrTag");
                if (tag != null) {
                    tagCode = Long.parseLong(tag);
                }
            } else if (json.has("code")) {
                String tag = json.getString("code");
                if (tag != null) {
                    tagCode = Long.parseLong(tag);
                }
            } else {
                String tag = json.optString("name", "");
                if (tag.contains("Timeout")) {
                    tagCode = -3;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tagCode;
    }

    public void putExtra(String key, Object object) {
        if (extras == null) {
            extras = new HashMap<String, Object>();
        }
        this.extras.put(key, object);
    }

    public Object getExtra(String key) {
        // extras is created only by putExtra, so at least one putExtra must come before this call.
        return extras.get(key);
    }

    protected String getString(String json) {
        return this.json.optString(json);
    }

    protected int getInt2(String json) {
        return this.json.optInt(json);
    }

    protected long getLong2(String json) {
        return this.json.optLong(json);
    }

    protected boolean getBoolean(String json) {
        return this.json.optBoolean(json);
    }


    protected int getIntOr(String json, int defaultValue) {
        return this.json.optInt(json, defaultValue);
    }

    /**
     * Parse the result code and the message, then the content if the code is not below -1.
     *
     * @return the result code, or the code returned by {@link #parse(String)}
     */

    public long execute(String response) {
        // The code is stored first because subclasses such as ObjectValueParser read it back
        // through getResultCode inside parse.
        resultCode = this.parseTagCode(response);
        //parse message
        parseMessage(response);
        // If code is invalid, no need to parse content.
        if (resultCode >= -1) {
            return this.parse(response);
        } else {
            return resultCode;
        }

    }

    private void parseMessage(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            message = jsonObject.optString("TagMsg");
            // TagMsg is read first, and message overrides it when present. If the text is not
            // JSON, message keeps its earlier value.
            message = jsonObject.optString("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected long parseTagCode(String response) {
        return parseCode(response);
    }

    public long getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public abstract long parse(String response);


    protected String getStringFrom(JSONObject object, String json) {
        return object.optString(json);
    }

    /**
     * get int value
     *
     * @return    value of the json.
     */
    protected int getIntFrom(JSONObject object, String json) {
        return object.optInt(json);
    }

    protected long getLongFrom(JSONObject object, String json) {
        return object.optLong(json);
    }

    protected boolean getBooleanFrom(JSONObject object, String json) {
        return object.optBoolean(json);
    }



    /**
     * Returns this so that calls can be chained, each one running its callback only when its key
     * matches the expected code.
     */
    public <P extends Parser> Parser callIfMatch(Object o, Callback1<P> callback) {
        if (matchesCode(o)) {
            callback.accept((P) this);
        }
        return this;
    }

    /**
     * Each TypeCallback fires once per matching arg, so two matching args in one callback run it
     * twice.
     */
    public <P extends Parser> void dispatchCallbacks(TypeCallback<P>... callbacks) {
        KKCollection.forEach(callbacks, this::dispatchCallback);
    }


    private void dispatchCallback(TypeCallback type) {
        KKCollection.forEach(type.args, o -> invokeIfMatch(type, o));
    }

    private void invokeIfMatch(TypeCallback callback, Object o) {
        if (matchesCode(o)) {
            callback.callback.accept(this);
        }
    }

    public boolean matchesCode(Object o) {
        try {
            // A string key is compared, through HttpRequestBuilder.negativeHash, against the low
            // 16 bits of the negated expected code; for expectedCode 5, -5 & 0xffff is 65531. A
            // number key must equal the expected code. Any other type, or a thrown exception,
            // gives false.
            if (o instanceof String)
                return -HttpRequestBuilder.negativeHash((String) o) == (-getExpectedCode() & 0xffff);
            else if (o instanceof Long)
                return getExpectedCode() == (Long) o;
            else if (o instanceof Integer)
                return getExpectedCode() == (Integer) o;
        } catch (Exception e) {
        }
        return false;
    }

    public void callIfAppMsg(Object o, Callback1<AppMsgParser> callbacks) {
        if (matchesCode(o) && this instanceof AppMsgParser) {
            callbacks.accept((AppMsgParser) this);
        }
    }

    public void setExpectedCode(int expectedCode) {
        this.expectedCode = expectedCode;
    }

    public int getExpectedCode() {
        return expectedCode;
    }

    /**
     * Success means the code stored by execute or setResultCode is exactly 0.
     */
    public boolean isSuccess() {
        return getResultCode() == 0;
    }

    public void setResultCode(long resultCode) {
        this.resultCode = resultCode;
    }

    public static class TypeCallback<P extends Parser> {
        Object[] args;
        Callback1<P> callback;

        private TypeCallback() {
        }

        /**
         * The args become the keys that dispatchCallbacks tests with matchesCode.
         */
        public static <P extends Parser> TypeCallback create(Callback1<P> callback, Object... args) {
            TypeCallback<P> typeCallback = new TypeCallback<>();
            typeCallback.args = args;
            typeCallback.callback = callback;
            return typeCallback;
        }
    }


}
