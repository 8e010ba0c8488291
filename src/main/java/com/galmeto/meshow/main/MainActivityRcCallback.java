/*
 * Shows a toast for one specific result code, unless the activity is finishing.
 */
package com.galmeto.meshow.main;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Util;

class MainActivityRcCallback implements IHttpCallback<RcParser> {
    MainActivity mainActivity;

    @Override
    public void onResponse(RcParser response) {
        // mainActivity must be assigned before any response arrives.
        if (mainActivity.isFinishing()) {
            return;
        }

        if (response.getResultCode() == 5101100803L) {
            Util.showShortToastRes(2131827187);
        }
    }
}
