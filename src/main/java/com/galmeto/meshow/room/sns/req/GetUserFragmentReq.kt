/*
 * Builds a GET request for the user's blind box fragments. The reply is parsed into a CommonBean
 * that wraps an ArrayList of UserFragmentData. It shares the SG server, the literal flag value
 * 144, the GET method and the unchanged superclass error handling with the other blindBox
 * requests.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpTask
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.struct.CommonBean
import com.galmeto.meshow.room.struct.UserFragmentData

import java.util.ArrayList

/**
 * 获取用户碎片
 */
class GetUserFragmentReq :
    HttpTaskV2ErrorToast<ObjectValueParser<CommonBean<ArrayList<UserFragmentData>>>>() {


    override fun createParser(): ObjectValueParser<CommonBean<ArrayList<UserFragmentData>>> {
        // An anonymous subclass keeps the nested generic type visible in its class signature, so
        // the element type survives erasure.
        return object : ObjectValueParser<CommonBean<ArrayList<UserFragmentData>>>() {}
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
        // This is the raw 144 rather than named flags; it matches the other blindBox requests, so
        // a change here alone would make this one request differ.
        return 144
    }

    override fun getOverrideDesc(): String {
        return "/lotteryApi/blindBox/getUserFragment"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
