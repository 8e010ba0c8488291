/*
 * Checks the user's phone with an SMS code before binding. The number comes from the
 * "phone_number" extra and is shown masked. Resending the code and submitting it both show the
 * shared progress dialog, encrypt the number with Util.encryptPhoneAndCallback, and send a request
 * whose callback closes the dialog. A successful send starts a 60-second countdown on the code
 * label. A successful check opens BindAlipayActivity for a result; if that returns RESULT_OK, this
 * screen passes RESULT_OK back and closes.
 */
package com.galmeto.meshow.main.kgold

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.galmeto.kkcommon.activity.BaseActivity
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager
import com.galmeto.kkcommon.util.Util
import com.galmeto.kkcommon.widget.CustomProgressDialog
import com.galmeto.kkcommon.widget.KKButton
import com.galmeto.meshow.R
import com.galmeto.meshow.room.sns.req.IdentifyPhoneByTypeReq
import com.galmeto.meshow.room.sns.req.SendSmsReq
import kotlin.math.roundToInt

class VerifyAliPayPhoneActivity : BaseActivity() {

    /**
     * onCreate replaces this with the extra, which is null if the extra is absent.
     */
    private var phoneNumber: String? = ""

    lateinit var mCodeText: TextView
    lateinit var mCodeEdit: EditText
    lateinit var mNextBtn: KKButton

    lateinit var mCountDownTimer: CountDownTimer

    /**
     * Created the first time showProgress runs, then reused for every later request.
     */
    private var progressDialog: CustomProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.kk_kgold_verify_phone)

        phoneNumber = intent.getStringExtra("phone_number")

        initViews()
    }

    fun showProgress() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog(this)
            progressDialog!!.setMessage(getString(R.string.kk_please_wait_a_moment))
            progressDialog!!.setCanceledOnTouchOutside(false)
        }
        progressDialog!!.show()
    }

    fun dismissProgress() {
        // Does nothing if the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    fun initViews() {
        initTitleBar(getString(R.string.kk_bint_aliay_tip3))

        findViewById<TextView>(R.id.phone_number).text = Util.maskPhone(phoneNumber)

        mCodeText = findViewById(R.id.phone_time)
        mCodeEdit = findViewById(R.id.phone_code)
        mNextBtn = findViewById(R.id.phone_next)

        mNextBtn.setOnClickListener {
            submitVerify()
        }

        mCodeText.setOnClickListener {
            resendSms()
        }

        mCodeEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Next is enabled only while the code field is not empty.
                mNextBtn.isEnabled = s.toString().isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The countdown lasts 60000 ms and ticks every 1000 ms.
        mCountDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                mCodeText.text = getString(R.string.kk_identify_get_code)
                mCodeText.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // One is subtracted after rounding. A first tick near 60000 ms shows 59, and a
                // tick at 1500 ms rounds to 2 and shows 1. The label stays disabled until
                // onFinish, so it cannot be tapped to resend during the countdown.
                val seconds = (millisUntilFinished.toDouble() / 1000).roundToInt() - 1
                mCodeText.text = seconds.toString() + getString(R.string.kk_s)
                mCodeText.isEnabled = false
            }
        }
    }

    fun resendSms() {
        showProgress()
        // The dialog is shown before encryption, so it covers both the encryption step and the
        // request. If sending fails, the timer does not start and the label can still be tapped.
        Util.encryptPhoneAndCallback(phoneNumber) {
            HttpTaskManager.getInstance().enqueueTask(SendSmsReq(this, {
                dismissProgress()
                if (it.isSuccess){
                    mCountDownTimer.start()
                }
            }, it, 30))
        }
    }

    fun submitVerify() {
        showProgress()
        Util.encryptPhoneAndCallback(phoneNumber) {
            // The code is read from the field when the encryption callback runs, not when the
            // button is tapped.
            HttpTaskManager.getInstance().enqueueTask(IdentifyPhoneByTypeReq(this, {
                dismissProgress()
                if (it.isSuccess) {
                    // The request code is 1, but onActivityResult only checks the result code.
                    startActivityForResult(Intent(this, BindAlipayActivity::class.java), 1)
                }
            }, mCodeEdit.text.toString(), it))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK, such as backing out of the binding screen, leaves the
        // user on this screen.
        if (resultCode != Activity.RESULT_OK) return
        setResult(Activity.RESULT_OK)
        finish()
    }

}
