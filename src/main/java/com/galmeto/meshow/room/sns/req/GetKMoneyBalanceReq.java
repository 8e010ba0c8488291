/*
 * Reads the KMoney balance as a KMoneyBanalceData from the path in getOverrideDesc on
 * MeshowServerConfig.HTTP_SERVER_SG. It sets both the user id and token flags and extends the base
 * error handling with the payment errors from ErrorFactoryV2.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.struct.KMoneyBanalceData;

public class GetKMoneyBalanceReq extends HttpTaskV2ErrorToast<ObjectValueParser<KMoneyBanalceData>> {

    public GetKMoneyBalanceReq(Context context, IHttpCallback<ObjectValueParser<KMoneyBanalceData>> callback) {
        super(context, callback);
    }

    @Override
    public int getRequestFlags() {
        // Bitwise OR, so both named flags are carried in the one returned value.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public ObjectValueParser<KMoneyBanalceData> createParser() {
        return new ObjectValueParser<KMoneyBanalceData>() {
        };
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        // Called first so the base error mappings stay in place before the payment ones are added;
        // dropping it would lose whatever the base class registers.
        super.buildErrors(builder);

        ErrorFactoryV2.addPaymentErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/fruitApi/kMoney/getKMoneyBalance";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
