/*
 * Fetches the game type list from the SG server with no parameters, using base defaults for method
 * and flags. The reply is parsed into a list of GameTypeInfo.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.DataListParser
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast

class GameTypeListReq() : HttpTaskV2ErrorToast<DataListParser<GameTypeInfo>>() {

    override fun createParser(): DataListParser<GameTypeInfo> {
        // The anonymous subclass keeps GameTypeInfo readable by reflection.
        return object : DataListParser<GameTypeInfo>(){}
    }

    override fun getServerUrl(): String {
        return MeshowServerConfig.HTTP_SERVER_SG.url
    }
    override fun getOverrideDesc() = "/game/hall/gameTop/gameTypeList"


    override fun isDebugOnly(): Boolean = true
}
