/*
 * Requests one page of a city's room list. The URL comes from HtmlRequestFormer built from city,
 * start, num and cdnState, and NearByParser is given num. equals and hashCode extend the parent's
 * with all four fields, so two requests are equal only when the parent agrees and every field
 * matches.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.NearByParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.struct.ColumnItem;

public class ColumnCityReq extends HttpTask<NearByParser> {

    private int start;
    private int num;
    private ColumnItem.cdnState cdnState;
    /**
     * Package-private, unlike the other fields, so code in this package can change it. Changing it
     * while the request sits in a hash-based collection would change its hash code.
     */
    String city;

    public ColumnCityReq(IHttpCallback<NearByParser> callback, String city, ColumnItem.cdnState cdnState, int start, int num) {
        super(callback);
        this.cdnState = cdnState;
        this.start = start;
        this.num = num;
        this.city = city;
    }

    @Override
    public NearByParser createParser() {
        // num reaches both the parser and the URL, so the two work with the same count.
        return new NearByParser(num);
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getCityRoomListUrl(city, start, num, cdnState);
    }

    /**
     * city is part of equals and hashCode, so two requests that differ only by city count as
     * different.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ColumnCityReq that = (ColumnCityReq) o;

        if (start != that.start) return false;
        if (num != that.num) return false;
        if (cdnState != that.cdnState) return false;
        // This comparison is null-safe: two null cities match, but a null city and a non-null city
        // do not.
        return city != null ? city.equals(that.city) : that.city == null;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as 31 * result + value. For example, with parent hash h, start 0
        // and num 20, the result is 31 * (31 * h + 0) + 20 before cdnState and city are added.
        int result = super.hashCode();
        result = 31 * result + start;
        result = 31 * result + num;
        result = 31 * result + (cdnState != null ? cdnState.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        return result;
    }

    @Override
    public int getRequestType() {
        return 20010302;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
