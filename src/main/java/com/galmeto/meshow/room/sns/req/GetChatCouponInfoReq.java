/*
 * Reads the user's paid barrage coupon count as a single Integer from the newer HTTP server.
 * Unlike the error-toast requests it extends HttpTaskV2 directly, returns a fixed request flag
 * value and adds no error entries of its own.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;

/**
 * 获取用户的优惠券数量
 */
public class GetChatCouponInfoReq extends HttpTaskV2<SingleValueParser<Integer>> {

    @Override
    public SingleValueParser<Integer> createParser() {
        return new SingleValueParser<Integer>() {
            @Override
            public String getValueKey() {
                // JSON key whose value becomes the parsed Integer.
                return "paidBarrageCouponNums";
            }
        };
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
    protected String getOverrideDesc() {
        return "/config/chat/getChatCouponInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
