/*
 * An HttpTaskV2 to /setting/teenager/resetPassword on HTTP_SERVER_NEW with no parameters of its
 * own. It requests the user-id and token flags and reads only a result code via RcParser.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class ResetTeenagerPasswordReq extends HttpTaskV2<RcParser>
{
    public ResetTeenagerPasswordReq(Context context, IHttpCallback<RcParser> callback)
    {
        super(context, callback);
    }

    @Override
    public int getRequestFlags()
    {
        // OR-ing the two NormalParam flags requests both together; this mask is the only input the
        // request adds.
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
        return "/setting/teenager/resetPassword";
    }

    @Override
    public boolean isDebugOnly()
    {
        return true;
    }
}
