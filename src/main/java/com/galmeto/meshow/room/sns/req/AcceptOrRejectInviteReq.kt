/*
 * Sends the answer to a PK room invite as a POST to the NEW server and parses the reply with an
 * RcParser. Three parameter fields carry the inviting room, the operation type and the current
 * room. Each field starts at zero, and nothing in this class assigns them. The overrides fix the
 * path, the flags and the list of ignored error codes.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.RcParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast

/**
 * 接受或拒绝 PK 房的邀请
 */
class AcceptOrRejectInviteReq : HttpTaskV2ErrorToast<RcParser>() {

    @HttpParam
    private var inviterRoomId: Long = 0L

    @HttpParam
    private var operateType: Int = 0

    @HttpParam
    private var roomId: Long = 0L

    override fun getRequestFlags(): Int {
        // Bitwise OR merges the user id and token flag sets into one mask.
        return NormalParam.userIdFlags or NormalParam.tokenFlags
    }

    override fun createParser(): RcParser {
        return object : RcParser() {}
    }

    override fun getIgnoredErrorCodes(): LongArray {
        // Builds a new array of nine codes on each call, with 0 among them.
        return longArrayOf(
            0, 1042, 1036, 1037,
            1006, 1024, 1030,
            1043, 1038
        )
    }

    override fun getServerUrl(): String? {
        return MeshowServerConfig.HTTP_SERVER_NEW.url
    }

    override fun getHttpMethod(): String {
        return "POST"
    }

    override fun getOverrideDesc(): String {
        return "/kk-sc-emotional-song-server/roomWar/acceptOrRejectInvite"
    }

    override fun isDebugOnly(): Boolean = true
}
