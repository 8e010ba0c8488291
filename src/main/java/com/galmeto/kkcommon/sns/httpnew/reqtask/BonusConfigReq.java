/*
 * Fetches the red envelope configuration for a room from the new HTTP server and parses the reply
 * into a BonusConfigBean.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.struct.BonusConfigBean;

/**
 * 获取红包配置
 */
public class BonusConfigReq extends HttpTaskV2ErrorToast<ObjectValueParser<BonusConfigBean>> {

    /**
     * This is a boxed Long, so the no-argument constructor leaves it null rather than 0, unlike
     * the long passed to the other constructor.
     */
    @HttpParam
    private Long roomId;

    public BonusConfigReq() {
    }

    public BonusConfigReq(long roomId) {
        // The primitive argument is autoboxed into the Long field.
        this.roomId = roomId;
    }

    @Override
    public ObjectValueParser<BonusConfigBean> createParser() {
        return new ObjectValueParser<BonusConfigBean>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/redEnvelopNew/getRedEnvelopersConfigModel";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
