/*
 * Phone check step before withdrawal. It shows the masked account from the intent extras. On
 * confirm, it forwards the phone and account extras to VerifyAliPayPhoneActivity with request code
 * 1. When that returns RESULT_OK, this screen passes RESULT_OK back and closes. Any other result
 * keeps it open.
 */
package com.galmeto.meshow.main.kgold

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.galmeto.kkcommon.activity.BaseActivity
import com.galmeto.kkcommon.util.Util
import com.galmeto.studio.R

/**
 * 提现时的手机验证流程
 */
class KGoldOutAccountActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kk_kgold_outaccount)
        initViews()
    }

    fun initViews() {
        initTitleBar(getString(R.string.kk_phone_verify))
        val phone: String? = intent.getStringExtra("phone_number")
        // The key is read exactly as "ailpay_account", so callers and the next screen must use the
        // same spelling.
        val alipayAccount: String? = intent.getStringExtra("ailpay_account")
        findViewById<TextView>(R.id.no_text).text = Util.maskPhoneOrEmail(alipayAccount)
        findViewById<View>(R.id.confirmBtn).setOnClickListener {
            val intent = Intent(this@KGoldOutAccountActivity, VerifyAliPayPhoneActivity::class.java)
            intent.putExtra("phone_number", phone)
            intent.putExtra("ailpay_account", alipayAccount)
            startActivityForResult(intent, 1)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // requestCode is not checked, since this screen starts only one request.
        if (resultCode != Activity.RESULT_OK) return
        setResult(Activity.RESULT_OK)
        finish()
    }

}
