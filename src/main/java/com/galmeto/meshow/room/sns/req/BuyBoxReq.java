/*
 * Sends a purchase request for a box in a given round and, once the reply is parsed, copies the
 * returned balance into the shared CommonSetting singleton. The constructor fills the two
 * @HttpParam fields. getOverrideDesc supplies the endpoint path and getServerUrl the host.
 * buildErrors adds messages for codes 5 and 3 on top of the base set. equals and hashCode cover
 * boxId and round, so two requests that differ in either field are not equal.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.BaseBean;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.room.R;

public class BuyBoxReq extends HttpTaskV2ErrorToast<ObjectValueParser<BuyBoxReq.BuyBoxBean>> {

    @HttpParam
    private int boxId;
    @HttpParam
    private int round;

    public BuyBoxReq(Context cx, int boxId, int round, IHttpCallback<ObjectValueParser<BuyBoxBean>> callback) {
        super(cx, callback);
        this.boxId = boxId;
        this.round = round;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    protected String getOverrideDesc() {
        return "/rechargeSignBox/rechargeSignBox/buySaleGift";
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        // The base messages are registered first, so the two codes set after them take the texts
        // from these string resources.
        super.buildErrors(builder);
        builder.setMessage(5, ResourceUtil.getStringById(R.string.buy_box_error_code_5))
                .setMessage(3, ResourceUtil.getStringById(R.string.buy_box_error_code_3));
    }

    @Override
    public int getRequestFlags() {
        // The bitwise OR combines both flags, so the request asks for the user id and the token
        // together.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public ObjectValueParser<BuyBoxBean> createParser() {
        return new ObjectValueParser<BuyBoxBean>() {
            @Override
            protected void onParsed(BuyBoxBean bean) {
                // The base handling runs before the balance is copied, and money is read from the
                // parsed bean with no null check.
                super.onParsed(bean);
                CommonSetting.getInstance().setMoney(bean.money);
            }
        };
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BuyBoxReq)) {
            return false;
        }
        // Base-class equality is checked first, so requests differ if any inherited state differs
        // even when boxId and round match.
        if (!super.equals(o)) {
            return false;
        }
        BuyBoxReq buyBoxReq = (BuyBoxReq) o;
        if (boxId != buyBoxReq.boxId) {
            return false;
        }
        return round == buyBoxReq.round;
    }

    @Override
    public int hashCode() {
        // Each field is folded in with the usual 31 multiplier; for example, super 1, boxId 2 and
        // round 3 give 31*1+2 = 33, then 31*33+3 = 1026.
        int result = super.hashCode();
        result = 31 * result + boxId;
        result = 31 * result + round;
        return result;
    }

    @Keep
    public static class BuyBoxBean extends BaseBean {
        public long money;
    }
}
