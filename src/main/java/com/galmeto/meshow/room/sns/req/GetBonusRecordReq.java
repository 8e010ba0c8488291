/*
 * Fetches the red-envelope list for one room from /redEnvelopNew/getRoomRedEnvelopersList on the
 * HTTP_SERVER_NEW host and parses the reply into BonusRecordBean.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.BonusRecordBean;

public class GetBonusRecordReq extends HttpTaskV2ErrorToast<ObjectValueParser<BonusRecordBean>> {

    @HttpParam
    private long roomId;

    /**
     * Returns this, so the room id can be set in a chained call right after construction.
     */
    public GetBonusRecordReq setRoomId(long roomId) {
        this.roomId = roomId;
        return this;
    }

    @Override
    public ObjectValueParser<BonusRecordBean> createParser() {
        // The anonymous subclass keeps BonusRecordBean available as the parser's generic type
        // argument.
        return new ObjectValueParser<BonusRecordBean>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/redEnvelopNew/getRoomRedEnvelopersList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
