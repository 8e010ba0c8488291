/*
 * Runs the withdrawal screen. On create it asks the presenter for withdrawal info, and the
 * presenter answers through onGoldOutResult, which either shows a retry state or fills the
 * account, rule and tip views and wires up the amount watcher and the account-row click. Each
 * amount edit updates the shared amount field, the tip text and whether commit is enabled. Commit
 * opens a progress dialog and sends amount to the presenter. showProgress2 dismisses that dialog
 * and, when told to close, opens the result screen. Any child started with REQUEST_COMMIT_RES that
 * returns RESULT_OK makes this activity finish with RESULT_OK as well.
 */
package com.galmeto.meshow.main.kgold

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galmeto.kkcommon.activity.BaseMvpActivity
import com.galmeto.kkcommon.struct.StatusBarConfig
import com.galmeto.kkcommon.ui.Mvp
import com.galmeto.kkcommon.util.QuickClickHelper
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.kkcommon.util.Util
import com.galmeto.kkcommon.widget.AnimProgressBar
import com.galmeto.kkcommon.widget.CustomProgressDialog
import com.galmeto.kkcommon.widget.KKButton
import com.galmeto.meshow.R
import com.galmeto.meshow.main.more.presenter.KGoldOutPresenter
import com.galmeto.meshow.main.more.view.KGoldOutView
import com.galmeto.meshow.struct.KGoldOutInfo

@Mvp
class KGoldOutActivity : BaseMvpActivity<KGoldOutView, KGoldOutPresenter>(), KGoldOutView {
    lateinit var mTitleView: View
    lateinit var mLoadView: AnimProgressBar
    lateinit var mAlipayAccount: TextView
    lateinit var mAlipayBind: TextView
    lateinit var mRuleText: TextView
    lateinit var mAmountEdit: EditText
    lateinit var mCommitBtn: KKButton
    lateinit var mTipText: TextView
    lateinit var mAliPayView: View

    /**
     * Last amount parsed by the text watcher. It is reset to 0 when the field is empty or
     * withdrawal is disabled, then sent on commit and passed to the result screen.
     */
    var amount: Long = 0

    /**
     * Created on the first showProgress call and reused for later submits.
     */
    private var progressDialog: CustomProgressDialog? = null

    override fun getStatusBarConfig(): StatusBarConfig =
        StatusBarConfig().setColor(ResourceUtil.getColor2(R.color.kk_ffcb4c))

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A child that is cancelled or does not return RESULT_OK leaves this screen open.
        if (resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_COMMIT_RES -> {
                // RESULT_OK from the account, bind or result screen is passed on to this screen's
                // caller before closing.
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kk_activity_kgold_out)
        initViews()
        // The info request fills the form through onGoldOutResult; until then the inputs keep
        // their layout state.
        presenter?.loadGoldOutInfo()
    }

    fun initViews() {
        title(getString(R.string.kk_withdraw))
        mTitleView = findViewById(R.id.title_bar)
        mTitleView.setBackgroundColor(ResourceUtil.getColor2(R.color.kk_ffcb4c))
        right(getString(R.string.kk_withdraw_records))
        // The title bar's right action opens the withdrawal record list.
        rightListener(::openRecord)
        findViewById<TextView>(R.id.tip_tv).setTextColor(ResourceUtil.getColor2(R.color.kk_999999))
        mLoadView = findViewById(R.id.out_load)
        mCommitBtn = findViewById(R.id.out_commit)
        mCommitBtn.setOnClickListener(::onCommitClick)
        // Retry repeats the same info request made in onCreate.
        mLoadView.setRetryClickListener(::onRetryClick)
        mAlipayAccount = findViewById(R.id.out_alipay_account)
        mAlipayBind = findViewById(R.id.out_alipay_bind)
        mRuleText = findViewById(R.id.out_rule)
        mAmountEdit = findViewById(R.id.out_edit)
        mTipText = findViewById(R.id.out_tip)
        mAliPayView = findViewById(R.id.out_alipay_view)

        Util.setHintWithSize(mAmountEdit, getString(R.string.kk_gold_out_amount_hint), 22)
    }

    private fun openRecord(view: View) {
        startActivity(Intent(this, KGoldOutRecordActivity::class.java))
    }

    private fun onRetryClick(view: View) {
        presenter?.loadGoldOutInfo()
    }

    private fun onCommitClick(view: View) {
        // The request is sent only when QuickClickHelper.canClick allows the "cashOut" key.
        if (QuickClickHelper.canClick("cashOut")) {
            showProgress()
            // This sends the amount last parsed by the watcher, and the watcher enables the button
            // only while that amount satisfies canCommit.
            presenter.requestGoldOutResult(amount)
        }
    }

    override fun onGoldOutResult(success: Boolean, info: KGoldOutInfo?) {
        // A failed request or null info keeps the loader visible in its retry state, and its retry
        // click requests the info again.
        if (!success || info == null) {
            mLoadView.visibility = View.VISIBLE
            mLoadView.showRetry()
        } else {
            mLoadView.hideAll()
            mLoadView.visibility = View.GONE
            val hasAccount = !TextUtils.isEmpty(info.zf8Account)
            val canWithdraw = info.canTx == 1
            // Editing the amount needs both a non-empty zf8Account and canTx == 1, while the
            // button label depends on canTx alone.
            mAmountEdit.isEnabled = hasAccount && canWithdraw
            mCommitBtn.text = if (canWithdraw) getString(R.string.kk_withdraw) else getString(R.string.kk_withdraw_unenabled)
            mTipText.setTextColor(ResourceUtil.getColor2(R.color.kk_999999))
            // Default tip text: the available txAmount, formatted as a decimal.
            mTipText.text = getString(R.string.kk_gold_out_info_1, Util.formatDecimal(info.txAmount.toDouble()))
            // Without an account the account line is hidden and the bind prompt shown; the account
            // text is still set below from maskPhoneOrEmail.
            if (hasAccount) {
                mAlipayBind.text = ""
                mAlipayAccount.visibility = View.VISIBLE
            } else {
                mAlipayAccount.visibility = View.GONE
                mAlipayBind.text = getString(R.string.kk_sum_bind_zf8_account)
            }
            mAlipayAccount.text = Util.maskPhoneOrEmail(info.zf8Account)
            mRuleText.text = info.ruleDescribe
            mAmountEdit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Empty input, or canTx other than 1, puts amount back to 0, restores the grey
                    // default tip and disables commit.
                    if (TextUtils.isEmpty(s.toString()) || !canWithdraw) {
                        amount = 0
                        mTipText.setTextColor(ResourceUtil.getColor2(R.color.kk_999999))
                        mTipText.text = getString(R.string.kk_gold_out_info_1, Util.formatDecimal(info.txAmount.toDouble()))
                        mCommitBtn.isEnabled = false
                    } else {
                        amount = s.toString().toLong()
                        // A valid amount is a multiple of 10 within txMin..txMax and not above
                        // txAmount. For example, with txMin 50, txMax 1000 and txAmount 300, 120
                        // passes, 125 fails the multiple-of-10 check and 310 exceeds txAmount.
                        val canCommit = amount % 10 == 0L && amount >= info.txMin &&
                                amount <= info.txMax && amount <= info.txAmount
                        mTipText.setTextColor(ResourceUtil.getColor2(R.color.kk_b5b5b5))
                        // The tip reports the first failing check in this order: below 10, not a
                        // multiple of 10, above txAmount, below txMin, above txMax. For example, 5
                        // shows the minimum message with "10" rather than txMin.
                        val hint = when {
                            amount < 10 -> getString(R.string.kk_gold_out_amount_error_min, "10")
                            amount % 10 != 0L -> getString(R.string.kk_kgold_out_ten)
                            amount > info.txAmount -> getString(R.string.kk_kgold_out_low)
                            amount < info.txMin -> getString(R.string.kk_gold_out_amount_error_min, info.txMin.toString())
                            amount > info.txMax -> getString(R.string.kk_gold_out_amount_error_max, info.txMax.toString())
                            else -> {
                                mTipText.setTextColor(ResourceUtil.getColor2(R.color.kk_999999))
                                getString(R.string.kk_gold_out_info_1, Util.formatDecimal(info.txAmount.toDouble()))
                            }
                        }
                        mTipText.text = hint
                        mCommitBtn.isEnabled = canCommit
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })
            // With an account, the row opens the account screen with bindPhone and zf8Account;
            // without one it opens the bind screen. Both use REQUEST_COMMIT_RES, so RESULT_OK from
            // either closes this screen.
            mAliPayView.setOnClickListener { view ->
                if (hasAccount) {
                    val intent = Intent(this, KGoldOutAccountActivity::class.java)
                    intent.putExtra("phone_number", info.bindPhone)
                    intent.putExtra("ailpay_account", info.zf8Account)
                    startActivityForResult(intent, REQUEST_COMMIT_RES)
                } else {
                    startActivityForResult(
                        Intent(
                            this,
                            BindAlipayActivity::class.java
                        ), REQUEST_COMMIT_RES
                    )
                }
            }
        }
    }

    /**
     * The submit dialog is dismissed on every call. When close is true, the result screen gets the
     * account text as displayed and the submitted amount.
     */
    override fun showProgress2(close: Boolean) {
        dismissProgress()
        if (close) {
            val intent = Intent(this, KGoldOutResultActivity::class.java)
            intent.putExtra("ailpay_account", mAlipayAccount.text.toString())
            intent.putExtra("ailpay_amount", amount)
            startActivityForResult(intent, REQUEST_COMMIT_RES)
        }
    }

    fun showProgress() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog(this)
            progressDialog?.setMessage(getString(R.string.kk_submit_loading))
            progressDialog?.setCanceledOnTouchOutside(false)
        }
        progressDialog?.show()
    }

    fun dismissProgress() {
        // Nothing to dismiss if the dialog was never created or is not currently showing.
        if (progressDialog == null || !progressDialog!!.isShowing) return
        progressDialog?.dismiss()
    }

    companion object {
        /**
         * Shared request code for the account, bind and result screens, all handled alike in
         * onActivityResult.
         */
        private const val REQUEST_COMMIT_RES = 1
    }
}
