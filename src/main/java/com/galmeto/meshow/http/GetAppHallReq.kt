/*
 * Loads app hall task data from /game/hall/getAppHallV2 into one AppHallTaskBean. Unlike the other
 * requests here, it sets no request flags and takes its server URL from
 * MeshowServerConfig.HTTP_SERVER_SG.
 */
package com.galmeto.meshow.http

import android.content.Context
import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.DataValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback
import com.galmeto.meshow.main.homeFrag.bean.AppHallTaskBean

class GetAppHallReq(
    context: Context?,
    callback: IHttpCallback<DataValueParser<AppHallTaskBean>>
) : HttpTaskV2ErrorToast<DataValueParser<AppHallTaskBean>>(context, callback) {


    override fun createParser(): DataValueParser<AppHallTaskBean> =
        object : DataValueParser<AppHallTaskBean>() {}

    /**
     * Evaluated on every call rather than stored.
     */
    override fun getServerUrl(): String = MeshowServerConfig.HTTP_SERVER_SG.getUrl()

    override fun getOverrideDesc(): String = "/game/hall/getAppHallV2"

    override fun isDebugOnly(): Boolean = true
}
