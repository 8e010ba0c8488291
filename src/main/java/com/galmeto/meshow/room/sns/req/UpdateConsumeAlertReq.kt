/*
 * Describes a POST request that updates a user's consume reminder settings: an amount, an on/off
 * switch and a companion-play switch. It overrides no server URL, unlike the other requests here.
 */
package com.galmeto.meshow.room.sns.req

import com.galmeto.kkcommon.sns.http.parser.RcParser
import com.galmeto.kkcommon.sns.httpnew.HttpParam
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast

/**
 * 更新消费提醒
 */
class UpdateConsumeAlertReq : HttpTaskV2ErrorToast<RcParser>() {
    /**
     * 提醒金额
     */
    @HttpParam
    private var remindAmount: Long = 0

    /**
     * 消费提醒开关
     */
    @HttpParam
    private var remindSwitch = 0

    /**
     * 是否开启陪玩提醒
     */
    @HttpParam
    private var interactPlaySwitch = 0

    override fun getRequestFlags(): Int {
        return HttpTaskV2.NormalParam.userIdFlags or HttpTaskV2.NormalParam.tokenFlags
    }

    override fun createParser(): RcParser {
        return object : RcParser() {}
    }

    /**
     * This path lives under /userApi, not under the emotional-song server path used by the room
     * requests.
     */
    override fun getOverrideDesc(): String {
        return "/userApi/consume/remind/user/update"
    }

    override fun getHttpMethod(): String {
        return "POST"
    }

    override fun isDebugOnly(): Boolean {
        return true
    }
}
