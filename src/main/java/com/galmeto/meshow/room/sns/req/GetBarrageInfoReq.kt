/*
 * Builds a GET request for the blind box barrage entries. The overrides give the base task its
 * server, method, path and flags. The reply is parsed into a CommonBean that wraps an ArrayList of
 * BarrageInfoData. The superclass error builder runs unchanged.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpTask
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.struct.CommonBean
import com.galmeto.meshow.room.struct.BarrageInfoData

import java.util.ArrayList

/**
 * 获取弹幕信息
 */
class GetBarrageInfoReq : HttpTaskV2ErrorToast<ObjectValueParser<CommonBean<ArrayList<BarrageInfoData>>>>() {

    override fun createParser(): ObjectValueParser<CommonBean<ArrayList<BarrageInfoData>>> {
        // An anonymous subclass keeps the full generic type argument in its class signature, where
        // reflection can still read it after erasure.
        return object : ObjectValueParser<CommonBean<ArrayList<BarrageInfoData>>>() {}
    }

    override fun buildErrors(builder: HttpTask.ErrorBuilder?) {
        // Only the superclass registrations apply, so the error toasts match the base behaviour.
        super.buildErrors(builder)
    }

    override fun getServerUrl(): String? {
        return MeshowServerConfig.HTTP_SERVER_SG.url
    }

    override fun getHttpMethod(): String {
        return "GET"
    }

    override fun getRequestFlags(): Int {
        return 144
    }

    override fun getOverrideDesc(): String {
        return "/lotteryApi/blindBox/getBarrageInfo"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
