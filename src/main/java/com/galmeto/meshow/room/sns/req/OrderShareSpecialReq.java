/*
 * Request for the order page's binding-relation data, reading an OrderShareBean from
 * getDetailDirectBind on the HTTP_SERVER_NEW host. The request sends dataType, num and start as
 * HttpParam fields. Its equals and hashCode build on the base class's equality and hash and add
 * these three fields, so it matches OrderShareOrdinaryReq in shape but differs in path.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.OrderShareBean;

/**
 * 订单页绑定关系
 */
public class OrderShareSpecialReq extends HttpTaskV2ErrorToast<ObjectValueParser<OrderShareBean>> {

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
        return "/liveshop/liveShopPlay/getDetailDirectBind";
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
        // Because neither share class extends the other, an OrderShareOrdinaryReq with the same
        // three values is never equal to this one.
        if (!(o instanceof OrderShareSpecialReq)) return false;
        // The base's equals is checked first, so any difference in base state ends the comparison
        // before the fields are compared.
        if (!super.equals(o)) return false;

        OrderShareSpecialReq that = (OrderShareSpecialReq) o;

        if (dataType != that.dataType) return false;
        if (num != that.num) return false;
        return start == that.start;
    }

    @Override
    public int hashCode() {
        // Starts from the base hash and mixes in the same three fields that equals checks, which
        // keeps equal instances hashing alike.
        int result = super.hashCode();
        // For example, with a base hash of 1 and dataType 2, num 20 and start 0: 1*31+2 = 33, then
        // 33*31+20 = 1043, then 1043*31+0 = 32333.
        result = 31 * result + dataType;
        result = 31 * result + num;
        result = 31 * result + start;
        return result;
    }
}
