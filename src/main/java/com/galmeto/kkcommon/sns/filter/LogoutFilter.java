/*
 * When called with true, looks up the IM service by its simple class name and logs it out if one
 * is found. The result is always false.
 */
package com.galmeto.kkcommon.sns.filter;

import com.galmeto.complib.router.Router;
import com.galmeto.compservice.im.IMService;

public class LogoutFilter implements IHttpFilter {

    @Override
    public boolean accept(Boolean isLogout) {

        // A null Boolean throws NullPointerException on unboxing here.
        if (isLogout) {
            // 退出登录，登出IM
            IMService imService = (IMService) Router.getInstance().getService(IMService.class.getSimpleName());
            if (imService != null) {
                imService.logout();
            }
        }

        return false;
    }

}
