/*
 * Maps a socket JSON object onto a DiscoMessage through its string form. Callers must call parse()
 * before reading message.
 */
package com.galmeto.meshow.room.sns.socketparser

import com.galmeto.kkcommon.sns.socket.parser.SocketBaseParser
import com.galmeto.kkcommon.struct.DiscoMessage
import com.galmeto.kkcommon.util.GsonUtil
import org.json.JSONObject

/**
 * Parses a disco message notification.
 */
class DiscoMessageParser(json: JSONObject) : SocketBaseParser(json) {
    var message: DiscoMessage? = null
        private set

    override fun parse() {
        try {
            message = GsonUtil.fromJson(json.toString(), DiscoMessage::class.java)
        } catch (e: Exception) {
            // Failures are only printed, so message stays null on a new parser and the listener
            // passes that null on.
            e.printStackTrace()
        }
    }
}
