/*
 * Sends hornContent to the URL built by HtmlRequestFormer.getTicketBatchUrl and reads the reply
 * with VolumeParser. equals and hashCode both add hornContent on top of the base class result, so
 * two requests match only when the base agrees and their texts are equal.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.VolumeParser;

public class GetHornVolumeNumReq extends HttpTaskWithErrorToast {
    private String hornContent;

    public GetHornVolumeNumReq() {
    }

    public GetHornVolumeNumReq(String hornContent) {
        this.hornContent = hornContent;
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getTicketBatchUrl(hornContent);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        GetHornVolumeNumReq that = (GetHornVolumeNumReq) o;

        // Null-safe comparison: two null texts count as equal, while null against any text does
        // not.
        return hornContent != null ? hornContent.equals(that.hornContent) : that.hornContent == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null text adds 0, so with a base hash of 7 the result is 31 * 7 = 217.
        result = 31 * result + (hornContent != null ? hornContent.hashCode() : 0);
        return result;
    }

    @Override
    public Parser createParser() {
        return new VolumeParser();
    }

    @Override
    public int getRequestType() {
        return 10006060;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
