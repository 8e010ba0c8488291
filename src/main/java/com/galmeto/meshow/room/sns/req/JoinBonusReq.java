/*
 * Joins a falling red-packet draw with one signed POST and reads the reply into a JoinBonusBean.
 * The fields marked @HttpParam hold the values sent: the packet id, the room id and the device
 * identifiers. The overrides give the HttpTaskV2ErrorToast base its server, path, method, flags
 * and error handling. equals and hashCode let two requests that carry the same packet, room and
 * device values compare equal.
 */
package com.galmeto.meshow.room.sns.req;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.struct.JoinBonusBean;

/**
 * 天降红包参与接口
 */
public class JoinBonusReq extends HttpTaskV2ErrorToast<ObjectValueParser<JoinBonusBean>> {

    @HttpParam
    public String redId;
    @HttpParam
    public long roomId;
    @HttpParam
    public String imei;
    @HttpParam
    public String oaid;
    @HttpParam
    public String deviceId;

    @Override
    public ObjectValueParser<JoinBonusBean> createParser() {
        return new ObjectValueParser<JoinBonusBean>() {
        };
    }


    /**
     * Two distinct instances can match only when this one has a non-empty imei, oaid and redId.
     * deviceId is never compared. For example, two requests with redId "a", roomId 5 and the same
     * imei and oaid are equal, but if one has an empty oaid they are not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        // These checks run before the cast because TextUtils.isEmpty is true for null, so this
        // side's fields are known to be non-null when they are dereferenced below. A null field on
        // the other side simply makes String.equals return false.
        if (TextUtils.isEmpty(this.imei)) return false;
        if (TextUtils.isEmpty(this.oaid)) return false;
        if (TextUtils.isEmpty(this.redId)) return false;

        JoinBonusReq that = (JoinBonusReq) o;
        if (this.roomId != that.roomId) return false;
        if (!this.redId.equals(that.redId)) return false;
        if (!this.imei.equals(that.imei)) return false;
        return this.oaid.equals(that.oaid);
    }

    @Override
    public int hashCode() {
        // Combines the superclass hash with redId, roomId, imei and oaid using the usual
        // multiplier of 31. roomId is folded by XORing its high and low 32 bits, as Long.hashCode
        // does. redId, imei and oaid are dereferenced directly, so they must be set before the
        // request is hashed.
        int result = super.hashCode();
        result = 31 * result + this.redId.hashCode();
        result = 31 * result + (int) (this.roomId ^ (this.roomId >>> 32));
        result = 31 * result + this.imei.hashCode();
        result = 31 * result + this.oaid.hashCode();
        return result;
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Lists the result codes the base class treats as ignored: 0 and one further code.
        return new long[]{0L, 31060020L};
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        // Keeps the inherited error messages, then maps code 31060017 to a hint string looked up
        // by resource name, so the text follows the app's localization.
        super.buildErrors(builder);
        //隐身人无法参与 eNo=31060017
        builder.setMessage(31060017,
                ResourceUtil.getStringByName("kk_redpacket_grab_stealth_hint"));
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
        // Uses the raw flag value 144 instead of the named NormalParam flags that some other
        // requests combine.
        return 144;
    }

    @Override
    public boolean needSignature() {
        return true;
    }

    @Override
    protected String getOverrideDesc() {
        return "/redEnvelopNew/takePartInRedLotty";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
