/*
 * Requests a page of orders from the SG server, filtered by state and type and paged by start and
 * num, and parses the reply into an OrderList. Equality and hashing cover all four parameters on
 * top of the base class's own check.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.OrderList;

public class GetOrdersReq extends HttpTaskV2ErrorToast<ObjectValueParser<OrderList>> {

    @HttpParam
    private int state;
    /**
     * Unlike the other parameters this field is public, so callers can move the page start
     * directly.
     */
    @HttpParam
    public int start;
    @HttpParam
    private int num;

    @HttpParam
    private int type;

    @Override
    public ObjectValueParser<OrderList> createParser() {
        return new ObjectValueParser<OrderList>() { };
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        GetOrdersReq that = (GetOrdersReq) o;

        if (state != that.state) return false;
        if( start != that.start)return false;
        if( num != that.num)return false;
        return type == that.type;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result = 31 * result + field. From a base hash of 0 with
        // state 1, start 0, num 20 and type 0, the steps give 1, 31, 981 and 30411.
        int result = super.hashCode();
        result = 31 * result + state;
        result = 31 * result + start;
        result = 31 * result + num;
        result = 31 * result + type;
        return result;
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/getOrdersV2";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
