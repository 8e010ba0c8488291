/*
 * Registers the "common" host's single route, /teenagerSetting to ProtectBabyModeActivity, after
 * the base mapping, with no parameter names.
 */
package com.galmeto.gen.router;

import com.galmeto.complib.router.ui.BaseCompRouter;
import com.galmeto.kkcommon.protect.ProtectBabyModeActivity;

public class CommonUiRouter extends BaseCompRouter {

    @Override
    public void initMap() {
        super.initMap();

        routeMapper.put("/teenagerSetting", ProtectBabyModeActivity.class);

    }

    @Override
    public String getHost() {
        return "common";
    }
}
