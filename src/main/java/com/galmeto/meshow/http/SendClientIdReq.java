/*
 * Uploads a push client id. When the result is 0, it stores the client id joined to the current
 * user id in CommonSetting.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class SendClientIdReq extends HttpTask<RcParser> {
    private String clientId;

    public SendClientIdReq(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getPushClientIdUrl(clientId);
    }

    @Override
    public RcParser createParser() {
        // onResult is overridden without calling super.onResult.
        return new RcParser() {
            @Override
            protected void onResult(long result) {
                // 设置push的结果
                if (result == 0) {
                    // Example: client id "abc" and user id 42 store "abc_42"; the user id is read
                    // inside onResult, not when the request was built.
                    CommonSetting.getInstance().setClientIdData(clientId + "_" + MeshowSetting.getInstance().getUserId());
                }
            }
        };
    }

    @Override
    public int getRequestType() {
        return 10005035;
    }
}
