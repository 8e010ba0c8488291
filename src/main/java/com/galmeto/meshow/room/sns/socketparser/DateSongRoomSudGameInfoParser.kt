/*
 * Turns a socket JSON object into a SudRoomGameInfo by serializing it back to text for GsonUtil to
 * map. Read gameInfo only after calling parse().
 */
package com.galmeto.meshow.room.sns.socketparser

import com.galmeto.kkcommon.sns.socket.parser.SocketBaseParser
import com.galmeto.kkcommon.struct.SudRoomGameInfo
import com.galmeto.kkcommon.util.GsonUtil
import org.json.JSONObject

class DateSongRoomSudGameInfoParser(json: JSONObject) : SocketBaseParser(json) {
    var gameInfo: SudRoomGameInfo? = null
        private set

    override fun parse() {
        try {
            gameInfo = GsonUtil.fromJson(json.toString(), SudRoomGameInfo::class.java)
        } catch (e: Exception) {
            // The exception is swallowed, so on a new parser gameInfo stays null and callers
            // receive null.
            e.printStackTrace()
        }
    }
}
