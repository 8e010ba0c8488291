/*
 * Copies four string fields of a task message from the socket JSON into private properties.
 */
package com.galmeto.kkcommon.sns.socket.parser

import org.json.JSONObject

class RoomMessageTaskParser @JvmOverloads constructor(jo: JSONObject = JSONObject()) : SocketBaseParser(jo) {

    private var content: String? = null
    private var awardContent: String? = null
    private var gotoUrl:String? = null
    private var actionText: String? = null

    /**
     * optString returns an empty string for an absent key, so these fields are non-null after this
     * runs.
     */
    override fun parseData() {
        content = json.optString("content")
        awardContent = json.optString("awardContent")
        gotoUrl = json.optString("gotoUrl")
        actionText = json.optString("actionText")
    }

    companion object
}
