/*
 * Has no layout: onCreate clears the state through the KKService found by the router, shows a
 * toast only when it was found, and finishes at once either way.
 */
package com.galmeto.meshow.main.more;

import android.app.Activity;
import android.os.Bundle;

import com.galmeto.compservice.kkmeshow.KKService;
import com.galmeto.complib.router.Router;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;

/**
 * Debug page of the "kk-pk" hint: clears the PK state through the app's KKService and closes.
 */
public class ClearPKStateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key passed to getService is the interface's simple name.
        KKService kkService = (KKService) Router.getInstance().getService(KKService.class.getSimpleName());
        if (kkService != null) {
            kkService.toClearPkState();
            Util.showShortToastRes(R.string.kk_pk_state_cleared_pages);
        }
        finish();
    }
}
