/*
 * Requests a recommended live room for a new user, sending excludeRoomIdStr as a parameter along
 * with the user id and token that the request flags ask for. The reply is parsed into a
 * NewUserRecommendRoomInfo through a DataValueParser.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.NewUserRecommendRoomInfo;

/**
 * 获取新用户推荐直播间
 */
public class GetNewUserRecommendRoomReq extends HttpTaskV2ErrorToast<DataValueParser<NewUserRecommendRoomInfo>> {

    /**
     * The constructor stores the caller's string unchanged, without checking it.
     */
    @HttpParam
    private String excludeRoomIdStr;

    public GetNewUserRecommendRoomReq(Context context, String excludeRoomIdStr, IHttpCallback<DataValueParser<NewUserRecommendRoomInfo>> callback) {
        super(context, callback);
        this.excludeRoomIdStr = excludeRoomIdStr;
    }

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public DataValueParser<NewUserRecommendRoomInfo> createParser() {
        // The empty anonymous subclass records NewUserRecommendRoomInfo as its generic superclass
        // argument, which can still be read at runtime.
        return new DataValueParser<NewUserRecommendRoomInfo>(){};
    }

    @Override
    protected String getOverrideDesc() {
        return "/userApi/newUser/newUserRecommendRoom";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
