/*
 * When inject is called, copies the "cid" string extra from the activity's launching intent into
 * its cid field; the object passed in must be a HallRoomListActivity.
 */
package com.galmeto.meshow.main.homeFrag

import com.google.gson.Gson
import com.galmeto.complib.router.IAutowired

class `HallRoomListActivity$$Router$$Autowired` : IAutowired {
    private var gson: Gson? = null

    override fun inject(`object`: Any?) {
        gson = Gson()
        val activity = `object` as HallRoomListActivity
        activity.cid = activity.intent.getStringExtra("cid")

    }

}
