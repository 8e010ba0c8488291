/*
 * Requests a game ranking from the SG server, selected by three Int fields, all 0 by default. The
 * data is parsed as a list of GameTopInfo. Neither the method nor the flags are overridden, so the
 * base class defaults apply.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.DataListParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast

/**
 * 游戏排行
 */
class GameTopReq() : HttpTaskV2ErrorToast<DataListParser<GameTopInfo>>() {

    @HttpParam
    private var gameType: Int = 0

    @HttpParam
    private var topType: Int = 0

    @HttpParam
    private var dataType: Int = 0

    override fun createParser(): DataListParser<GameTopInfo> {
        // The anonymous subclass keeps GameTopInfo as the element type in its superclass
        // signature.
        return object : DataListParser<GameTopInfo>(){}
    }

    override fun getServerUrl(): String {
        return MeshowServerConfig.HTTP_SERVER_SG.url
    }
    override fun getOverrideDesc() = "/game/hall/gameTop"


    override fun isDebugOnly(): Boolean = true
}
