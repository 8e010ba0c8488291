/*
 * Request that opens a newcomer box in a room and parses the reply into a NewcomerAwardList. The
 * framework reads the public roomId and index fields through their HttpParam marks and sends them
 * to the openBox path on the HTTP_SERVER_NEW host. There is no constructor, so both fields hold 0
 * until a caller assigns them.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.NewcomerAwardList;

/**
 * 打开新人宝箱获取奖励
 */

public class OpenNewcomerBoxReq extends HttpTaskV2ErrorToast<ObjectValueParser<NewcomerAwardList>> {

    @HttpParam
    public long roomId;
    @HttpParam
    public int index;

    @Override
    public ObjectValueParser<NewcomerAwardList> createParser() {
        // The empty anonymous subclass records NewcomerAwardList as the generic superclass's type
        // argument, which reflection can read at runtime; a plain new
        // ObjectValueParser<NewcomerAwardList>() would have that argument erased.
        return new ObjectValueParser<NewcomerAwardList>(){};
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Code 0 and one other code are handed to the base class as this request's ignored codes.
        return new long[]{0, 50000002};
    }

    @Override
    protected String getOverrideDesc() {
        return "/newUserBox/newUserBox/openBox";
    }

    @Override
    public int getRequestFlags() {
        return 16;
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder errorBuilder) {
        // This only delegates, so the request keeps the base error set, while several other
        // requests here add ErrorFactoryV2 groups.
        super.buildErrors(errorBuilder);
    }
}
