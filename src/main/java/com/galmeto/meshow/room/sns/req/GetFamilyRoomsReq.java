/*
 * Fetches one page of a family's rooms, parsed with RoomParser. The URL comes from
 * HtmlRequestFormer.getFamilyMembersUrl using the family id, page index and page size. The fields
 * this class adds are final and set once in the constructor, so its part of equals and hashCode
 * cannot change after the task is built.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class GetFamilyRoomsReq extends HttpTaskWithErrorToast<RoomParser> {

    private final int familyId;
    private final int pageIndex;
    private final int countPerPage;

    public GetFamilyRoomsReq(Context context, int familyId, int pageIndex, int countPerPage,
                             IHttpCallback<RoomParser> callback) {
        super(context, callback);
        this.familyId = familyId;
        this.pageIndex = pageIndex;
        this.countPerPage = countPerPage;
    }

    @Override
    public RoomParser createParser() {
        return new RoomParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getFamilyMembersUrl(familyId, pageIndex, countPerPage);
    }

    @Override
    public int getRequestType() {
        return 10008004;
    }

    /**
     * Checks the class, then the base state, then family, page and page size, and returns false at
     * the first mismatch.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        GetFamilyRoomsReq that = (GetFamilyRoomsReq) o;
        if (familyId != that.familyId) return false;
        if (pageIndex != that.pageIndex) return false;
        return countPerPage == that.countPerPage;
    }

    /**
     * Uses the usual 31-multiplier fold, in which int overflow simply wraps. For example, a base
     * hash of 1 with values 2, 3 and 4 gives ((1*31+2)*31+3)*31+4 = 31810.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + familyId;
        result = 31 * result + pageIndex;
        result = 31 * result + countPerPage;
        return result;
    }
}
