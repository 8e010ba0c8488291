/*
 * Asks the NEW server whether the room's game button can be accessed, and parses the reply into
 * GameEntranceAccess. roomId is nullable and starts as null.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.meshow.room.struct.GameEntranceAccess

/**
 * 房间游戏按钮是否可访问
 */
class GameEntranceAccessReq: HttpTaskV2<ObjectValueParser<GameEntranceAccess>>() {

    @HttpParam
    private var roomId: Long ?= null

    /**
     * Combines userIdFlags with the raw bit 0x80 rather than tokenFlags.
     */
    override fun getRequestFlags(): Int = NormalParam.userIdFlags or 0x80

    override fun createParser(): ObjectValueParser<GameEntranceAccess> = object : ObjectValueParser<GameEntranceAccess>() {}

    override fun getServerUrl(): String? = MeshowServerConfig.HTTP_SERVER_NEW.url

    override fun shouldDeliver(): Boolean {
        return false
    }

    override fun getOverrideDesc(): String {
        return "/config/gameEntrance/canAccess"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
