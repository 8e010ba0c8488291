/*
 * Builds a chat-send URL from room id, message text and type through HtmlRequestFormer, and parses
 * the reply with a HornParser. Unlike the HttpTaskV2 requests, it extends HttpTaskWithErrorToast,
 * overrides buildUrl directly and reports a request type. equals and hashCode cover all three
 * fields, so two requests with equal values compare equal.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.HornParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class SpeakToTotalStationReq extends HttpTaskWithErrorToast {
    
    private String content;
    private long roomId;
    private int type;

    public SpeakToTotalStationReq() {
        
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getChatSendUrl(roomId, content, type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares with getClass rather than instanceof, so an instance of a subclass never equals
        // an instance of this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        SpeakToTotalStationReq that = (SpeakToTotalStationReq) o;
        if (type != that.type) return false;
        if (roomId != that.roomId) return false;
        // Null-safe comparison: two null contents count as equal.
        return content != null ? content.equals(that.content) : that.content == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The cast keeps only the low 32 bits, so roomId 5000000000 hashes like 705032704; equals
        // still tells those two apart.
        result = 31 * result + (int) roomId;
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + type;
        return result;
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Four codes: 0 and three eight-digit codes.
        return new long[] {
                0L,
                20020002L,
                20030001L,
                20030002L
        };
    }

    @Override
    public Parser createParser() {
        return new HornParser();
    }

    @Override
    public int getRequestType() {
        return 20000002;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
