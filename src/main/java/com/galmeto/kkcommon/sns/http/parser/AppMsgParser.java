/*
 * Carries an app message built through setters rather than from JSON. parse ignores its input and
 * returns 0, while the message, timestamp, code, flag and extra object are set and read directly.
 */
package com.galmeto.kkcommon.sns.http.parser;

public class AppMsgParser extends Parser {

    private String message2;
    private long timestamp;
    private int code;
    private boolean flag;
    private Object extra;


    @Override
    public long parse(String jsonString) {
        return 0;
    }

    /**
     * The message is kept in message2 and read back with getMessage2.
     */
    public void setMessage(String message) {
        this.message2 = message;
    }

    public String getMessage2() {
        return message2;
    }

    /**
     * Goes to the inherited putExtra, which cannot reach the private extra field, so getExtra does
     * not return values added here.
     */
    public void putExtra2(String key, Object value) {
        putExtra(key, value);
    }

    public Object getExtra() {
        return extra;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
