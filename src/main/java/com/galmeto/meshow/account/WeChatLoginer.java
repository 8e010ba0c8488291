/*
 * Drives a third-party login flow. register hands the entity to LoginManager, and startMessageDump
 * launches the wxapi entry activity by class name. onResponse then handles the SendAuth result,
 * which arrives as an AppMsgParser with code 2110. When authorization succeeds, the auth code is
 * exchanged through WeChatLoginReq, the returned fields are copied into the shared entity, and
 * cancel() logs in through LoginManager with platform type 20. Denial, user cancel and a failed
 * exchange show a toast and call destroy, which clears the singleton so the next getInstance
 * starts with a new entity.
 */
package com.galmeto.meshow.account;

import android.content.Context;
import android.content.Intent;

import com.galmeto.kkcommon.login.LoginManager;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.http.WeChatLoginReq;
import com.galmeto.meshow.http.WeChatUserInfoReq;
import com.galmeto.meshow.room.sns.httpparser.WeChatLoginParser;
import com.galmeto.meshow.room.struct.WeChatLoginEntity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WeChatLoginer extends OtherLoginer {

    /**
     * Reset to null by destroy.
     */
    static WeChatLoginer instance;

    public WeChatLoginEntity entity = new WeChatLoginEntity();

    public WeChatLoginEntity getEntity() {
        return entity;
    }

    public void setEntity(WeChatLoginEntity wechat) {
        entity = wechat;
    }

    public static WeChatLoginer getInstance() {
        if (instance == null) {
            instance = new WeChatLoginer();
        }
        return instance;
    }

    @Override
    public void register(Context ctx) {
        LoginManager.getInstance().openPlatformLogin(entity);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onResponse(Parser p) throws Exception {

        AppMsgParser parser;
        // Messages with any code other than 2110 are ignored.
        if (!p.matchesCode(2110)) {
            return;
        }

        parser = (AppMsgParser) p;
        SendAuth.Resp resp = (SendAuth.Resp) parser.getExtra();
        // Error codes other than these three produce no toast, no request and no destroy.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Util.showShortToastRes(2131827667);
                destroy();
                break;
            case BaseResp.ErrCode.ERR_OK:
                HttpTaskManager.getInstance().enqueueTask(new WeChatLoginReq(resp.code, new IHttpCallback<WeChatLoginParser>() {
                    @Override
                    public void onResponse(WeChatLoginParser rsult) {
                        if (rsult.isSuccess()) {
                            WeChatLoginEntity entityRsp = rsult.loginEntity;
                            // The fields are copied into the existing entity, so any reference
                            // already handed out sees the new values.
                            if (entityRsp != null && entity != null) {
                                entity.uid = entityRsp.uid;
                                entity.openId = entityRsp.openId;
                                entity.accessToken = entityRsp.accessToken;
                                entity.expiresIn = entityRsp.expiresIn;
                                // Despite its name, cancel continues the flow here by performing
                                // the platform login.
                                cancel();
                            }
                        } else {
                            Util.showShortToastRes(2131827668);
                            destroy();
                        }
                    }
                }));
                // The progress indicator stays up until destroy dismisses it.
                showProgress(ResourceUtil.getStringById(2131827669));
                break;
        }

    }

    @Override
    public void destroy() {
        super.destroy();
        dismissProgress();
        instance = null;

    }


    @Override
    public void startMessageDump(Context ctx) {
        super.startMessageDump(ctx);
        try {
            // The activity class is resolved at runtime; if it is absent, the exception is printed
            // and no activity starts.
            Intent intent = new Intent(ctx, Class.forName("com.galmeto.studio.wxapi.WXEntryActivity"));
            intent.putExtra("loginType", "wechat_login");
            ctx.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void authorize(Context ctx) {
        // Uses openId and uid from the entity, so it needs a completed code exchange first.
        HttpTaskManager.getInstance().enqueueTask(new WeChatUserInfoReq(entity.openId, entity.uid));
    }

    @Override
    public int getPlatformType() {
        return 20;
    }

    @Override
    public void cancel() {
        // Logs in with the entity's uid and accessToken, platform type 20 and the inherited
        // loginCallback.
        LoginManager.getInstance().login(getPlatformType(), entity.uid, entity.accessToken, null, loginCallback);
    }
}
