/*
 * Requests the menu list from /friend/hall/getMenuListV2 and parses it into a DataListParser of
 * FriendMenu for the callback. The base task sends the @HttpParam field as a request parameter,
 * and a server error message takes precedence over the base text.
 */
package com.galmeto.meshow.http

import android.content.Context
import com.galmeto.kkcommon.sns.http.parser.DataListParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback
import com.galmeto.meshow.main.makefriends.bean.FriendMenu

/**
 * 查询会客厅菜单列表
 */
open class FriendsMenuReq(context: Context?, callback: IHttpCallback<DataListParser<FriendMenu>>) :
    HttpTaskV2ErrorToast<DataListParser<FriendMenu>>(context, callback) {

    /**
     * Nothing in this class assigns audit, so it is always sent as 0.
     */
    @HttpParam
    private var audit: Int = 0

    override fun createParser(): DataListParser<FriendMenu>? = object : DataListParser<FriendMenu>() {}

    override fun getRequestFlags(): Int = HttpTaskV2.NormalParam.userIdNullableFlags

    override fun getOverrideDesc(): String = "/friend/hall/getMenuListV2"

    override fun getErrorMessage(parser: DataListParser<FriendMenu>?): String {
        // A null parser, a null message or an empty message such as "" falls back to the base
        // class text.
        return parser?.message.takeIf { !it.isNullOrEmpty() } ?: super.getErrorMessage(parser)
    }

    override fun isDebugOnly(): Boolean = true
}
