/*
 * A menu screen with four buttons, each opening another screen: search, the followed list, the
 * current user's follows page and charge history. onCreate must set the layout before
 * bindClickListeners runs, because the listeners are attached to views found in that layout.
 */
package com.galmeto.meshow.main.more

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.galmeto.kkcommon.activity.BaseActivity
import com.galmeto.meshow.KKMeshowUtil
import com.galmeto.meshow.MeshowSetting
import com.galmeto.meshow.main.myfollow.MyLoveActivity
import com.galmeto.meshow.main.search.SearchActivity
import com.galmeto.studio.R

class DuringUseInfoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kk_activity_during_use_info)
        initTitleBar(R.string.kk_setting_during_use_info)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        this.findViewById<View>(R.id.kk_search_btn).setOnClickListener(this::onSearchClick)
        this.findViewById<View>(R.id.kk_my_love_btn).setOnClickListener(this::onMyLoveClick)
        this.findViewById<View>(R.id.kk_userinfo_btn).setOnClickListener(this::onUserInfoClick)
        this.findViewById<View>(R.id.kk_charge_history_btn).setOnClickListener(this::onChargeHistoryClick)
    }

    private fun onSearchClick(view: View) {
        val intent = Intent(this, SearchActivity::class.java)
        startActivity(intent)
    }

    private fun onMyLoveClick(view: View) {
        val intent = Intent(this, MyLoveActivity::class.java).apply {
            // Only this button passes an extra ("goTab" = 2). The other buttons start their
            // screens with a bare intent.
            putExtra("goTab", 2)
        }
        startActivity(intent)
    }

    private fun onUserInfoClick(view: View) {
        // Reads the profile from MeshowSetting when the button is clicked rather than caching it
        // in onCreate.
        KKMeshowUtil.openFollowsPage(this, MeshowSetting.getInstance().userProfile)
    }

    private fun onChargeHistoryClick(view: View) {
        val intent = Intent(this, ChargeHistoryActivity::class.java)
        startActivity(intent)
    }
}
