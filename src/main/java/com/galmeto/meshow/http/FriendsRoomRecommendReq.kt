/*
 * Requests room recommendations from /friend/hall/roomRecommend and parses a single
 * FriendRoomRecommend value for the callback. It uses the same nullable user id flags and the same
 * error-message fallback as the menu request.
 */
package com.galmeto.meshow.http

import android.content.Context
import com.galmeto.kkcommon.sns.http.parser.DataValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback
import com.galmeto.meshow.main.makefriends.bean.FriendRoomRecommend

/**
 * 查询会客厅房间推荐接口数据
 */
open class FriendsRoomRecommendReq(
    context: Context?,
    callback: IHttpCallback<DataValueParser<FriendRoomRecommend>>
) : HttpTaskV2ErrorToast<DataValueParser<FriendRoomRecommend>>(context, callback) {

    /**
     * This is sent as a request parameter, and nothing shown here assigns it, so cataId always
     * goes out as 0.
     */
    @HttpParam
    private var cataId: Int = 0

    override fun createParser(): DataValueParser<FriendRoomRecommend>? =
        object : DataValueParser<FriendRoomRecommend>() {}

    override fun getRequestFlags(): Int = HttpTaskV2.NormalParam.userIdNullableFlags

    override fun getOverrideDesc(): String = "/friend/hall/roomRecommend"

    override fun getErrorMessage(parser: DataValueParser<FriendRoomRecommend>?): String {
        // The server message is used only when it is neither null nor empty. Otherwise the base
        // class text is returned. Whitespace-only text still counts as non-empty.
        return parser?.message.takeIf { !it.isNullOrEmpty() } ?: super.getErrorMessage(parser)
    }

    override fun isDebugOnly(): Boolean = true
}
