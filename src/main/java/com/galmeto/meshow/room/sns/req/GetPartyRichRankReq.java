/*
 * Requests the party rich ranking from the new HTTP server with the same three parameters and
 * equality rules as the party rank list request, and parses the reply with a RoomParser.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;

public class GetPartyRichRankReq extends HttpTaskV2<RoomParser> {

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

        GetPartyRichRankReq that = (GetPartyRichRankReq) o;

        // Equality rests on slotType plus the base class comparison, and count and audit are left
        // out.
        return slotType == that.slotType;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // For example, a base hash of 0 and slotType 3 yields 31 * 0 + 3 = 3.
        result = 31 * result + slotType;
        return result;
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/rankingstats/getPartyRichList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
