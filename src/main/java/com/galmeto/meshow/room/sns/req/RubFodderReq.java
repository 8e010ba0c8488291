/*
 * Sends fodderUserId and fodderId, both set once in the constructor, to "/breed/rubFodder" on the
 * HTTP_SERVER_NEW host with the flag value 144, and parses the reply into a TrainRubBean. Training
 * error messages are added to the base set, and getIgnoredErrorCodes lists two reply codes.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.struct.TrainRubBean;

public class RubFodderReq extends HttpTaskV2ErrorToast<ObjectValueParser<TrainRubBean>> {

    @HttpParam
    private long fodderUserId;
    // 喂养记录id
    @HttpParam
    private long fodderId;

    public RubFodderReq(Context context, long fodderUserId, long fodderId, IHttpCallback<ObjectValueParser<TrainRubBean>> callback) {
        super(context, callback);
        this.fodderUserId = fodderUserId;
        this.fodderId = fodderId;
    }

    @Override
    public ObjectValueParser<TrainRubBean> createParser() {
        return new ObjectValueParser<TrainRubBean>() {
        };
    }

    // error codes that are not reported as errors
    @Override
    public long[] getIgnoredErrorCodes() {
        // Besides 0, the code 20000018 is listed. A new array is built on each call, so a caller
        // that changes the returned array does not affect later calls.
        return new long[]{0L, 20000018L};
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        // super runs first, so the training entries from ErrorFactoryV2 are added after the base
        // errors.
        ErrorFactoryV2.addTrainErrors(builder);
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
        return "/breed/rubFodder";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
