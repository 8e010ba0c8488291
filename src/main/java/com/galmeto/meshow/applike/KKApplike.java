/*
 * Component lifecycle hook for the app module. onCreate registers the UI routes "app", "meshow",
 * "common", "meshowpush" and "ai", and adds KKService and MeshowFragmentService implementations
 * keyed by their simple class names. onStop unregisters the same routes and removes those services
 * by the same keys, plus IMService.
 */
package com.galmeto.meshow.applike;

import com.galmeto.complib.applike.IAppLike;
import com.galmeto.complib.router.Router;
import com.galmeto.complib.router.ui.UIRouter;
import com.galmeto.compservice.im.IMService;
import com.galmeto.compservice.kkmeshow.KKService;
import com.galmeto.compservice.meshowfragment.MeshowFragmentService;
import com.galmeto.meshow.serviceimpl.KKServiceImpl;
import com.galmeto.meshow.serviceimpl.MeshowFragmentServiceImpl;

public class KKApplike implements IAppLike {
    @Override
    public void onCreate() {
        UIRouter.getInstance().registerUI("app");
        // The key is the interface's simple name, so lookups and removeService must use the same
        // class to match this entry.
        Router.getInstance().addService(KKService.class.getSimpleName(), new KKServiceImpl());
        UIRouter.getInstance().registerUI("meshow");
        UIRouter.getInstance().registerUI("common");
        UIRouter.getInstance().registerUI("meshowpush");
        UIRouter.getInstance().registerUI("ai");
        Router.getInstance().addService(MeshowFragmentService.class.getSimpleName(), new MeshowFragmentServiceImpl());
    }

    @Override
    public void onStop() {
        UIRouter.getInstance().unregisterUI("app");
        UIRouter.getInstance().unregisterUI("meshow");
        UIRouter.getInstance().unregisterUI("common");
        UIRouter.getInstance().unregisterUI("meshowpush");
        UIRouter.getInstance().unregisterUI("ai");
        Router.getInstance().removeService(KKService.class.getSimpleName());
        Router.getInstance().removeService(MeshowFragmentService.class.getSimpleName());
        // IMService is removed here as well, though onCreate does not add it.
        Router.getInstance().removeService(IMService.class.getSimpleName());
    }
}
