/*
 * Updates the gender by POSTing a signed request to /userApi/personalHomePage/updateInfo. The
 * reply's "data" key is read as a String. Gender is the only request field, and the profile-update
 * error entries are added after the base ones.
 */
package com.galmeto.meshow.http

import android.content.Context
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTask
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback

/**
 * 修改性别
 */
class FriendsSetSexReq(
    context: Context?,
    callback: IHttpCallback<SingleValueParser<String>>
) : HttpTaskV2ErrorToast<SingleValueParser<String>>(context, callback) {

    /**
     * Never assigned in this class, so the value sent is 0.
     */
    @HttpParam
    private var gender = 0

    override fun createParser(): SingleValueParser<String>? = object : SingleValueParser<String>() {
        override fun getValueKey(): String = "data"
    }

    /**
     * Sets the 0x80 bit alongside the user id flag.
     */
    override fun getRequestFlags(): Int = HttpTaskV2.NormalParam.userIdFlags or 0x80

    override fun buildErrors(builder: HttpTask.ErrorBuilder?) {
        // Base errors are registered first, so the profile-update entries go into the same builder
        // afterward.
        super.buildErrors(builder)
        ErrorFactoryV2.addProfileUpdateErrors(builder)
    }

    override fun getHttpMethod(): String = "POST"

    override fun needSignature(): Boolean = true

    override fun getOverrideDesc(): String = "/userApi/personalHomePage/updateInfo"

    override fun isDebugOnly(): Boolean = true
}
