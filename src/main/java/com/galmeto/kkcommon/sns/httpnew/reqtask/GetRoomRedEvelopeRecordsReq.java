/*
 * Requests a room's red-envelope record list from the new HTTP server, sending roomId as a
 * parameter, and parses the reply with RedPacketDetailParser. Equality and hashing add roomId to
 * the base class's own.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RedPacketDetailParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class GetRoomRedEvelopeRecordsReq extends HttpTaskV2ErrorToast<RedPacketDetailParser> {

    /**
     * roomId is sent as a parameter and is also the field that equality compares. The constructor
     * taking a room id sets it.
     */
    @HttpParam
    private long roomId;

    /**
     * Leaves roomId at 0, and that value is then sent and compared.
     */
    public GetRoomRedEvelopeRecordsReq() {
    }

    public GetRoomRedEvelopeRecordsReq(long roomId) {
        this.roomId = roomId;
    }

    @Override
    public RedPacketDetailParser createParser() {
        return new RedPacketDetailParser();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!super.equals(o)) return false;
        if (getClass() != o.getClass()) return false;
        GetRoomRedEvelopeRecordsReq that = (GetRoomRedEvelopeRecordsReq) o;
        return roomId == that.roomId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit roomId into an int by xoring its high half into its low half, so
        // 0x100000002 xor 1 truncates to 3. That value is then combined with the base hash times
        // 31.
        return super.hashCode() * 31 + (int)(roomId ^ (roomId >>> 32));
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/redEnvelop/getRoomRedEnvelopersList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
