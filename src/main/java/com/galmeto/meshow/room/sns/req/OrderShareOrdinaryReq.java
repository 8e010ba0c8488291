/*
 * Request for the order page's ordinary-share data, reading an OrderShareBean from
 * getDetailSecondBind on the HTTP_SERVER_NEW host. The request sends dataType, num and start as
 * HttpParam fields. Its equals and hashCode compare these three fields on top of the base class's
 * own equality, so two instances count as equal only when all three match and the base agrees.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.OrderShareBean;

/**
 * 订单页普通分享
 */

public class OrderShareOrdinaryReq extends HttpTaskV2ErrorToast<ObjectValueParser<OrderShareBean>> {

    @HttpParam
    private int dataType;
    @HttpParam
    private int num;
    @HttpParam
    private int start;

    @Override
    public ObjectValueParser<OrderShareBean> createParser() {
        return new ObjectValueParser<OrderShareBean>() {
        };
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/liveShopPlay/getDetailSecondBind";
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 16;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof test alone would let subclass instances pass, but it rejects
        // OrderShareSpecialReq even when that request has identical fields.
        if (!(o instanceof OrderShareOrdinaryReq)) return false;
        // The base's equals must succeed before the three parameters are compared.
        if (!super.equals(o)) return false;

        OrderShareOrdinaryReq that = (OrderShareOrdinaryReq) o;

        if (dataType != that.dataType) return false;
        if (num != that.num) return false;
        return start == that.start;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal requests get equal hashes.
        int result = super.hashCode();
        // Each field is folded in with the 31 multiplier. For example, a base hash of 0 with
        // dataType 1, num 2 and start 3 gives ((0*31+1)*31+2)*31+3 = 1026.
        result = 31 * result + dataType;
        result = 31 * result + num;
        result = 31 * result + start;
        return result;
    }
}
