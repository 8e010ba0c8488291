/*
 * Fetches the emotional friend white list from the NEW server and copies it into the shared list
 * held by the AppConfig config, replacing its previous contents. No parameters or flags are
 * overridden. The base is HttpTaskV2 rather than the error-toast variant.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.cfg.AppConfig
import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.meshow.room.struct.EmotionalFriendWhiteList

// 交友专属标识-标识用户列表
class EmotionalFriendWhiteListReq : HttpTaskV2<ObjectValueParser<EmotionalFriendWhiteList>>() {

    override fun createParser(): ObjectValueParser<EmotionalFriendWhiteList> {
        return object : ObjectValueParser<EmotionalFriendWhiteList>(){

            override fun onParsed(t: EmotionalFriendWhiteList?) {
                super.onParsed(t)
                // super.onParsed runs first, and the shared list is then cleared before refilling.
                // A null result or null list therefore leaves it empty: three old entries and a
                // reply without a list give zero entries. addAll appends everything, so duplicates
                // in the reply are kept.
                val list = AppConfig.getInstance().config.emotionalFriendWhiteList
                list.clear()
                t?.list?.let {
                    list.addAll(it)
                }
            }
        }
    }

    override fun getServerUrl(): String? {
        return MeshowServerConfig.HTTP_SERVER_NEW.url
    }

    override fun getOverrideDesc(): String {
        return "/kk-sc-emotional-song-server/emotional/friend/white/list"
    }
}
