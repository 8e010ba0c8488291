/*
 * Immutable event value that EventBus carries to its listeners. Several getters are aliases:
 * getRc, getResult and getResultCode return rc; getIntParam, getArg and getStatus return intParam;
 * getData and getObject return data.
 */
package com.galmeto.kkcommon.event;

/**
 * An event posted through EventBus: its type, a result code (0 is success), an int value, two
 * strings and an object.
 */
public class AppEvent {

    /**
     * Every listener receives every event and filters on this kind.
     */
    private final int type;
    private final int rc;
    private final int intParam;
    private final String content;
    private final String secondContent;
    private final Object data;

    public AppEvent(int type, int rc, int intParam, String content, String secondContent, Object data) {
        this.type = type;
        this.rc = rc;
        this.intParam = intParam;
        this.content = content;
        this.secondContent = secondContent;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getRc() {
        return rc;
    }

    public int getResult() {
        return rc;
    }

    public int getResultCode() {
        return rc;
    }

    public int getIntParam() {
        return intParam;
    }

    public int getArg() {
        return intParam;
    }

    public int getStatus() {
        return intParam;
    }

    public String getContent() {
        return content;
    }

    public Object getData() {
        return data;
    }

    public Object getObject() {
        return data;
    }
}
