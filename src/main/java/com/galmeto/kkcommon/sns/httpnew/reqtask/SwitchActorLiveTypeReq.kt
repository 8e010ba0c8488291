/*
 * Describes a POST request that switches the actor's live type on the emotional-song server,
 * sending roomSource with user-id and token flags. RcParser handles the reply, and the request
 * lists its own ignored error codes for the base task.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask

import android.content.Context
import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.RcParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback

class SwitchActorLiveTypeReq(
    context: Context,
    @HttpParam private val roomSource: Int,
    callback: IHttpCallback<RcParser>?
) : HttpTaskV2ErrorToast<RcParser>(context, callback) {

    override fun getRequestFlags(): Int {
        return NormalParam.userIdFlags or NormalParam.tokenFlags
    }

    override fun createParser(): RcParser {
        return object: RcParser() {

        }
    }

    override fun getIgnoredErrorCodes(): LongArray {
        // Each call builds a new array holding 0 and 1051, the codes this request hands to the
        // base task as ignored. Changing the list changes which replies the base treats that way.
        return longArrayOf(0L, 1051L)
    }

    override fun getServerUrl(): String {
        return MeshowServerConfig.HTTP_SERVER_NEW.url
    }

    override fun getHttpMethod(): String {
        return "POST"
    }

    override fun getOverrideDesc(): String {
        return "/kk-sc-emotional-song-server/emotional/room/liveTypeSwitch"
    }

    fun isNewApi(): Boolean {
        return true
    }
}
