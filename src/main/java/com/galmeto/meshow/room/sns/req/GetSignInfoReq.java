/*
 * Loads the recharge sign-in page from /rechargeSignBox/rechargeSignBox/getSignPage on the
 * HTTP_SERVER_NEW server. Once the SignBean is parsed, its box list is scanned to pick the primary
 * and senior boxes and to set their highlight flags.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.SignBean;

public class GetSignInfoReq extends HttpTaskV2ErrorToast<ObjectValueParser<SignBean>>{

    public GetSignInfoReq(Context con, IHttpCallback<ObjectValueParser<SignBean>> callback) {
        super(con, callback);
    }

    @Override
    public ObjectValueParser<SignBean> createParser() {
        return new ObjectValueParser<SignBean>() {
            @Override
            protected void onParsed(SignBean result) {
                // result.boxList must be non-null here. When several entries match a rule, later
                // entries overwrite earlier ones, so the last match wins.
                for(SignBean.BoxListBean boxListBean: result.boxList){
                    if(boxListBean.boxId == 1){
                        // Example: nowRound 3, with a box-1 entry of round 2 and overTime 5, still
                        // becomes primaryBox because overTime is above 0.
                        if(result.nowRound == boxListBean.round || boxListBean.overTime > 0){
                            result.primaryBox = boxListBean;
                        }
                        if(!boxListBean.buy && result.nowRound == boxListBean.round){
                            // The flag is only touched for an unbought box in the current round.
                            // For round 3, buy false and overTime 0 it is set to false, not left
                            // as it was.
                            result.isPrimaryLight = boxListBean.overTime > 0;
                        }
                    }
                    // An overTime of -1 excludes the entry entirely. An overTime of 0 still makes
                    // it seniorBox.
                    if(boxListBean.boxId == 2 && boxListBean.overTime >= 0){
                        // The flag is only ever set to true here, and only when signTimes is
                        // exactly 25. With 24 or 26 sign-ins it keeps its parsed value.
                        if(result.signTimes == 25 && result.nowRound == boxListBean.round && !boxListBean.buy){
                            result.isSeniorLight = true;
                        }
                        result.seniorBox = boxListBean;
                    }
                }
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
        return "/rechargeSignBox/rechargeSignBox/getSignPage";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
