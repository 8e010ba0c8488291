/*
 * Holds one analytics event and, in toString, writes it as the pipe-separated, semicolon-ended
 * line that StatService uploads and stores. The line mixes the event's own fields with the page,
 * channel and platform read from the StatService singleton, so those three reflect its state when
 * toString runs, not when the event was made.
 */
package com.galmeto.statistics;

import android.text.TextUtils;

import com.galmeto.kkbasiclib.callbacks.Callback1;

public class Statistics {
    private long userId;
    private String sessionId, page, time, param, extra, action, remark;
    private int version, sequence;

    /**
     * Both null and empty give "", so no field prints as "null".
     */
    private String nullToEmpty(String string) {
        return TextUtils.isEmpty(string) ? "" : string;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }


    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        // Field order: userId, service page, sessionId, version, event page, an empty field from
        // the double pipe, action, remark, time, channel, param, extra, platform, sequence.
        StringBuilder builder = new StringBuilder();
        builder.append(userId).append("|")
                .append(StatService.getInstance().getPage()).append("|")
                .append(nullToEmpty(sessionId)).append('|')
                .append(version).append("|")
                .append(nullToEmpty(page)).append("||")
                .append(nullToEmpty(action)).append("|")
                .append(nullToEmpty(remark)).append('|')
                .append(nullToEmpty(time)).append('|')
                .append(StatService.getInstance().getChannel()).append("|")
                .append(nullToEmpty(param)).append('|')
                .append(nullToEmpty(extra)).append('|')
                .append(StatService.getInstance().getPlatform())
                .append("|")
                .append(sequence);

        // Rule.formatter, when set, may edit the builder before the closing ";" that ends each
        // record.
        Callback1<StringBuilder> formatter = Rule.formatter;
        if (formatter != null) {
            formatter.accept(builder);
        }
        builder.append(";");
        return builder.toString();
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPage() {
        return page;
    }

    public String getAction() {
        return action;
    }

    public String getRemark() {
        return remark;
    }


    public void setAction(String action) {
        this.action = action;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
