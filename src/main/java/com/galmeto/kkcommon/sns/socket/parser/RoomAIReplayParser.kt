/*
 * Decodes the whole socket JSON payload into an AIReplayInfo through GsonUtil.
 */
package com.galmeto.kkcommon.sns.socket.parser

import com.galmeto.kkcommon.struct.AIReplayInfo
import com.galmeto.kkcommon.util.GsonUtil
import org.json.JSONObject

class RoomAIReplayParser(json: JSONObject) : SocketBaseParser(json) {
    var replayInfo: AIReplayInfo? = null
        private set

    override fun parse() {
        try {
            replayInfo = GsonUtil.fromJson(json.toString(), AIReplayInfo::class.java)
        } catch (e: Exception) {
            // Any exception leaves replayInfo at its prior value, which is null before the first
            // successful parse.
            e.printStackTrace()
        }
    }
}
