/*
 * Builds a GET request for the blind box draw amount settings. It is parsed into a single
 * CommonBean of DrawAmountInfo rather than a list. It shares the SG server, the flag value 144 and
 * the superclass error handling with the other blindBox requests.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpTask
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.struct.CommonBean
import com.galmeto.meshow.room.struct.DrawAmountInfo

/**
 * 获取抽奖配置
 */
class GetDrawAmountInfoReq :
    HttpTaskV2ErrorToast<ObjectValueParser<CommonBean<DrawAmountInfo>>>() {


    override fun createParser(): ObjectValueParser<CommonBean<DrawAmountInfo>> {
        // An anonymous subclass records CommonBean<DrawAmountInfo> in its signature so the parser
        // has a concrete type to read.
        return object : ObjectValueParser<CommonBean<DrawAmountInfo>>() {}
    }

    override fun buildErrors(builder: HttpTask.ErrorBuilder?) {
        super.buildErrors(builder)
    }

    override fun getServerUrl(): String? {
        return MeshowServerConfig.HTTP_SERVER_SG.url
    }

    override fun getHttpMethod(): String {
        return "GET"
    }

    override fun getRequestFlags(): Int {
        // The same raw value 144 is used by every SG blindBox request in this package.
        return 144
    }

    override fun getOverrideDesc(): String {
        return "/lotteryApi/blindBox/getDrawAmountInfo"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
