/*
 * A parser that reads nothing from its JSON, which defaults to an empty object.
 */
package com.galmeto.kkcommon.sns.socket.parser

import org.json.JSONObject

class RoomMessageTaskAwardParser @JvmOverloads constructor(jo: JSONObject = JSONObject()) : SocketBaseParser(jo) {

    override fun parseData() {

    }

}
