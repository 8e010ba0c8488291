/*
 * Context-based request task whose parser returns the base result code and, when that code is 0,
 * also flips the stealth flag held by CommonSetting. The URL comes from
 * HtmlRequestFormer.getUserBagUrl with no parameters.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class SetStealthReq extends HttpTaskWithErrorToast<RcParser> {
    public SetStealthReq(Context context) {
        super(context);
    }

    @Override
    public RcParser createParser() {
        return new RcParser() {
            @Override
            public long parse(String res) {
                long ret = super.parse(res);
                // The flag is toggled rather than set, so the outcome depends on the local value
                // before the call: true becomes false. A non-zero code leaves the flag as it was.
                if (ret == 0) {
                    boolean isStealth = CommonSetting.getInstance().isStealth();
                    CommonSetting.getInstance().setStealth(!isStealth);
                }
                return ret;
            }
        };
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getUserBagUrl();
    }

    @Override
    public int getRequestType() {
        return 10005057;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
