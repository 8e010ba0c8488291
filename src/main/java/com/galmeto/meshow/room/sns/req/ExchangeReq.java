/*
 * Exchanges an amount of show money on the SG server through a signed request, with the user id
 * and token flags set and payment error messages added. The reply is parsed into
 * GoldDiamondExchangeData. When its inner info belongs to the logged-in user, the new balance is
 * written into CommonSetting, so the shared setting changes as a side effect of parsing.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.GoldDiamondExchangeData;
import com.galmeto.meshow.room.struct.GoldDiamondExchangeInfo;

public class ExchangeReq extends HttpTaskV2ErrorToast<ObjectValueParser<GoldDiamondExchangeData>> {
    @HttpParam
    private long showMoney;

    /**
     * The no-argument constructor leaves showMoney at 0.
     */
    public ExchangeReq() {
    }

    public ExchangeReq(long showMoney) {
        this.showMoney = showMoney;
    }

    /**
     * 获取请求Flag
     */
    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    /**
     * 根据响应返回生成对应结构的解析类，也可以自定义
     */
    @Override
    public ObjectValueParser<GoldDiamondExchangeData> createParser() {
        return new ObjectValueParser<GoldDiamondExchangeData>() {
            @Override
            protected void onParsed(GoldDiamondExchangeData object) {
                // The base parser runs first, and only afterwards is the balance copied out.
                super.onParsed(object);
                // A null object or null data skips the balance update entirely.
                if (object != null) {
                    GoldDiamondExchangeInfo info = object.data;
                    // The user id check keeps a reply for another account from overwriting this
                    // user's money; e.g. with info.userId 42 and a logged-in id of 42, money is
                    // set to info.showMoney, while an info.userId of 43 changes nothing.
                    if (info != null && info.userId == CommonSetting.getInstance().getUserId()) {
                        CommonSetting.getInstance().setMoney(info.showMoney);
                    }
                }
            }
        };
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        ErrorFactoryV2.addPaymentErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    public boolean needSignature() {
        return true;
    }

    @Override
    protected String getOverrideDesc() {
        return "/fruitApi/kMoney/exchange";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

}
