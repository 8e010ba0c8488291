/*
 * Hosts a channel list screen. On creation it registers itself with the shared HttpMessageDump and
 * keeps the returned key. It then sets the channel id from the intent, defaulting to "2215", and
 * places a ChannelFragment for that id in the container. While it is registered, an AppMsgParser
 * response whose expected code is -170 sets the title to that parser's second message. The key is
 * released in onDestroy.
 */
package com.galmeto.meshow.main.homeFrag

import android.os.Bundle
import com.galmeto.kkannotation.Autowired
import com.galmeto.kkannotation.Route
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser
import com.galmeto.kkcommon.sns.http.parser.Parser
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback
import com.galmeto.meshow.main.homeFrag.v.ChannelFragment
import com.galmeto.meshow.room.struct.ColumnItem
import com.galmeto.studio.R

@Route(path = "/hallRoomListActivity", desc = "HallRoomListActivity")
class HallRoomListActivity : BaseTitleFraActivity(), IHttpCallback<Parser> {

    @Autowired
    @JvmField
    var cid: String? = null

    private var messageDumpHandle: String? = null
    private fun showChannelFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        // cid must be non-null and numeric here, because it is converted with toInt. onCreate
        // always assigns it first, so the default "2215" becomes channel 2215.
        transaction.replace(
            R.id.container_layout,
            ChannelFragment.newInstance(cid!!.toInt(), ColumnItem.cdnState.CDN_NEED_GET, 0)
        )
        transaction.commit()
    }

    override fun onResponse(p: Parser) {
        if (p is AppMsgParser) {
            var parser = p
            if (parser.expectedCode == -170) {
                withTitle(parser.message2)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kk_activity_hall_room_list)
        messageDumpHandle = HttpMessageDump.getInstance().registerCallbackReturnKey(this)

        // The intent extra replaces any injected value. With no intent or no extra, cid falls back
        // to "2215".
        if (intent != null && intent.getStringExtra("cid") != null) cid =
            intent.getStringExtra("cid") else cid = "2215"
        withTitle("")
        showChannelFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs only when a key was obtained. Clearing the key afterwards makes a repeat call
        // do nothing.
        messageDumpHandle?.run {
            HttpMessageDump.getInstance().unregisterCallbackAsync(this)
            messageDumpHandle = null
        }
    }
}
