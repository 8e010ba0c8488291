/*
 * Requests the state of every packet within one red envelope, identified by redId, from
 * /redEnvelopNew/getRedEnvelopersInfo on the HTTP_SERVER_NEW host. The reply is parsed into
 * BonusInfoBean, and equality and hashing include redId.
 */
package com.galmeto.meshow.room.sns.req;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.BonusInfoBean;

/**
 * 获取一个红包中所有红包的状态(是否都被抢完)
 */
public class GetBonusInfoReq extends HttpTaskV2ErrorToast<ObjectValueParser<BonusInfoBean>> {

    @HttpParam
    String redId;

    @Override
    public ObjectValueParser<BonusInfoBean> createParser() {
        return new ObjectValueParser<BonusInfoBean>() {
        };
    }

    /**
     * A request equals another instance only when the base class agrees, this redId is non-empty
     * and the two redIds match. TextUtils.isEmpty treats null and "" alike, so either value makes
     * a request unequal to any other instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        if (TextUtils.isEmpty(redId)) {
            return false;
        }
        GetBonusInfoReq infoReq = (GetBonusInfoReq) o;
        return redId.equals(infoReq.redId);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // redId.hashCode is called directly, so redId must be set before the request is hashed.
        result = 31 * result + redId.hashCode();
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
        return "/redEnvelopNew/getRedEnvelopersInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
