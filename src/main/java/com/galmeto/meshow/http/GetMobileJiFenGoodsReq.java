/*
 * Requests the MobileJiFenGoods list through HttpRequestFormer.buildPaymentModeUrl with the fixed
 * argument 68, and parses the reply into MobileJiFenGoodsList, whose skuList holds the items. The
 * request type is the fixed value 10005073. The caller supplies only the Context and the callback.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.MobileJiFenGoods;

import java.util.List;

public class GetMobileJiFenGoodsReq extends HttpTaskWithErrorToast {

    public GetMobileJiFenGoodsReq(Context ct, IHttpCallback<ObjectValueParser<MobileJiFenGoodsList>> cb) {
        super(ct, cb);
    }

    @Override
    public ObjectValueParser createParser() {
        return new ObjectValueParser<MobileJiFenGoodsList>() {};
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildPaymentModeUrl(68);
    }

    @Override
    public int getRequestType() {
        return 10005073;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Keep
    public static class MobileJiFenGoodsList {
        public List<MobileJiFenGoods> skuList;
    }
}
