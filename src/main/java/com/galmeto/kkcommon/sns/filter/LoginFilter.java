/*
 * When called with true, logs the current user into the IM service, tags crash reports with that
 * user id and calls modifyAllWhisper. With false it does nothing, and it returns false in both
 * cases.
 */
package com.galmeto.kkcommon.sns.filter;

import com.galmeto.complib.router.Router;
import com.galmeto.compservice.im.IMService;
import com.galmeto.kkcommon.CommonSetting;
import com.tencent.bugly.crashreport.CrashReport;

public class LoginFilter implements IHttpFilter {

    @Override
    public boolean accept(Boolean isLogin) {
        // isLogin is unboxed here, so a null Boolean throws NullPointerException.
        if (isLogin) {
            // 登录成功，登录IM，并刷新私信列表
            IMService imService = (IMService) Router.getInstance().getService(IMService.class.getSimpleName());
            // The IM service is looked up by its simple class name and may be absent; then only
            // the crash-report and whisper steps run.
            if (imService != null) {
                imService.login(CommonSetting.getInstance().getUserId());
            }
            CrashReport.setUserId(String.valueOf(CommonSetting.getInstance().getUserId()));
            CommonSetting.getInstance().modifyAllWhisper();
        }
        return false;
    }

}
