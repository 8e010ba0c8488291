/*
 * Fetches push addresses for a room: buildUrl passes roomId, pushType, lineId and sign to
 * HttpRequestFormer.buildCdnUrl, and GetRoomPushUrlParser reads the reply. equals and hashCode
 * cover the same fields, so requests that are equal also hash alike.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.GetRoomPushUrlParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

import java.util.Objects;

public class RoomPushUrlReq extends HttpTaskWithErrorToast<GetRoomPushUrlParser> {

    private long roomId;
    private int pushType;
    private int lineId;
    private String sign;
    private long timestamp;

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildCdnUrl(roomId, pushType, lineId, sign);
    }

    @Override
    public GetRoomPushUrlParser createParser() {
        return new GetRoomPushUrlParser();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // timestamp is compared even though the URL does not use it, so two requests with the same
        // room, type, line and sign but timestamps 1000 and 1001 are not equal.
        return super.equals(o)
                && roomId == ((RoomPushUrlReq) o).roomId
                && pushType == ((RoomPushUrlReq) o).pushType
                && lineId == ((RoomPushUrlReq) o).lineId
                && timestamp == ((RoomPushUrlReq) o).timestamp
                && Objects.equals(sign, ((RoomPushUrlReq) o).sign);
    }

    @Override
    public boolean isRunImmediate() {
        return true;
    }

    @Override
    public int getRequestType() {
        return 60001004;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }


    @Override
    public int hashCode() {
        // Mixes the base hash with every field that equals compares, which keeps the two methods
        // consistent.
        return Objects.hash(super.hashCode(), roomId, pushType, lineId, sign, timestamp);
    }
}
