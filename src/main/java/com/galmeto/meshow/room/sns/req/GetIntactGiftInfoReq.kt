/*
 * Builds a GET request that asks whether the user's fragments can be combined into a whole card.
 * The reply is parsed into a CommonBean that wraps an ArrayList of IntactGiftInfoData. Like the
 * other blindBox requests, it targets the SG server with flag value 144 and the superclass error
 * handling.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpTask
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.struct.CommonBean
import com.galmeto.meshow.room.struct.IntactGiftInfoData

import java.util.ArrayList

/**
 * 获取碎片是否能合成整卡
 */
class GetIntactGiftInfoReq :
    HttpTaskV2ErrorToast<ObjectValueParser<CommonBean<ArrayList<IntactGiftInfoData>>>>() {


    override fun createParser(): ObjectValueParser<CommonBean<ArrayList<IntactGiftInfoData>>> {
        // The anonymous subclass fixes the nested generic type
        // CommonBean<ArrayList<IntactGiftInfoData>> for the parser.
        return object : ObjectValueParser<CommonBean<ArrayList<IntactGiftInfoData>>>() {}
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
        // This is the fixed value 144 shared with the other blindBox requests; no named flags are
        // combined here.
        return 144
    }

    override fun getOverrideDesc(): String {
        return "/lotteryApi/blindBox/getIntactGiftInfo"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
