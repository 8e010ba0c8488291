/*
 * Request task for the presentProduct path of the live shop API on the NEW server. It carries
 * room, product, recipient and count, and parses the reply into ResultInfo. Error handling extends
 * the inherited table with the coupon errors, and equals and hashCode let two tasks compare equal
 * by product, recipient and count.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.struct.ResultInfo;

public class SendProduct extends HttpTaskV2ErrorToast<ObjectValueParser<ResultInfo>> {
    @HttpParam
    private long roomId;
    @HttpParam
    private long productId;
    @HttpParam
    private long toUserId;
    @HttpParam
    private int count;

    @Override
    public ObjectValueParser<ResultInfo> createParser() {
        return new ObjectValueParser<ResultInfo>() {
        };
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SendProduct that = (SendProduct) o;

        if (count != that.count) return false;
        if (productId != that.productId) return false;
        return toUserId == that.toUserId;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + count;
        // The long is folded into an int by XORing its high and low halves. For example, productId
        // 0x100000005 gives 1 ^ 5 = 4, which is added after the running result is multiplied by
        // 31.
        result = 31 * result + (int) (productId ^ (productId >>> 32));
        result = 31 * result + (int) (toUserId ^ (toUserId >>> 32));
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
        return "/liveshop/presentProduct";
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder errorBuilder) {
        // The base errors are added first, and the coupon errors then go onto the same builder.
        super.buildErrors(errorBuilder);
        ErrorFactoryV2.addCouponErrors(errorBuilder);
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
