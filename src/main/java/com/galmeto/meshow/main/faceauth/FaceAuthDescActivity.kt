/*
 * Shows the real-person check description page, choosing a rule list and hint by the profile's
 * sex, then asks the server through PreJudgeReq whether an invite code is needed. That reply sets
 * showInviteCode, which shows or hides the input layout and decides what the button does. When a
 * code is needed, the button is enabled only while the input is non-empty, and it moves on only
 * after BindInvCodeReq succeeds. Otherwise the button goes straight to FaceAuthAvatarActivity,
 * passing on the isEditAvatar flag and finishing this page.
 */
package com.galmeto.meshow.main.faceauth

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.galmeto.kkannotation.Route
import com.galmeto.kkcommon.CommonSetting
import com.galmeto.kkcommon.activity.BaseActivity
import com.galmeto.kkcommon.sns.http.parser.DataValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager
import com.galmeto.kkcommon.struct.StatusBarConfig
import com.galmeto.kkcommon.util.MeshowUtilActionEvent
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.meshow.http.BindInvCodeReq
import com.galmeto.meshow.http.PreJudgeReq
import com.galmeto.meshow.main.faceauth.adapter.FaceAuthRuleAdapter
import com.galmeto.studio.R
import com.galmeto.studio.databinding.KkActivityFaceAuthDescBinding

/**
 * 真人认证描述页
 */
@Route(path = "/FaceAuthDescActivity", desc = "真人认证功能说明介绍")
class FaceAuthDescActivity : BaseActivity(), TextWatcher {

    /**
     * Copied from the launching intent's "isEditAvatar" extra and forwarded unchanged to
     * FaceAuthAvatarActivity.
     */
    private var editAvatar: Boolean = false

    val mBinding: KkActivityFaceAuthDescBinding by lazy { KkActivityFaceAuthDescBinding.inflate(layoutInflater) }
    /**
     * Read once when the activity is built; sex 0 picks the female rules and hint, and any other
     * value picks the other set.
     */
    private val female = CommonSetting.getInstance().userProfile.sex == 0
    val ruleFemale by lazy { resources.getStringArray(R.array.facial_authentication_female) }
    val ruleOther by lazy { resources.getStringArray(R.array.facial_authentication_other) }

    /**
     * Starts true, so a button press before the pre-judge reply arrives tries to bind whatever is
     * typed as an invite code.
     */
    private var showInviteCode = true

    override fun getStatusBarConfig(): StatusBarConfig {
        return StatusBarConfig().setLightMode(false).setColor(ContextCompat.getColor(this, R.color.kk_f5f5f5))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)

        editAvatar = intent.getBooleanExtra("isEditAvatar", false)

        initViews()
    }

    fun initViews() {
        initTitleBar(getString(R.string.kk_anchor_certificati))
        val padLeft = ResourceUtil.getDimenPixelSize(R.dimen.kk_32)
        findViewById<ImageView>(R.id.right_btn).apply {
            setImageResource(R.drawable.kk_zhibo_guanli_kaifa)
            setPadding(padLeft, 0, padLeft, 0)
        }

        // 填充规则
        val ruleList = ArrayList<String>()
        // initViews runs from onCreate on the main thread, so runOnUiThread calls fillRuleList at
        // once, before the pre-judge request is queued.
        runOnUiThread { fillRuleList(ruleList) }

        requestPreJudge()
    }

    private fun requestPreJudge() {
        HttpTaskManager.getInstance().enqueueTask(PreJudgeReq(this@FaceAuthDescActivity) { onPreJudgeResult(it) })
    }

    /**
     * A failed reply or null data changes nothing, leaving showInviteCode true and the views as
     * inflated.
     */
    private fun onPreJudgeResult(it: DataValueParser<PreJudgeBean>?) {
        if (it?.isSuccess == true) {
            it.data?.let { bean ->
                showInviteCode = bean.showInviteCode
                mBinding.inputLayout.visibility = if (bean.showInviteCode) View.VISIBLE else View.GONE
                mBinding.textView.text = bean.showContent
                // With no code needed, the button is enabled at once; with a code, it stays
                // disabled until afterTextChanged sees input.
                mBinding.button.isEnabled = !bean.showInviteCode
            }
        }
    }

    private fun fillRuleList(ruleList: ArrayList<String>) {
        if (female) {
            mBinding.secondTextView.text = getString(R.string.kk_facial_authentication_hint_female)
            ruleList.addAll(ruleFemale.toList())
        } else {
            mBinding.secondTextView.text = getString(R.string.kk_facial_authentication_hint)
            ruleList.addAll(ruleOther.toList())
        }
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = FaceAuthRuleAdapter()
        mBinding.recyclerView.adapter = adapter
        // The list is handed to the adapter only after it is filled, so the rules appear in a
        // single update.
        adapter.setList(ruleList)

        mBinding.inputEdit.addTextChangedListener(this)

        val hint = resources.getString(R.string.kk_facial_authentication_desc_input)
        val sp = SpannableString(hint)
        // The true flag makes 16 a dp size, so the hint is 16dp whatever text size the edit field
        // uses.
        val sizeSpan = AbsoluteSizeSpan(16, true)
        sp.setSpan(sizeSpan, 0, sp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mBinding.inputEdit.setHint(SpannedString(sp))

        mBinding.button.setOnClickListener {
            // Read at click time, so the latest pre-judge reply decides the path.
            if (showInviteCode) {
                bindInviteCode(mBinding.inputEdit.text.toString())
            } else {
                navigateToAvatar()
            }
        }
    }

    private fun bindInviteCode(it: String) {
        HttpTaskManager.getInstance().enqueueTask(BindInvCodeReq(this@FaceAuthDescActivity, it) { onBindInviteCodeResult(it) })
    }

    /**
     * A failed bind keeps the user on this page with the input still filled in.
     */
    private fun onBindInviteCodeResult(it: DataValueParser<*>?) {
        if (it?.isSuccess == true) {
            navigateToAvatar()
        }
    }

    /**
     * Records the action event, opens the avatar page with the same edit flag, and finishes this
     * page so Back does not return to it.
     */
    private fun navigateToAvatar() {
        MeshowUtilActionEvent.insertFilteredParams("813", "81301")
        val intent = Intent(this, FaceAuthAvatarActivity::class.java)
        intent.putExtra("isEditAvatar", editAvatar)
        startActivity(intent)
        finish()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Clearing the input disables the button again, so an empty code is never sent.
        s?.let { mBinding.button.isEnabled = !TextUtils.isEmpty(it.toString()) }
    }
}
