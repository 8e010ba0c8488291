/*
 * Requests one page of an anchor's guard list: getGuardListUrl builds the URL from the anchor id
 * and page index, and a RoomParser reads the reply. equals and hashCode extend the superclass
 * versions with both fields, so two requests are equal only when the superclass agrees and the
 * anchor and page both match.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

/**
 * 根据主播userId 获取守护列表 的请求
 */
public class GetUserGuardListReq extends HttpTaskWithErrorToast<RoomParser> {

    private int anchorId;
    private int pageIndex;

    public GetUserGuardListReq(Context context, IHttpCallback<RoomParser> callback, int anchorId, int pageIndex) {
        super(context, callback);
        this.anchorId = anchorId;
        this.pageIndex = pageIndex;
    }

    @Override
    public RoomParser createParser() {
        return new RoomParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getGuardListUrl(anchorId, pageIndex);
    }

    /**
     * The exact class check comes first so the cast below cannot fail. super.equals must also
     * agree before the two ints are compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        GetUserGuardListReq that = (GetUserGuardListReq) o;

        if (anchorId != that.anchorId) return false;
        return pageIndex == that.pageIndex;

    }

    @Override
    public int hashCode() {
        // Starts from the superclass hash and folds in anchorId, then pageIndex, with the
        // multiplier 31. For example, base 1, anchor 5 and page 2 give (31*1+5)*31+2 = 1118.
        int result = super.hashCode();
        result = 31 * result + anchorId;
        result = 31 * result + pageIndex;
        return result;
    }

    @Override
    public int getRequestType() {
        return 20031010;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
