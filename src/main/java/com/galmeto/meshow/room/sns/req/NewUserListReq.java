/*
 * Pages through a room's new-user list on the SG server. roomId, pageIndex and pageSize are sent
 * as parameters, and NewUserRoomMemListParser reads the reply. Request flags and error codes are
 * not overridden, so they come from HttpTaskV2ErrorToast.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.sns.httpparser.NewUserRoomMemListParser;

/**
 * 查询房间新用户列表
 */
public class NewUserListReq extends HttpTaskV2ErrorToast<NewUserRoomMemListParser> {

    /**
     * 房间号
     */
    @HttpParam
    private long roomId;

    /**
     * 页数
     */
    @HttpParam
    private int pageIndex;

    /**
     * 页面容量
     */
    @HttpParam
    private int pageSize;


    @Override
    public NewUserRoomMemListParser createParser() {
        return new NewUserRoomMemListParser();
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/roomApi/user/roomNewUserList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
