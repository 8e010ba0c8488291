/*
 * Requests a discover count summary from the URL that HttpRequestFormer.buildUserFlagUrl gives,
 * tagged with request type 10002046, and parses it into DiscoverNumInfo. On success, the parsed
 * newsRemindCnt is stored in CommonSetting as the new dynamic count.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.struct.DiscoverNumInfo;

public class GetDynAndMatchCountReq extends HttpTask<ObjectValueParser<DiscoverNumInfo>> {

    public GetDynAndMatchCountReq() {
    }

    @Override
    public ObjectValueParser<DiscoverNumInfo> createParser() {
        return new ObjectValueParser<DiscoverNumInfo>() {
            @Override
            protected void onParsed(DiscoverNumInfo value) {
                if (isSuccess()) {
                    CommonSetting.getInstance().setHttpNewDynamicCount(value.newsRemindCnt);
                }

            }
        };
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildUserFlagUrl();
    }

    @Override
    public int getRequestType() {
        return 10002046;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
