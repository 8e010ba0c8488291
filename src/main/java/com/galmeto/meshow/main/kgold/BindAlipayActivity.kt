/*
 * Lets the user enter a new Alipay account to bind. The confirm button is enabled only while the
 * trimmed input is non-empty. A click stores the trimmed text in account and shows a dialog with
 * the current and new accounts. Confirming sends KGoldBindAliPayReq behind a progress dialog. On
 * success it toasts, opens KGoldOutActivity, returns RESULT_OK and finishes. initViews must run
 * after setContentView because it looks up views by id.
 */
package com.galmeto.meshow.main.kgold

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.galmeto.kkcommon.activity.BaseActivity
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager
import com.galmeto.kkcommon.util.KKDialog
import com.galmeto.kkcommon.util.Util
import com.galmeto.kkcommon.widget.CustomProgressDialog
import com.galmeto.kkcommon.widget.KKButton
import com.galmeto.meshow.http.KGoldBindAliPayReq
import com.galmeto.studio.R

/**
 *   绑定支付宝界面
 */
class BindAlipayActivity : BaseActivity() {
    /**
     * Created on first use, which is the first submit.
     */
    val mProgress: CustomProgressDialog by lazy {
        CustomProgressDialog(this)
    }

    /**
     * Cleared by the dismiss listener, so the next click rebuilds the dialog with the current
     * input text baked into its sub-message.
     */
    private var dialog: KKDialog? = null
    /**
     * Kept as a field because submitBind sends it later, after the dialog is confirmed.
     */
    private var account: String = ""

    lateinit var mAccountEdit: EditText
    lateinit var mConfirmBtn: KKButton

    fun showConfirmDialog() {
        account = mAccountEdit.text.toString().trim()
        // An existing dialog is reused only while it has not been dismissed.
        if (dialog == null) {
            dialog = KKDialog.Builder(this)
                .setMessage(getString(R.string.kk_bind_account))
                .setSubMessage(
                    getString(
                        R.string.kk_bind_account_submit,
                        KGoldManager.instance.alipayAccount,
                        account
                    )
                )
                .setFirstButtonListener(getString(R.string.kk_confirm)) { dialog ->
                    submitBind()
                }
                .setSecondButtonText(getString(R.string.kk_cancel))
                .setCancelable(true)
                .setCancelableOnTouchOutside(true)
                .setDismissListener { _ ->
                    this@BindAlipayActivity.dialog = null
                }.create2()
        }
        dialog?.let {
            // Repeated taps while the dialog is up do not show it twice.
            if (!it.isShowing) {
                it.show()
            }
        }
    }


    fun initViews() {
        title(getString(R.string.kk_bind_alipay))
        findViewById<TextView>(R.id.phone_num).text =
            KGoldManager.instance.alipayAccount
        mAccountEdit = findViewById(R.id.kk_bind_alipay_account)
        mAccountEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editAble: Editable?) {
                mConfirmBtn.isEnabled = editAble.toString().trim().isNotEmpty()
            }
        })
        mConfirmBtn = findViewById(R.id.kk_bind_confirm)
        mConfirmBtn.setOnClickListener {
            showConfirmDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kk_kgold_out_bind_alipay)
        initViews()
    }

    fun submitBind() {
        if (!mProgress.isShowing) {
            mProgress.setMessage(getString(R.string.kk_submit_loading))
            mProgress.show()
        }
        // The progress dialog is dismissed for every response. On failure the screen stays open,
        // so the user can retry.
        HttpTaskManager.getInstance().enqueueTask(KGoldBindAliPayReq(this, {
            mProgress.dismiss()
            if (it.isSuccess) {
                Util.showShortToastAsync(getString(R.string.kk_bind_success))
                startActivity(Intent(this, KGoldOutActivity::class.java))
                // The result is set before finish so the calling screen receives RESULT_OK.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }, account))
    }
}
