/*
 * Describes a request, built with a Context and a nullable callback, to the emotional-song
 * server's actorLiveType path on HTTP_SERVER_NEW. It asks for both user-id and token flags and
 * parses the reply into ActorLiveTypeModel.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask

import android.content.Context
import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback
import com.galmeto.kkcommon.struct.ActorLiveTypeModel

class GetActorLiveTypeReq(
    context: Context,
    callback: IHttpCallback<ObjectValueParser<ActorLiveTypeModel>>?
) : HttpTaskV2ErrorToast<ObjectValueParser<ActorLiveTypeModel>>(context, callback) {

    override fun getRequestFlags(): Int {
        // The flags are bits joined with or, so both settings reach the base task in one value.
        return NormalParam.userIdFlags or NormalParam.tokenFlags
    }

    override fun createParser(): ObjectValueParser<ActorLiveTypeModel> {
        // The empty anonymous body still creates a subclass, which keeps ActorLiveTypeModel as the
        // type argument in its superclass signature.
        return object: ObjectValueParser<ActorLiveTypeModel>() {

        }
    }

    override fun getServerUrl(): String {
        return MeshowServerConfig.HTTP_SERVER_NEW.url
    }

    override fun getOverrideDesc(): String {
        return "/kk-sc-emotional-song-server/emotional/room/actorLiveType"
    }

    fun isNewApi(): Boolean {
        return true
    }
}
