/*
 * Checks through the WeChat SDK whether WeChat is installed and new enough. Every check builds a
 * fresh IWXAPI and compares wxAppSupportAPI with the same minimum. checkWeChatInstalled reports
 * through callbacks. checkWeChatOrTip shows a dialog whose button opens the WeChat page in a
 * browser. registerWeChat registers the app before passing the API on.
 */
package com.galmeto.kkcommon.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.galmeto.kkbasiclib.callbacks.Callback0
import com.galmeto.kkbasiclib.callbacks.Callback1
import com.galmeto.kkcommon.R
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 检测其他app是否安装（暂时只提供微信和支持的判断）
 */
object OtherAppInstallChecker {


    /**
     * 检查微信是否安装
     * @param ctx
     * @param okCallback 回调成功时的操作
     * @param errorCallback 回调失败的操作
     */
    fun checkWeChatInstalled(ctx: Context, okCallback: Callback1<IWXAPI>?, errorCallback: Callback0? = Callback0 { Util.showShortToastRes(R.string.wechat_not_supported) }
    ): Boolean {
        // Both conditions must hold. The default errorCallback shows a toast, while passing null
        // makes failure silent apart from the false return.
        val api = WXAPIFactory.createWXAPI(ctx, "YOUR_WECHAT_APP_ID")
        if (api.isWXAppInstalled && api.wxAppSupportAPI >= 553713665) {
            okCallback?.accept(api)
            return true
        } else {
            errorCallback?.invoke()
        }
        return false
    }


    /**
     * 用浏览器打开微信页面
     */
    private fun openWeChatPage(context: Context) {
        try {
            val action = Intent()
            action.action = Intent.ACTION_VIEW
            action.addCategory(Intent.CATEGORY_BROWSABLE)
            action.data = Uri.parse("https://weixin.qq.com/m")
            context.startActivity(action)
        } catch (e: Exception) {
            // Failures, such as having no browser to handle the link, are only logged.
            e.printStackTrace()
        }
    }

    /**
     * 弹窗
     */
    private fun showWeChatDialog(context: Context, subMessageRes: Int, firstButtonRes: Int) {
        KKDialog.Builder(context)
            .setSubMessageRes(subMessageRes)
            .setFirstButtonRes2(firstButtonRes) {
                openWeChatPage(context)
            }
            .create2()
            .show();
    }


    /**
     * 校验微信是否安装，如果未安装，弹出弹窗提示安装
     */
    fun checkWeChatOrTip(ctx: Context): Boolean {
        val api = WXAPIFactory.createWXAPI(ctx, "YOUR_WECHAT_APP_ID")
        // A missing install and a version that is too old get different messages but the same
        // download button.
        if (api.isWXAppInstalled) {
            if (api.wxAppSupportAPI >= 553713665) {
                return true
            } else {
                showWeChatDialog(ctx, R.string.wechat_version_low, R.string.wechat_download)
            }
        } else {
            showWeChatDialog(ctx, R.string.wechat_not_installed, R.string.wechat_download)
        }
        return false
    }


    /**
     * 校验是否支持微信
     */
    fun checkWeChat(ctx: Context, okCall: Callback1<IWXAPI>?): Boolean {
        // Relies on the default toast error callback.
        return checkWeChatInstalled(ctx, okCall)
    }


    /**
     * 微信注册
     */
    fun registerWeChat(ctx: Context, callback: Callback1<IWXAPI>?) {
        val api = WXAPIFactory.createWXAPI(ctx, "YOUR_WECHAT_APP_ID")
        if (!api.isWXAppInstalled || api.wxAppSupportAPI < 553713665) {
            Util.showShortToastRes(R.string.wechat_not_supported)
        } else {
            val res = api.registerApp("YOUR_WECHAT_APP_ID")
            // The callback runs only when registration succeeds, and a false result does nothing
            // further.
            if (res) {
                callback?.accept(api)
            }
        }
    }
}
