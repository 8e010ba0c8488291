/*
 * Registers the "meshow" host's two routes after the base mapping; /goldTask opens
 * WelfareActivity, and neither route lists parameter names.
 */
package com.galmeto.gen.router;

import com.galmeto.complib.router.ui.BaseCompRouter;
import com.galmeto.meshow.goldtask.traintask.TrainPetActivity;
import com.galmeto.meshow.welfare.WelfareActivity;

public class MeshowUiRouter extends BaseCompRouter {

    @Override
    public void initMap() {
        super.initMap();

        routeMapper.put("/trainPet", TrainPetActivity.class);
        routeMapper.put("/goldTask", WelfareActivity.class);
    }

    @Override
    public String getHost() {
        return "meshow";
    }
}
