/*
 * Stores a per-user personalized recommendation switch in KKSp under "conf_personal_" followed by
 * the user id. The switch defaults to on for non-visitors whose registration time is below the
 * configured recommendRegisterTime. Changing it also sends an immediate HttpMessageDump message.
 */
package com.galmeto.kkcommon;

import com.galmeto.kkcommon.cfg.AppConfig;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;

public class PersonalRecommendMgr {

    public static boolean isEnabled() {
        boolean defVal = !CommonSetting.getInstance().isVisitor()
                && CommonSetting.getInstance().getRegisterTime() < AppConfig.getInstance().getConfig().recommendRegisterTime;
        return KKSpUtil.getSp().getBoolean("conf_personal_" + CommonSetting.getInstance().getUserId(), defVal);
    }

    public static void setEnabled(boolean enabled) {
        KKSpUtil.getSp().putBoolean("conf_personal_" + CommonSetting.getInstance().getUserId(), enabled);
        HttpMessageDump.getInstance().sendImmediate(-160);
    }


}
