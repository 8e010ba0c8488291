/*
 * Dispatches room socket JSON messages by flag to three abstract callbacks that subclasses
 * implement, once the parent's onJsonMessage has declined them. Two flags are mapped to objects by
 * parsers and one passes three fields straight through. Any other flag, or a null message, returns
 * false to mark it unhandled.
 */
package com.galmeto.meshow.room.sns.socket

import com.galmeto.kkcommon.sns.socket.FilterRoomMsgListener
import com.galmeto.kkcommon.struct.DiscoMessage
import com.galmeto.kkcommon.struct.SudRoomGameInfo
import com.galmeto.meshow.room.sns.socketparser.DateSongRoomSudGameInfoParser
import com.galmeto.meshow.room.sns.socketparser.DiscoMessageParser
import org.json.JSONObject

/**
 * @description: sud game socket listener
 */
abstract class BaseSudGameSocketListener : FilterRoomMsgListener() {
    override fun onJsonMessage(flag: Int, jMsg: JSONObject?): Boolean {
        // A true from the parent ends handling before the null check or any dispatch.
        if (super.onJsonMessage(flag, jMsg)) {
            return true
        }

        if (jMsg == null) {
            return false
        }

        when (flag) {
            10100001 -> {
                val parser = DateSongRoomSudGameInfoParser(jMsg)
                parser.parse()
                val sudGameInfo = parser.gameInfo
                onSudRoomGameInfo(sudGameInfo)
            }
            10010391 -> {
                // optLong and optInt give 0 for missing keys, so absent fields arrive here as
                // zero.
                onSurplusTimeUpdate(jMsg.optLong("userId"), jMsg.optLong("actorId"), jMsg.optInt("surplusTime"))
            }
            10010458 -> {
                val parser = DiscoMessageParser(jMsg)
                parser.parse()
                val message = parser.message
                onDiscoMessage(message)
            }
            else -> {
                return false
            }
        }

        return true
    }

    abstract fun onSudRoomGameInfo(gameInfo: SudRoomGameInfo?)

    abstract fun onSurplusTimeUpdate(userId:Long, actorId:Long, surplusTime:Int)

    abstract fun onDiscoMessage(message: DiscoMessage?);
}
