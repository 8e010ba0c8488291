/*
 * Describes a request for the focus status of the users in userIds, sent with user-id and token
 * flags to the userApi getUserFocusStatus path. Its reply is parsed into a CommonBean holding a
 * list of UserFocusStatus. It overrides no server URL, so the base task's default applies.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.struct.CommonBean
import com.galmeto.kkcommon.struct.UserFocusStatus

import java.util.ArrayList

class GetUserFocusStatusReq : HttpTaskV2ErrorToast<ObjectValueParser<CommonBean<ArrayList<UserFocusStatus>>>>() {
    /**
     * As a lateinit property, userIds throws UninitializedPropertyAccessException if it is read
     * before it is assigned.
     */
    @HttpParam
    private lateinit var userIds: String

    override fun getRequestFlags(): Int {
        return NormalParam.userIdFlags or NormalParam.tokenFlags
    }

    override fun createParser(): ObjectValueParser<CommonBean<ArrayList<UserFocusStatus>>> {
        return object: ObjectValueParser<CommonBean<ArrayList<UserFocusStatus>>>() {

        }
    }

    override fun getOverrideDesc(): String {
        return "/userApi/personalHomePage/getUserFocusStatus"
    }

    fun isNewApi(): Boolean {
        return true
    }
}
