/*
 * Sends a request with no parameters to MeshowServerConfig.HTTP_SERVER_SG under
 * /lotteryApi/blindBox/isSale and parses the reply into a CommonBean of Int. Its flags and
 * debug-only setting match the task requests.
 */
package com.galmeto.meshow.welfare.request

import android.content.Context
import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpTask
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback
import com.galmeto.kkcommon.struct.CommonBean

/**
 * 开盲盒展示
 */
class IsBlindBoxSaleReq(context: Context?,
                        callback: IHttpCallback<ObjectValueParser<CommonBean<Int>>?>?)
    : HttpTaskV2ErrorToast<ObjectValueParser<CommonBean<Int>>?>(context, callback) {

    /**
     * The returned parser type is non-null, although the class is typed on a nullable parser.
     */
    override fun createParser(): ObjectValueParser<CommonBean<Int>> {
        return object : ObjectValueParser<CommonBean<Int>>() {}
    }

    override fun buildErrors(builder: HttpTask.ErrorBuilder?) {
        // Only the base entries are registered here; unlike the task requests, no welfare task
        // errors are added.
        super.buildErrors(builder)
    }

    override fun getServerUrl(): String? {
        return MeshowServerConfig.HTTP_SERVER_SG.url
    }

    override fun getRequestFlags(): Int {
        return 144
    }

    override fun isDebugOnly(): Boolean {
        return true
    }

    override fun getOverrideDesc(): String {
        return "/lotteryApi/blindBox/isSale"
    }
}
