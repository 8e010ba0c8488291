/*
 * Forwards the lucky draw popup's two requests to app-wide helpers, using the bound fragment's
 * context. A visitor goes to the default login. A recharge sets the page marker and then opens
 * payment through Util.startPaymentWithMoney with the fixed arguments -1L and 10.
 */
package com.galmeto.meshow.main.homeFrag;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.pop.LuckyDrawPanPop;
import com.galmeto.kkcommon.util.Util;

/**
 * Popup listener bound to a HomeFragment. The homeFragment field must be set before either
 * callback runs.
 */
class HomeFragmentLuckyDrawListener implements LuckyDrawPanPop.ILuckyDrawPanPopListener {
    HomeFragment homeFragment;

    @Override
    public void onVisitorLogin() {
        Util.startLoginDefault(homeFragment.getContext());
    }

    @Override
    public void onRecharge() {
        // Sets the recharge page marker before opening payment.
        CommonSetting.getInstance().setRechargePage("100");
        Util.startPaymentWithMoney(homeFragment.getContext(), -1L, 10);
    }
}
