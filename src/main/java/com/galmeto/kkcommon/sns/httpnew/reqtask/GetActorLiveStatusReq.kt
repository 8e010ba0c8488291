/*
 * Describes a cacheable request that sends actorId as a parameter to the roomApi getRoomInfo path
 * on HTTP_SERVER_SG, and parses the reply into a CommonBean of ActorLiveStatusModel. It also
 * reports a fixed cache version of 1000. The overrides only supply values, while building, sending
 * and calling back are left to HttpTaskV2ErrorToast.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback
import com.galmeto.kkcommon.struct.ActorLiveStatusModel
import com.galmeto.kkcommon.struct.CommonBean

class GetActorLiveStatusReq(
    @HttpParam private val actorId: Long,
    callback: IHttpCallback<ObjectValueParser<CommonBean<ActorLiveStatusModel>>>?
) : HttpTaskV2ErrorToast<ObjectValueParser<CommonBean<ActorLiveStatusModel>>>(callback) {

    override fun createParser(): ObjectValueParser<CommonBean<ActorLiveStatusModel>> {
        // The anonymous subclass records the full generic type, CommonBean of
        // ActorLiveStatusModel, in its superclass signature, where it can be read at runtime.
        return object : ObjectValueParser<CommonBean<ActorLiveStatusModel>>() {}
    }

    override fun getServerUrl(): String {
        return MeshowServerConfig.HTTP_SERVER_SG.url
    }

    override fun isCacheable(): Boolean {
        return true
    }

    override fun getOverrideDesc(): String {
        return "/roomApi/room/getRoomInfo"
    }

    override fun getCacheVersion(): Int {
        return 1000
    }

    fun isNewApi(): Boolean {
        return true
    }
}
