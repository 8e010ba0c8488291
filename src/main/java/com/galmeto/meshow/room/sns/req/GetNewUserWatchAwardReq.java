/*
 * Declares a V2 request to a fixed path that asks for the user id and token flags, carries a
 * roomSource field marked @HttpParam, and reads the reply as a list of NewUserWatchInfo.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.DataListParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.NewUserWatchInfo;

public class GetNewUserWatchAwardReq extends HttpTaskV2ErrorToast<DataListParser<NewUserWatchInfo>> {

    @HttpParam
    private int roomSource;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public DataListParser<NewUserWatchInfo> createParser() {
        // The anonymous subclass keeps NewUserWatchInfo visible in its generic superclass after
        // erasure.
        return new DataListParser<NewUserWatchInfo>() {};
    }

    @Override
    protected String getOverrideDesc() {
        return "/userApi/newUser/getNewUserWatchAward";
    }
    
    @Override
    public boolean isDebugOnly() {
    	return true;
    }

}
