/*
 * Posts a red-envelope send to "/redEnvelopNew/sendSendRedEnvelopers" on HTTP_SERVER_NEW. The
 * HttpParam fields carry the amount, count, coffers, target room, delay and condition settings.
 * The reply is read into a SendBonusBean through an ObjectValueParser. Server failure codes are
 * mapped to localized messages that are looked up by resource name.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import androidx.annotation.CallSuper;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.struct.SendBonusBean;
import com.galmeto.kkcommon.util.ResourceUtil;

public class SendBonusReq extends HttpTaskV2ErrorToast<ObjectValueParser<SendBonusBean>> {

    @HttpParam
    private int redType;
    @HttpParam
    private long actorCoffers;
    @HttpParam
    private long amount;
    @HttpParam
    private int count;
    @HttpParam
    private int loudspeaker;

    @HttpParam
    private Long roomId;

    @HttpParam
    private int isPlatform;

    @HttpParam
    private long openDelayTime;

    @HttpParam
    private String conditionTag;

    @HttpParam
    private int conditionTimes;

    /**
     * The no-argument constructor leaves every field at its default: zero for the primitives and
     * null for roomId and conditionTag.
     */
    public SendBonusReq() {
    }

    @Override
    public ObjectValueParser<SendBonusBean> createParser() {
        // The empty anonymous subclass keeps SendBonusBean in its generic superclass signature,
        // where reflection can read it at runtime; a plain instance would have the type argument
        // erased.
        return new ObjectValueParser<SendBonusBean>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public int getRequestFlags() {
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/redEnvelopNew/sendSendRedEnvelopers";
    }

    @Override
    @CallSuper
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        // The inherited messages are set first. Then each of the seven server codes is bound to a
        // string resource name, and ResourceUtil resolves each name while buildErrors runs.
        super.buildErrors(builder);
        builder
                .setMessage(31060008, ResourceUtil.getStringByName("kk_redpacket_un_play"))
                .setMessage(31060005, ResourceUtil.getStringByName("kk_not_enough_money"))
                .setMessage(20000021, ResourceUtil.getStringByName("kk_bonus_send_error_20000021"))
                .setMessage(31060006, ResourceUtil.getStringByName("kk_redpacket_error_un_treasury_money"))
                .setMessage(31060016, ResourceUtil.getStringByName("kk_bonus_send_error_31060016"))
                .setMessage(31060007, ResourceUtil.getStringByName("kk_bonus_send_error_31060007"))
                .setMessage(31060019, ResourceUtil.getStringByName("kk_bonus_send_error_31060019"));
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
