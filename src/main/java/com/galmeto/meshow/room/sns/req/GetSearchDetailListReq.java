/*
 * Request task for a page of search results, read by a RoomParser and sent to
 * /hall/search/searchHomeRoomInfo on the HTTP_SERVER_NEW host. The search key, page number, page
 * size and guest id are @HttpParam fields. The constructor fills all of them except the page size,
 * which starts at 20.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class GetSearchDetailListReq extends HttpTaskV2<RoomParser> {

    /**
     * This value is sent under the key fuzzyString rather than the field name.
     */
    @HttpParam(key = "fuzzyString")
    private String searchKey;
    @HttpParam
    private int pageNum;
    @HttpParam
    private int pageCount = 20;
    @HttpParam
    private long guestId;

    public GetSearchDetailListReq(Context context, IHttpCallback<RoomParser> callback, String searchKey, int pageNum) {
        super(context, callback);
        this.searchKey = searchKey;
        this.pageNum = pageNum;
        // Only a visitor sends its user id as guestId. For any other user it stays 0.
        if (CommonSetting.getInstance().isVisitor())
            this.guestId = CommonSetting.getInstance().getUserId();
    }

    @Override
    public RoomParser createParser() {
        return new RoomParser();
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 16;
    }

    @Override
    protected String getOverrideDesc() {
        return "/hall/search/searchHomeRoomInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
