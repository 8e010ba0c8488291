package com.galmeto.meshow.main.faceauth

import android.os.Bundle
import android.widget.ImageView

import com.galmeto.kkannotation.Route
import com.galmeto.kkcommon.CommonSetting
import com.galmeto.kkcommon.activity.BaseActivity
import com.galmeto.kkcommon.util.GlideUtil
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.studio.R
import com.galmeto.studio.databinding.KkActivityFaceAuthSuccessBinding

@Route(path = "/FaceAuthResultActivity", desc = "real-person check result")
class FaceAuthSuccessActivity:BaseActivity() {

    val mBinding:KkActivityFaceAuthSuccessBinding by lazy { KkActivityFaceAuthSuccessBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)

        loadAvatar()
    }

    fun loadAvatar() {
        // Same title bar and right button setup as the description page. This is also the result
        // page of the avatar check (route /FaceAuthResultActivity): a failed check comes with its
        // TagCode, and the title then tells that code's message instead of the certified state.
        val tagCode = intent.getLongExtra("TagCode", 0L)
        initTitleBar(if (tagCode != 0L) FaceAuthConstant.ErrorMsg.getErrorMessage(tagCode) else getString(R.string.kk_anchor_certificati))
        val padLeft = ResourceUtil.getDimenPixelSize(R.dimen.kk_32)
        findViewById<ImageView>(R.id.right_btn).apply {
            setImageResource(R.drawable.kk_zhibo_guanli_kaifa)
            setPadding(padLeft, 0, padLeft, 0)
        }

        // Sex is passed so a placeholder matching it is shown when the avatar URL cannot be
        // loaded.
        GlideUtil.loadOrPlaceholderWrap(CommonSetting.getInstance().sex, CommonSetting.getInstance().avatarUrl, mBinding.circleImageView)
    }
}
