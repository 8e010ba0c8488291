/*
 * Loads one page of make-friends entries into a DataListParser of FriendsHomePageBean, sending
 * paging, audit and excluded user ids. Unlike the other requests here, it asks only for
 * userIdNullableFlags and not for token flags.
 */
package com.galmeto.meshow.http

import com.galmeto.kkcommon.sns.http.parser.DataListParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.meshow.main.makefriends.bean.FriendsHomePageBean

class FriendsHomePageReq :
    HttpTaskV2ErrorToast<DataListParser<FriendsHomePageBean?>?>() {

    override fun getRequestFlags(): Int {
        return HttpTaskV2.NormalParam.userIdNullableFlags
    }

    override fun createParser(): DataListParser<FriendsHomePageBean?>? {
        return object : DataListParser<FriendsHomePageBean?>() {}
    }


    /**
     * pageIndex, pageSize and audit are Ints that default to 0.
     */
    @HttpParam
    private var pageIndex = 0

    @HttpParam
    private var pageSize = 0

    @HttpParam
    private var audit = 0

    /**
     * Has no default, so it must be assigned before it is read or the lateinit read throws.
     */
    @HttpParam
    private lateinit var excludeUserIds: String

    override fun getOverrideDesc(): String {
        return "/profileSecurity/makeFriend/getMakeFriendsPage"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
