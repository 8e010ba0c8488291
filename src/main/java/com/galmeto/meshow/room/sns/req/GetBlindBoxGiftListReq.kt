/*
 * Builds a GET request for the blind box gift list. The reply is parsed into a CommonBean that
 * wraps an ArrayList of BlindBoxGiftData. Its server, flags and error handling are the same as the
 * other lotteryApi blindBox requests here; only the path and the element type differ.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpTask
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.struct.CommonBean
import com.galmeto.meshow.room.struct.BlindBoxGiftData

import java.util.ArrayList

class GetBlindBoxGiftListReq : HttpTaskV2ErrorToast<ObjectValueParser<CommonBean<ArrayList<BlindBoxGiftData>>>>() {
    override fun createParser(): ObjectValueParser<CommonBean<ArrayList<BlindBoxGiftData>>> {
        // The generic type is captured through an anonymous subclass rather than passed as a class
        // object.
        return object : ObjectValueParser<CommonBean<ArrayList<BlindBoxGiftData>>>() {}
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
        // This is the literal 144, not a combination of named NormalParam flags; keep it in step
        // with the other blindBox requests if it changes.
        return 144
    }

    override fun getOverrideDesc(): String {
        return "/lotteryApi/blindBox/giftList"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
