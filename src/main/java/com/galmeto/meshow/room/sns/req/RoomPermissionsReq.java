/*
 * Fetches a list of RoomPermissionInfo for roomId from "/roomApi/room/roomAuthority" on the
 * HTTP_SERVER_SG host. Request flags, HTTP method and the debug flag are not overridden, so they
 * come from HttpTaskV2ErrorToast.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.DataListParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.RoomPermissionInfo;

public class RoomPermissionsReq extends HttpTaskV2ErrorToast<DataListParser<RoomPermissionInfo>> {
    @HttpParam
    private long roomId;

    @Override
    public DataListParser<RoomPermissionInfo> createParser() {
        // The empty braces make an anonymous subclass, which records RoomPermissionInfo as its
        // superclass's type argument, where it stays readable at runtime.
        return new DataListParser<RoomPermissionInfo>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/roomApi/room/roomAuthority";
    }
}
