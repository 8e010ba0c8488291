/*
 * Declares no members; its constructor passes a null JSON object to the base.
 */
package com.galmeto.meshow.room.sns.socketparser

import com.galmeto.kkcommon.sns.socket.parser.SocketBaseParser

class DateSongRoomWarResultParser protected constructor() : SocketBaseParser(null) {
}
