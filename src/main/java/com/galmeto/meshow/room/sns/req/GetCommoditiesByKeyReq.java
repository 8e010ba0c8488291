/*
 * Searches the newer HTTP server's shop path for products linked to a key. It sends the key, a
 * user id, a start index and a count, and parses the reply into a CommodityList. Errors use the
 * base entries plus the coupon set, and the request is debug-only.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.CommodityList;

/**
 * 根据key获取关联商品列表
 */
public class GetCommoditiesByKeyReq extends HttpTaskV2ErrorToast<ObjectValueParser<CommodityList>> {

    /** 搜索的key */
    @HttpParam
    private String searchKey;
    /** 用户id */
    @HttpParam
    private long userId;
    /** 起始下标 */
    @HttpParam
    private int start;
    /** 显示个数 */
    @HttpParam
    private int num;
    @Override
    public ObjectValueParser<CommodityList> createParser() {
        // The empty braces make an anonymous subclass, so CommodityList stays recorded in its
        // generic superclass at runtime instead of being erased.
        return new ObjectValueParser<CommodityList>(){};
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder errBuilder) {
        super.buildErrors(errBuilder);
        ErrorFactoryV2.addCouponErrors(errBuilder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/getSourceProductsByKey";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
