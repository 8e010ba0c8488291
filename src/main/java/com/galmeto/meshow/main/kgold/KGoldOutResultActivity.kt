/*
 * Shows the result of a completed payout, using the amount and account passed in the intent extras
 * "ailpay_amount" and "ailpay_account". Both the back key and the OK button leave through
 * onBackPressed, which sends message -206 through HttpMessageDump and returns RESULT_OK to the
 * caller.
 */
package com.galmeto.meshow.main.kgold

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.galmeto.kkcommon.activity.BaseActivity
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump
import com.galmeto.kkcommon.util.Util
import com.galmeto.meshow.R

class KGoldOutResultActivity : BaseActivity() {

    /**
     * setResult has to run before super.onBackPressed finishes the activity, or the caller would
     * not get RESULT_OK.
     */
    override fun onBackPressed() {
        HttpMessageDump.getInstance().sendImmediate(-206, null)
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kk_kgold_out_result)
        initViews()
    }

    fun initViews() {
        initTitleBar(getString(R.string.kk_kgold_title))

        // If the extra is missing, the amount is 0 and is formatted like any other value.
        val amount = intent.getLongExtra("ailpay_amount", 0L)
        val account = intent.getStringExtra("ailpay_account")
        findViewById<TextView>(R.id.amount_tv).text = getString(R.string.kk_kgold_alipay_amount_label) + Util.formatMoneyFraction(amount)
        findViewById<TextView>(R.id.account_tv).text = getString(R.string.kk_kgold_paying_alipay_account, account)

        findViewById<TextView>(R.id.btn_ok).setOnClickListener {
            onBackPressed()
        }
    }
}
