/*
 * Supplies the debug tool SDK with this app's hooks: a fixed app key, an icon, a list of tool
 * names, a DebugConfig built from current settings, a server change callback and a debug login.
 * Hint keys are forwarded to KKHintManager. Server changes go to the KKService that the Router
 * returns for that class's simple name. The config and the tool list are built anew on each call,
 * so the config reflects the settings at that moment.
 */
package com.galmeto.meshow.debug

import com.galmeto.android.debug.sdk.proxy.DebugConfig
import com.galmeto.android.debug.sdk.proxy.IDebugProxy
import com.galmeto.complib.router.Router
import com.galmeto.compservice.kkmeshow.KKService
import com.galmeto.kkcommon.CommonSetting
import com.galmeto.kkcommon.Global
import com.galmeto.kkcommon.cfg.ReleaseConfig
import com.galmeto.kkcommon.login.LoginManager
import com.galmeto.kkcommon.util.Util
import com.galmeto.meshow.MeshowSetting
import com.galmeto.meshow.room.R
import com.galmeto.meshow.main.kkhint.KKHintManager

/**
 * Description: 调试工具的外部实现
 */
class MeShowDebugProxy : IDebugProxy {
    override fun onHintKey(key: String) {
        KKHintManager.getInstance().dispatch(key)
    }

    override fun getAppKey(): String {
        return "kksp"
    }

    override fun onServerChange() {
        (Router.getInstance().getService(KKService::class.java.simpleName) as? KKService)?.onServerChangeDebug()
    }

    override fun getDebugConfig(): DebugConfig {
        // The arguments are positional, so their order must match DebugConfig's constructor:
        // source code, pre-release flag, debug mode, upload flag, app-param flag and the fixed
        // label kk.
        return DebugConfig(
            CommonSetting.getInstance().sourceCode,
            ReleaseConfig.isPreRelease,
            ReleaseConfig.getDebugMode(),
            ReleaseConfig.isUploadEnabled,
            Global.isAppParamEnabled(),
            "kk"
        )
    }

    /**
     * Logs in only when no user is logged in (a visitor); otherwise it shows a toast asking the user
     * to log out first.
     */
    override fun login(id: String, pwd: String) {
        if (MeshowSetting.getInstance().isVisitor) {
            LoginManager.getInstance().loginWithAccount(id, pwd, null, -2)
        } else {
            Util.showShortToastAsync("请先登出")
        }
    }

    override fun getDebugToolNames(): ArrayList<String> {
        // Returns a fresh list of twelve fixed tool names in insertion order, so callers may
        // change it without touching later results.
        return ArrayList<String>().apply {
            add("kk-statistic")
            add("kk-channel")
            add("kk-showlog")
            add("kk-cdn")
            add("kk-url")
            add("kk-agora")
            add("kk-urtc")
            add("kk-mini")
            add("kk-test")
            add("kk-switch")
            add("kk-examine")
            add("kk-scan")
        }
    }

    override fun getIcon(): Int {
        return R.drawable.kk_show
    }
}
