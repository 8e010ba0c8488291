/*
 * Posts to /redEnvelopNew/receiveRedEnvelope on the newer server and parses the reply into
 * BonusResultBean. Device identifiers, the envelope id and the room id travel as @HttpParam
 * fields, and the request is signed. The parser normalises the two result fields. buildErrors adds
 * messages for two server codes, and getIgnoredErrorCodes lists the codes kept apart from normal
 * error handling.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.text.TextUtils;

import androidx.annotation.CallSuper;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.struct.BonusResultBean;
import com.galmeto.kkcommon.util.ResourceUtil;

public class GetBonusResultReq extends HttpTaskV2ErrorToast<ObjectValueParser<BonusResultBean>> {

    @HttpParam
    public String imei;
    @HttpParam
    public String oaid;
    @HttpParam
    public String deviceId;
    @HttpParam
    public String redId;
    @HttpParam
    public long roomId;

    @Override
    public ObjectValueParser<BonusResultBean> createParser() {
        return new ObjectValueParser<BonusResultBean>() {
            @Override
            protected void onParsed(BonusResultBean bonusResultBean) {
                super.onParsed(bonusResultBean);
                // A positive rceiveResult or hasReceive collapses to rceiveResult = 1, so callers
                // can read rceiveResult alone. For example, rceiveResult 0 with hasReceive 2
                // becomes 1, while both at 0 leave it at 0.
                if (bonusResultBean.rceiveResult > 0 || bonusResultBean.hasReceive > 0) {
                    bonusResultBean.rceiveResult = 1;
                }
            }
        };
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        // If this task's imei, oaid or redId is empty, it equals nothing but itself, because the
        // identity check above returns first; deviceId is not compared.
        if (TextUtils.isEmpty(imei)) return false;
        if (TextUtils.isEmpty(oaid)) return false;
        if (TextUtils.isEmpty(redId)) return false;

        GetBonusResultReq that = (GetBonusResultReq) o;

        // The three strings are non-null here, since TextUtils.isEmpty returns true for null and
        // the checks above would have returned.
        if (roomId != that.roomId) return false;
        if (!imei.equals(that.imei)) return false;
        if (!oaid.equals(that.oaid)) return false;
        return redId.equals(that.redId);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null imei, oaid or redId contributes 0 to the hash.
        result = 31 * result + (imei != null ? imei.hashCode() : 0);
        result = 31 * result + (oaid != null ? oaid.hashCode() : 0);
        result = 31 * result + (redId != null ? redId.hashCode() : 0);
        // roomId is folded by XOR-ing its 32-bit halves; for example, 0x100000001 gives 1 ^ 1 = 0.
        result = 31 * result + (int) (roomId ^ (roomId >>> 32));
        return result;
    }

    /**
     * 0 sits in the list beside the two server codes, so a zero code is grouped with them.
     */
    @Override
    public long[] getIgnoredErrorCodes() {

        //此处忽略额外的错误码
        return new long[]{0L, 31060021L, 31060022L};
    }

    @Override
    @CallSuper
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        // Base messages are set first. The message for 20000021 comes from a string resource
        // looked up by name, while the message for 31060018 is a literal.
        super.buildErrors(builder);
        builder.setMessage(20000021, ResourceUtil.getStringByName("kk_bonus_send_error_20000021"))
                .setMessage(31060018, "红包开小差啦，请重新打开");
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public String getHttpMethod() {
        // Sent as POST with needSignature true, and with the same flag value, 144, that
        // GetActorEvelopeCoffersExReq returns.
        return "POST";
    }

    @Override
    public int getRequestFlags() {
        return 144;
    }

    @Override
    public boolean needSignature() {
        return true;
    }

    @Override
    protected String getOverrideDesc() {
        return "/redEnvelopNew/receiveRedEnvelope";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
