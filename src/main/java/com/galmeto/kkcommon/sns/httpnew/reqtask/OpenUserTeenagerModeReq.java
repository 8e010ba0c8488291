/*
 * An HttpTaskV2 to /setting/teenager/enableUserTeenagerMode on HTTP_SERVER_NEW. It sends the
 * caller's password together with the user-id and token flags and reads only a result code through
 * RcParser.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class OpenUserTeenagerModeReq extends HttpTaskV2<RcParser>
{
    @HttpParam
    private String password;

    public OpenUserTeenagerModeReq(Context context, IHttpCallback<RcParser> callback, String password)
    {
        super(context, callback);
        this.password = password;
    }

    @Override
    public int getRequestFlags()
    {
        // Both flags are OR-ed into one mask so user id and token are requested at once.
        return NormalParam.userIdFlags | NormalParam.tokenFlags;
    }

    @Override
    public RcParser createParser()
    {
        return new RcParser();
    }

    @Override
    protected String getServerUrl()
    {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc()
    {
        return "/setting/teenager/enableUserTeenagerMode";
    }

    @Override
    public boolean isDebugOnly()
    {
        return true;
    }

}
