/*
 * Describes one request for a list of InvitedVipProp records about a target user. It supplies its
 * base task with a list parser, an endpoint path, a server and a debug flag.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.DataListParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.meshow.room.struct.InvitedVipProp

class InvitedVipInfoReq : HttpTaskV2ErrorToast<DataListParser<InvitedVipProp>>() {
    @HttpParam
    private var toUserId: Long = 0

    override fun createParser(): DataListParser<InvitedVipProp> {
        return object : DataListParser<InvitedVipProp>() {}
    }

    override fun getOverrideDesc(): String {
        return "/assetApi/vip/inviteOpenVipList"
    }

    override fun getServerUrl(): String? {
        return MeshowServerConfig.HTTP_SERVER_SG.url
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
