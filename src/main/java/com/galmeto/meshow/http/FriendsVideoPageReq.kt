/*
 * Pages through video users at /profileSecurity/makeFriend/getMediaUserPage and parses the result
 * into a list of FriendsHomePageBean. The constructor's page, size and excluded ids are stored in
 * @HttpParam fields. Codes 0 and 40010013 are returned as ignored codes.
 */
package com.galmeto.meshow.http

import android.content.Context
import com.galmeto.kkcommon.sns.http.parser.DataListParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback
import com.galmeto.meshow.main.makefriends.bean.FriendsHomePageBean

/**
 * 分页查询视频用户列表
 */
class FriendsVideoPageReq(
    context: Context?,
    callback: IHttpCallback<DataListParser<FriendsHomePageBean>>,
    pageIndex: Int,
    pageSize: Int,
    excludeUserIds: String
) : HttpTaskV2ErrorToast<DataListParser<FriendsHomePageBean>>(context, callback) {

    /**
     * Always 0, since nothing here assigns it.
     */
    @HttpParam
    private var audit: Int = 0

    /**
     * Passed through as given, with no splitting or checking, so an empty string is sent
     * unchanged.
     */
    @HttpParam
    private var excludeUserIds: String = excludeUserIds

    /**
     * pageIndex and pageSize are the page the caller asks for.
     */
    @HttpParam
    private var pageIndex: Int = pageIndex

    /**
     * No range check is done here, so zero or negative values reach the server unchanged.
     */
    @HttpParam
    private var pageSize: Int = pageSize

    override fun createParser(): DataListParser<FriendsHomePageBean>? =
        object : DataListParser<FriendsHomePageBean>() {}

    override fun getRequestFlags(): Int = HttpTaskV2.NormalParam.userIdNullableFlags

    override fun getOverrideDesc(): String = "/profileSecurity/makeFriend/getMediaUserPage"

    override fun getIgnoredErrorCodes(): LongArray = longArrayOf(0, 40010013)

    override fun isDebugOnly(): Boolean = true
}
