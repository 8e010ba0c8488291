/*
 * Asks the newer HTTP server for a random chat line for a pet, sending the pet type and level
 * given to the constructor, and parses the reply into a ChatContentBean. Errors use the base
 * entries plus the training error set, and the request is debug-only.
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
import com.galmeto.meshow.room.struct.ChatContentBean;

/**
 * 随机发言内容
 */
public class GetChatContent extends HttpTaskV2ErrorToast<ObjectValueParser<ChatContentBean>> {

    /** 宠物类型 */
    @HttpParam
    private int petType;

    /** 宠物等级 */
    @HttpParam
    private int petLevel;

    /**
     * Context and callback go straight to the base class. Both pet values are stored here and are
     * not changed anywhere else in this class.
     */
    public GetChatContent(Context context, int petType, int petLevel, IHttpCallback<ObjectValueParser<ChatContentBean>> callback) {
        super(context, callback);
        this.petType = petType;
        this.petLevel = petLevel;
    }

    @Override
    public ObjectValueParser<ChatContentBean> createParser() {
        return new ObjectValueParser<ChatContentBean>(){};
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder errBuilder) {
        super.buildErrors(errBuilder);
        ErrorFactoryV2.addTrainErrors(errBuilder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/breed/getChatContent";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
