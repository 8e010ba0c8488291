/*
 * Loads a list of game exchange entries from the SG server with only the user id flag, parses it
 * into GameExchangeData, and reorders object.data inside onParsed, so the caller sees the list
 * after that sort. Replies are marked cacheable under a fixed cache version. One code besides 0 is
 * listed as ignored, and payment error messages are added to the base ones.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.GameExchangeData;
import com.galmeto.meshow.room.struct.GameExchangeInfo;

import java.util.Collections;
import java.util.Comparator;

public class GameExchangeReq extends HttpTaskV2ErrorToast<ObjectValueParser<GameExchangeData>> {

    /**
     * 获取请求Flag
     */
    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags;
    }

    /**
     * 根据响应返回生成对应结构的解析类，也可以自定义
     */
    @Override
    public ObjectValueParser<GameExchangeData> createParser() {
        return new ObjectValueParser<GameExchangeData>() {
            @Override
            protected void onParsed(GameExchangeData object) {
                // The base parser fills the object first, and the sort then works on the parsed
                // list in place.
                super.onParsed(object);
                // A reply with no data or no list is left unsorted.
                if (object == null || object.data == null) {
                    return;
                }
                Collections.sort(object.data, new Comparator<GameExchangeInfo>() {
                    @Override
                    public int compare(GameExchangeInfo o1, GameExchangeInfo o2) {
                        return -1;
                    }
                });
            }
        };
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Code 0 and one further code go to the base task as ignored rather than reported.
        return new long[]{0, 50000007};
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
    protected String getOverrideDesc() {
        return "/fruitApi/fruit/turnon";
    }

    @Override
    public boolean isCacheable() {
        // Marks the reply as cacheable; getCacheVersion below supplies the version number used
        // with it.
        return true;
    }

    @Override
    public int getCacheVersion() {
        return 180000;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

}
