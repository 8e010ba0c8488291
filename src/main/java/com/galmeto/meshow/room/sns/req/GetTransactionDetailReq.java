/*
 * Requests one page of transaction records from /liveshop/getTransactionDetail on the
 * HTTP_SERVER_NEW server, and parses it into an OrderTransactionInfo. num and start are the
 * @HttpParam paging inputs. They can be given through the two-argument constructor or left at 0
 * with the no-argument one.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.OrderTransactionInfo;

/**
 * 获取交易记录
 */
public class GetTransactionDetailReq extends HttpTaskV2ErrorToast<ObjectValueParser<OrderTransactionInfo>> {
    @HttpParam
    private int num;

    @HttpParam
    private int start;

    /**
     * Leaves num and start at their default of 0.
     */
    public GetTransactionDetailReq() {
    }

    /**
     * Note that the page size comes first and the offset second, which is the reverse of
     * GetTopicPageReq's start-then-size order.
     */
    public GetTransactionDetailReq(int num, int start) {
        this.num = num;
        this.start = start;
    }

    @Override
    public ObjectValueParser<OrderTransactionInfo> createParser() {
        return new ObjectValueParser<OrderTransactionInfo>() {};
    }
    @Override
    public void buildErrors(HttpTask.ErrorBuilder errorBuilder) {
        // The base errors are registered first, and the coupon error set is added after them.
        super.buildErrors(errorBuilder);
        ErrorFactoryV2.addCouponErrors(errorBuilder);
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
        return "/liveshop/getTransactionDetail";
    }
    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
