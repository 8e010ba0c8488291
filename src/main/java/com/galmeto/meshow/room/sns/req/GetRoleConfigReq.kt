/*
 * Builds a GET request for the play's role configuration on the NEW server. The optional roomId
 * comes from the constructor and is held in an @HttpParam field. The reply is parsed directly into
 * RoleConfig.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.meshow.room.struct.RoleConfig

/**
 * 获取玩法的角色配置信息
 */
class GetRoleConfigReq(roomId: Long? = null) : HttpTaskV2ErrorToast<ObjectValueParser<RoleConfig>>() {

    /**
     * This field is nullable and defaults to null, so a request built with no argument carries no
     * room id value.
     */
    @HttpParam
    private var roomId: Long? = roomId

    override fun createParser(): ObjectValueParser<RoleConfig> {
        return object : ObjectValueParser<RoleConfig>() {}
    }

    override fun getServerUrl(): String? {
        return MeshowServerConfig.HTTP_SERVER_NEW.url
    }

    override fun getHttpMethod(): String {
        return "GET"
    }

    override fun getRequestFlags(): Int {
        // It uses the literal 144 even on the NEW server, so this flag set does not depend on the
        // server chosen.
        return 144
    }

    override fun getOverrideDesc(): String {
        return "/kk-sc-emotional-song-server/piaPlay/getRoleConfig"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
