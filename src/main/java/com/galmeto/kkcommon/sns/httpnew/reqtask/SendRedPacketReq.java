/*
 * Posts a red-packet creation to "/redEnvelop/insertSendRedEnvelopers" on HTTP_SERVER_NEW. The
 * HttpParam fields carry the type, count, coffers, amount, room, delay, key, speak and intimacy
 * settings, and SendRedPacketParser reads the reply. equals and hashCode compare only some of
 * those fields plus the unannotated sendMode. Two server codes get localized messages.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import androidx.annotation.CallSuper;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SendRedPacketParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.util.ResourceUtil;

public class SendRedPacketReq extends HttpTaskV2ErrorToast<SendRedPacketParser> {
    @HttpParam
    private int redType;
    @HttpParam
    private int count;
    @HttpParam
    private long actorCoffers;
    @HttpParam
    private long amount;
    @HttpParam
    private Long roomId;
    @HttpParam
    private int isPlatform;
    @HttpParam
    private int isDelay;
    @HttpParam
    private String secretKey;

    @HttpParam
    private int sendSpeak;

    @HttpParam
    private int intimacyLimit;

    /**
     * This field has no HttpParam annotation and is never changed here, so it stays 0; it is used
     * only by equals and hashCode.
     */
    private int sendMode = 0;

    public SendRedPacketReq() {
    }

    @Override
    public SendRedPacketParser createParser() {
        return new SendRedPacketParser();
    }

    /**
     * Equality uses the base check, the exact class, and count, actorCoffers, amount, roomId,
     * sendMode and sendSpeak. redType, isPlatform, isDelay, secretKey and intimacyLimit play no
     * part, so two requests that differ only in secretKey compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The base rules decide first. The getClass comparison that follows then rejects any
        // subclass instance, even one whose fields match.
        if (!super.equals(o)) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        SendRedPacketReq req = (SendRedPacketReq) o;
        if (count != req.count) {
            return false;
        }
        if (actorCoffers != req.actorCoffers) {
            return false;
        }
        if (amount != req.amount) {
            return false;
        }
        // roomId is a boxed Long, so null is handled on its own: two nulls match, while a null and
        // a value do not.
        if (roomId == null) {
            if (req.roomId != null) {
                return false;
            }
        } else if (!roomId.equals(req.roomId)) {
            return false;
        }
        if (sendMode != req.sendMode) {
            return false;
        }
        return sendSpeak == req.sendSpeak;
    }

    /**
     * Walks the same fields as equals and multiplies by 31 at each step, so equal requests get
     * equal hashes.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + count;
        // Folds the 64-bit value into 32 bits by xoring its two halves. An actorCoffers of 100
        // gives 100, while 4294967297 gives 4294967297 ^ 1 = 4294967296, which casts to 0.
        result = 31 * result + (int) (actorCoffers ^ (actorCoffers >>> 32));
        result = 31 * result + (int) (amount ^ (amount >>> 32));
        result = 31 * result + (roomId == null ? 0 : roomId.hashCode());
        result = 31 * result + sendMode;
        result = 31 * result + sendSpeak;
        return result;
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
        return "/redEnvelop/insertSendRedEnvelopers";
    }

    @Override
    @CallSuper
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        // Only two codes are mapped here, and they are added after the inherited messages.
        super.buildErrors(builder);
        builder
                .setMessage(31060008, ResourceUtil.getStringByName("kk_redpacket_un_play"))
                .setMessage(31060005, ResourceUtil.getStringByName("kk_not_enough_money"));

    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

}
