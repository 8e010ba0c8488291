/*
 * Loads the page data for a box, identified by boxId and round, from
 * /rechargeSignBox/rechargeSignBox/getBoxPage on the HTTP_SERVER_NEW host. The reply is parsed
 * into BoxInfoBean, and the request flags are given as a raw int.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.struct.BoxInfoBean;

/**
 * 获取开箱信息
 */

public class GetBoxInfoReq extends HttpTaskV2ErrorToast<ObjectValueParser<BoxInfoBean>> {
    @HttpParam
    private int boxId;
    @HttpParam
    private int round;

    /**
     * Hands the context and callback to the base class, then stores boxId and round. These are the
     * only places the two parameters are assigned, so both must be given when the request is
     * created.
     */
    public GetBoxInfoReq(Context context, int boxId, int round, IHttpCallback<
        ObjectValueParser<BoxInfoBean>> callback) {
        super(context, callback);
        this.boxId = boxId;
        this.round = round;
    }

    @Override
    public ObjectValueParser<BoxInfoBean> createParser() {
        // The anonymous subclass keeps BoxInfoBean as a type argument that can be read at run
        // time.
        return new ObjectValueParser<BoxInfoBean>() {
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
        return "/rechargeSignBox/rechargeSignBox/getBoxPage";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
