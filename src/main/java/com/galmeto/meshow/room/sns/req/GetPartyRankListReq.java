/*
 * Requests the party ranking list from the new HTTP server, sending slot type, count and audit,
 * and parses the reply with a RoomParser. Request flags are left to the base class.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;

public class GetPartyRankListReq extends HttpTaskV2<RoomParser> {

    @HttpParam
    private int slotType;

    @HttpParam
    private int count;

    @HttpParam
    private int audit;

    @Override
    public RoomParser createParser() {
        return new RoomParser();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        GetPartyRankListReq that = (GetPartyRankListReq) o;

        // Only slotType is compared here, after the base class check, so count and audit affect
        // neither equality nor the hash below.
        return slotType == that.slotType;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // With a base hash of 7 and slotType 2 this gives 31 * 7 + 2 = 219.
        result = 31 * result + slotType;
        return result;
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/rankingstats/getPartyList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
