/*
 * Requests a red-envelope configuration for a room and a red type from the newer server, as a V2
 * error-toast task. The @HttpParam fields hold the values, getServerUrl picks the host and
 * getOverrideDesc gives the path. RedPacketConfigParser handles the reply.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RedPacketConfigParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class GetActorEvelopeCoffersExReq extends HttpTaskV2ErrorToast<RedPacketConfigParser> {

    /**
     * Boxed types, so an unset value is null rather than 0; equals checks roomId for null before
     * comparing.
     */
    @HttpParam
    private Long roomId;

    @HttpParam
    private Integer redType;

    @Override
    public RedPacketConfigParser createParser() {
        return new RedPacketConfigParser();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!super.equals(o)) return false;
        if (getClass() != o.getClass()) return false;

        GetActorEvelopeCoffersExReq that = (GetActorEvelopeCoffersExReq) o;

        // redType is compared only when roomId is non-null, so with both roomIds null the tasks
        // match whatever their redType.
        if (roomId == null) {
            if (that.roomId != null) return false;
        } else {
            if (!roomId.equals(that.roomId)) return false;
            if (!redType.equals(that.redType)) return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Only roomId joins the base hash, with null counted as 0. Tasks that equals treats as
        // equal therefore share a hash.
        result = 31 * result + (roomId == null ? 0 : roomId.hashCode());

        return result;
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/redEnvelop/getRedEnvelopersConfigModelByRedType";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
