/*
 * Builds the request that sends a private letter, with toUserId, content and sendType as
 * parameters, to a fixed path on the HTTP_SERVER_SG server. When a reply is parsed, the default
 * parser handling runs first, and then a message with id -700 is sent immediately through
 * HttpMessageDump. Chat errors from ErrorFactoryV2 are added on top of the inherited errors. Codes
 * 0 and 50004004 are returned as ignored. equals and hashCode use extraText along with the three
 * parameters, so two tasks match only when all four values and the parent's equality agree.
 */
package com.galmeto.meshow.chatfreely.req

import com.galmeto.kkcommon.sns.MeshowServerConfig
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTask
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast
import com.galmeto.kkcommon.struct.CommonBean
import com.galmeto.meshow.chatfreely.model.ChatFriendPrivateLetterInfo

/**
 * Description: 发送私信
 */
class SendChatFriendPrivateLetterReq : HttpTaskV2ErrorToast<ObjectValueParser<CommonBean<ChatFriendPrivateLetterInfo>>>() {

    @HttpParam
    private var toUserId: Long = 0

    @HttpParam
    private var content: String? = null

    private var extraText: String? = null

    /**
     * The key argument names this parameter type instead of sendType.
     */
    @HttpParam(key = "type")
    private var sendType: Int = 0

    override fun getRequestFlags(): Int {
        return HttpTaskV2.NormalParam.userIdFlags or HttpTaskV2.NormalParam.tokenFlags
    }

    override fun isRunImmediate(): Boolean = true

    override fun createParser(): ObjectValueParser<CommonBean<ChatFriendPrivateLetterInfo>> {
        return object : ObjectValueParser<CommonBean<ChatFriendPrivateLetterInfo>>() {
            override fun onParsed(bean: CommonBean<ChatFriendPrivateLetterInfo>?) {
                super.onParsed(bean)
                // This runs after super.onParsed, so the default handling finishes before the -700
                // message goes out. It runs for a null bean as well as a non-null one.
                HttpMessageDump.getInstance().sendImmediate<Any>(-700)

            }
        }
    }

    override fun getIgnoredErrorCodes(): LongArray {
        return longArrayOf(0L, 50004004L)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // Parent equality is checked first. The field checks below only matter when the inherited
        // state already matches.
        if (!super.equals(other)) return false

        other as SendChatFriendPrivateLetterReq

        if (extraText != other.extraText) return false
        if (toUserId != other.toUserId) return false
        if (content != other.content) return false
        if (sendType != other.sendType) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same four fields as equals, so equal tasks get equal hashes. A null extraText
        // or content adds 0 at its step.
        var result = super.hashCode()
        result = 31 * result + (extraText?.hashCode() ?: 0)
        result = 31 * result + toUserId.hashCode()
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + sendType
        return result
    }

    override fun buildErrors(builder: HttpTask.ErrorBuilder?) {
        super.buildErrors(builder)
        // The chat errors are added after the inherited ones have been built into the same
        // builder.
        ErrorFactoryV2.addChatErrors(builder)
    }


    override fun isDebugOnly(): Boolean {
        return true
    }

    override fun getServerUrl(): String {
        // Sends this request to the HTTP_SERVER_SG host. The two chat card requests do not
        // override getServerUrl.
        return MeshowServerConfig.HTTP_SERVER_SG.url
    }



    override fun getOverrideDesc(): String = "/profileSecurity/privateLetter/sendChatFriendPrivateLetter"

}
