/*
 * Requests one page of hot rising rooms from the HTTP_SERVER_SG base under the path
 * "/hall/hot/rise/room/list" and reads the reply with a new HotRiseRoomParser. The caller gives
 * the page index, the page size and an optional string of room ids to exclude, and all three are
 * kept in fields annotated with HttpParam.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.HotRiseRoomParser;

public class RoomHotRiseDataReq extends HttpTaskV2ErrorToast<HotRiseRoomParser> {

    @HttpParam
    private String excludeRoomIds;

    @HttpParam
    private int pageIndex;

    @HttpParam
    private int pageSize;

    public RoomHotRiseDataReq(Context context, int pageIndex, int pageSize, String excludeRoomIds, IHttpCallback<HotRiseRoomParser> iHttpCallback) {
        super(context, iHttpCallback);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        // An empty or null excludeRoomIds leaves the field at its default of null, so "" and null
        // end up alike; any non-empty value, such as "12,34", is stored unchanged.
        if(!TextUtils.isEmpty(excludeRoomIds)) {
            this.excludeRoomIds = excludeRoomIds;
        }
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/hall/hot/rise/room/list";
    }

    @Override
    public HotRiseRoomParser createParser() {
        return new HotRiseRoomParser();
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
