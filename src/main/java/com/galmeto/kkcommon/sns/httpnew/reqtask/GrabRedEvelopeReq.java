/*
 * Posts a grab attempt for one red envelope to /redEnvelopNew/grabRedEnvelope on HTTP_SERVER_NEW,
 * with GrabRedPacketParser reading the reply. It asks for POST and a signature, and returns the
 * raw value 144 as its request flags. Equality and hashing use the base state plus roomId and
 * sendId; secretKey plays no part in either.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.GrabRedPacketParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 * 抢红包接口
 */
public class GrabRedEvelopeReq extends HttpTaskV2ErrorToast<GrabRedPacketParser> {

    /**
     * sendId, roomId and secretKey are posted as parameters; they are set through the constructor.
     */
    @HttpParam
    private String sendId;
    @HttpParam
    private long roomId;
    @HttpParam
    private String secretKey;

    public GrabRedEvelopeReq() {
    }

    public GrabRedEvelopeReq(String sendId, long roomId, String secretKey) {
        this.sendId = sendId;
        this.roomId = roomId;
        this.secretKey = secretKey;
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public GrabRedPacketParser createParser() {
        return new GrabRedPacketParser();
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!super.equals(o))
            return false;
        if (getClass() != o.getClass())
            return false;
        GrabRedEvelopeReq other = (GrabRedEvelopeReq) o;
        if (roomId != other.roomId)
            return false;
        // Null-safe sendId check: two null sendIds match, and a null sendId never matches a
        // non-null one.
        if (sendId == null) {
            if (other.sendId != null)
                return false;
        } else if (!sendId.equals(other.sendId))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Folds the 64-bit roomId into an int by XORing its high and low halves, so roomId 1 gives
        // 1 ^ 0 = 1. Each field is then mixed in with the usual multiplier 31.
        result = prime * result + (int) (roomId ^ (roomId >>> 32));
        result = prime * result + ((sendId == null) ? 0 : sendId.hashCode());
        return result;
    }

    @Override
    public int getRequestFlags() {
        return 144;
    }


    @Override
    public boolean needSignature() {
        return true;
    }

    @Override
    protected String getOverrideDesc() {
        return "/redEnvelopNew/grabRedEnvelope";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

}
