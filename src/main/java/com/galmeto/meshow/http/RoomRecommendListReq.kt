/*
 * Fetches a page of recommended rooms from the server given by HTTP_SERVER_SG rather than the
 * default one, and parses the reply into a list of RoomRecommendBean items.
 */
package com.galmeto.meshow.http

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.DataListParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.meshow.main.homeFrag.bean.RoomRecommendBean

/**
 * 房间推荐列表
 */
class RoomRecommendListReq : HttpTaskV2ErrorToast<DataListParser<RoomRecommendBean>>() {
    @HttpParam
    private var pageIndex = 0

    @HttpParam
    private var pageSize = 0

    override fun getRequestFlags(): Int {
        // Only the user-id flag is set here, with no token flag and no 0x80 bit.
        return HttpTaskV2.NormalParam.userIdFlags
    }

    override fun createParser(): DataListParser<RoomRecommendBean> {
        return object : DataListParser<RoomRecommendBean>() {}
    }

    override fun getServerUrl(): String {
        // getUrl() is called anew each time this is asked, so the task does not store the address.
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl()
    }

    override fun getOverrideDesc(): String {
        return "/game/hall/roomRecommendList"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
