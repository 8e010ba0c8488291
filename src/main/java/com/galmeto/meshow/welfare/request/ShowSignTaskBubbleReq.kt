/*
 * Sends a request with no parameters to MeshowServerConfig.HTTP_SERVER_SG under
 * /userApi/task/showSignTaskBubble and parses the reply into a CommonBean of SignTaskBubble. It is
 * built through the base class's no-argument constructor, so no Context or callback is passed in,
 * and shouldDeliver is overridden to return false.
 */
package com.galmeto.meshow.welfare.request

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpTask
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.struct.CommonBean
import com.galmeto.meshow.welfare.model.SignTaskBubble

class ShowSignTaskBubbleReq : HttpTaskV2ErrorToast<ObjectValueParser<CommonBean<SignTaskBubble>>>() {

    override fun createParser(): ObjectValueParser<CommonBean<SignTaskBubble>> {
        return object : ObjectValueParser<CommonBean<SignTaskBubble>>() {}
    }

    override fun buildErrors(builder: HttpTask.ErrorBuilder?) {
        // No welfare task errors are added, so only the base entries apply.
        super.buildErrors(builder)
    }

    override fun getServerUrl(): String? {
        return MeshowServerConfig.HTTP_SERVER_SG.url
    }

    override fun getRequestFlags(): Int {
        return 144
    }

    override fun isDebugOnly(): Boolean {
        return true
    }

    override fun shouldDeliver(): Boolean {
        return false
    }

    override fun getOverrideDesc(): String {
        return "/userApi/task/showSignTaskBubble"
    }
}
