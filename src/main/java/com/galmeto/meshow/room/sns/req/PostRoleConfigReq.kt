/*
 * Describes a POST request that sends a room's list of PiaRoleData role settings to the
 * set-role-config endpoint, parsed with an RcParser.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.RcParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.meshow.room.struct.PiaRoleData
import java.util.ArrayList

class PostRoleConfigReq : HttpTaskV2ErrorToast<RcParser>() {
    @HttpParam
    private var roomId: Long? = null

    @HttpParam(type = 3)
    private var configList: ArrayList<PiaRoleData>? = null

    override fun createParser(): RcParser {
        return object : RcParser() {}
    }

    override fun getServerUrl(): String? {
        return MeshowServerConfig.HTTP_SERVER_NEW.url
    }

    override fun getHttpMethod(): String {
        return "POST"
    }

    override fun getRequestFlags(): Int {
        // A literal flag value, where the other requests OR together named NormalParam flags.
        return 144
    }

    override fun getOverrideDesc(): String {
        return "/kk-sc-emotional-song-server/piaPlay/setRoleConfig"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
