/*
 * Lets the user take or choose an avatar photo and submit it for face-authentication review.
 * initViews fills the preview from the cached avatar URL and sex, and picks an initial upload
 * type. The picker callback replaces faceUrl with the chosen path. The action button shows the
 * progress dialog and passes faceUrl and uploadType to the presenter. The presenter answers
 * through onUploadSuccess or onUploadFailed, which close the dialog and either open the result
 * page and finish, or report the error in place.
 */
package com.galmeto.meshow.main.faceauth

import android.os.Bundle
import android.text.TextUtils
import com.galmeto.complib.router.Router
import com.galmeto.compservice.kkmeshow.KKService
import com.galmeto.kkbasiclib.callbacks.Callback1
import com.galmeto.kkcommon.CommonSetting
import com.galmeto.kkcommon.activity.BaseMvpActivity
import com.galmeto.kkcommon.ui.Mvp
import com.galmeto.kkcommon.util.GlideUtil
import com.galmeto.kkcommon.util.Log
import com.galmeto.kkcommon.util.MeshowUtilActionEvent
import com.galmeto.kkcommon.util.RouteUtils
import com.galmeto.kkcommon.util.Util
import com.galmeto.kkcommon.widget.CustomProgressDialog
import com.galmeto.meshow.widget.KKContextMenu
import com.galmeto.studio.R
import com.galmeto.studio.databinding.KkActivityFaceAuthAvatarBinding
import org.json.JSONObject

@Mvp
class FaceAuthAvatarActivity : BaseMvpActivity<FaceAuthAvatarView, FaceAuthAvatarPresenter>(),
    FaceAuthAvatarView {
    private val tag = "FaceAuthAvatar"
    /**
     * Only a default; initViews always overwrites it, and pathCallback may switch it to
     * NICK_AVATAR.
     */
    private var uploadType = FaceAuthConstant.requestType.EDIT_AVATAR
    /**
     * Read from CommonSetting in initViews: 1 selects the _boy drawable, 0 the _girl one, and any
     * other value the unknown one. The guide images below use the woman variants only for 0.
     */
    private var sex = 2
    private var isEditAvatar: Boolean = false
    private var userType: Int = 0
    /**
     * Filled from the pictureId of a successful upload response.
     */
    private var pictureId: Int? = null
    /**
     * Holds either the cached remote avatar address or a path returned by the picker, and stays
     * empty when neither exists. The submit button checks it with Util.fileExists to choose
     * between the two presenter uploads.
     */
    private var faceUrl = ""

    private var progressDialog: CustomProgressDialog? = null

    val binding by lazy { KkActivityFaceAuthAvatarBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // A missing extra counts as false, so uploadType then depends only on whether an avatar is
        // cached.
        isEditAvatar = intent.getBooleanExtra("isEditAvatar", false)
        initViews()
    }

    fun initViews() {
        initTitleBar(getString(R.string.kk_upload_avatar))
        sex = CommonSetting.getInstance().sex

        // Posted so the card has been measured first; half the width as radius makes it round,
        // e.g. width 300 gives radius 150.
        binding.cardView.post { binding.cardView.radius = (binding.cardView.measuredWidth / 2).toFloat() }
        val avatarUrl = CommonSetting.getInstance().avatarUrl
        val noneAvatar = avatarUrl.isNullOrEmpty()
        if (noneAvatar) {
            faceUrl = ""
            // Stays disabled until pathCallback supplies a picture, so an empty faceUrl can't be
            // submitted.
            binding.actionButton.isEnabled = false
            GlideUtil.loadResource(
                binding.imageView,
                when (sex) {
                    1 -> R.drawable.kk_face_auth_boy
                    0 -> R.drawable.kk_face_auth_girl
                    else -> R.drawable.kk_face_auth_sex_unknow
                }
            )
        } else {
            binding.actionButton.isEnabled = true
            faceUrl = avatarUrl
            GlideUtil.loadIfNotEmpty(avatarUrl, binding.imageView)
        }
        // The edit flag wins over everything else; otherwise a missing avatar gives NICK_AVATAR
        // (2) and a cached one gives OTHER (3).
        uploadType =
            if (isEditAvatar) FaceAuthConstant.requestType.EDIT_AVATAR
            else if (noneAvatar) FaceAuthConstant.requestType.NICK_AVATAR
            else FaceAuthConstant.requestType.OTHER

        binding.cardView.setOnClickListener {
            MeshowUtilActionEvent.insertFilteredParams("814", "81403")
            KKContextMenu(this).apply {
                addItem(R.string.kk_camera) {
                    pickImage(true)
                    dismiss()
                }.addItem(
                    R.string
                        .kk_photo_album
                ) {
                    pickImage(false)
                    dismiss()
                }.show()
            }
        }
        binding.actionButton.setOnClickListener {
            // 提交审核
            MeshowUtilActionEvent.insertFilteredParams("814", "81401")
            showProgress()
            // A freshly picked local path goes through uploadFile; the untouched cached avatar
            // address is not a local file, so it goes through uploadUrl.
            if (Util.fileExists(faceUrl)) {
                presenter.uploadFile(faceUrl, uploadType)
            } else {
                presenter.uploadUrl(faceUrl, uploadType)
            }
        }

        binding.imageView6.setImageResource(
            if (sex != 0) R
                .drawable.kk_pars_ic_manbig else R.drawable.kk_pars_ic_woman_big
        )
        binding.imageView2.setImageResource(
            if (sex != 0) R
                .drawable.kk_pars_ic_hair_man else R.drawable.kk_pars_ic_hair_woman
        )
        binding.imageView3.setImageResource(
            if (sex != 0) R
                .drawable.kk_pars_ic_heads_man else R.drawable.kk_pars_ic_heads_woman
        )
        binding.imageView4.setImageResource(
            if (sex != 0) R
                .drawable.kk_pars_ic_shoulder else R.drawable.kk_pars_ic_shoulder_woman
        )
    }

    fun pickImage(openCamera: Boolean) {
        // Looked up by the interface's simple name; if nothing is registered, the cast to the
        // non-null type throws.
        val kkService = Router.getInstance().getService(KKService::class.java.simpleName) as KKService
        if (openCamera) {
            kkService.openCamara(this, pathCallback)
        } else {
            // Only one item may be selected, which is why pathCallback reads just list[0].
            kkService.showMultiSelect(this, 1, pathCallback)
        }
    }

    /**
     * 上传失败的回调
     */
    override fun onUploadFailed(e: Throwable?, obj: JSONObject) {
        dismissProgress()
        // An upload that failed before any server reply (no TagCode) reads as code 0.
        val tagCode = obj.optLong("TagCode")
        val errorMsgs = FaceAuthConstant.ErrorMsg
        var errorMsg = errorMsgs.getErrorMessage(tagCode)
        var isKnowCode = false
        // Membership test against the codes that have their own result page, e.g. 204 or 5021993.
        for (knowCode in errorMsgs.errorCodes) {
            if (tagCode == knowCode) {
                isKnowCode = true
            }
        }
        // A known code hands TagCode to the result page and closes this screen; 5021995 has a
        // message but is not in errorCodes, so it falls to the toast branch.
        if (isKnowCode) {
            val b = Bundle()
            b.putLong("TagCode", tagCode)
            RouteUtils.openUri2(this, "/FaceAuthResultActivity", b)
            finish()
        } else if (tagCode == 31000000L) {
            var tip = obj.optString("ErrorMsg")
            if (!TextUtils.isEmpty(tip)) {
                errorMsg = tip
            }
            Util.showInfoDialog(this, errorMsg)
        } else {
            // Covers every remaining code, including 0, with a short toast of the mapped message.
            Util.showShortToastAsync(errorMsg)
        }
    }

    /**
     * 上传成功的回调
     */
    override fun onUploadSuccess(obj: JSONObject) {
        // Button is re-enabled here; the progress dialog is closed on every path below.
        binding.actionButton.isEnabled = true
        try {
            // getInt throws JSONException when either key is missing; the catch below closes the
            // dialog and toasts the message.
            userType = obj.getInt("userType")
            pictureId = obj.getInt("pictureId")
            Log.logNetwork(
                tag,
                "userType ==> $userType" +
                    "\nurl ==> $faceUrl"
            )
            // 更新缓存
            CommonSetting.getInstance().avatarUrl = null
            // Only ADULT (1) and NOT_AUTHENTICATION (4) open the result page with REAL_CERCIFICATE
            // 2 and finish; any other userType leaves the user on this screen.
            when (userType) {
                FaceAuthConstant.UserType.ADULT,
                FaceAuthConstant.UserType.NOT_AUTHENTICATION -> {
                    dismissProgress()
                    val b = Bundle()
                    b.putInt("REAL_CERCIFICATE", 2)
                    RouteUtils.openUri2(this, "/FaceAuthResultActivity", b)
                    finish()
                }
                else -> dismissProgress()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            dismissProgress()
            Util.showShortToastAsync(e.message)
        }
    }

    /**
     * Shared by camera and album. A non-empty cached avatar forces NICK_AVATAR, even over
     * EDIT_AVATAR. An empty list would make list[0] throw.
     */
    private val pathCallback = Callback1<List<String>> { list ->
        val url = CommonSetting.getInstance().avatarUrl
        if (!TextUtils.isEmpty(url)) {
            uploadType = FaceAuthConstant.requestType.NICK_AVATAR
        }
        faceUrl = list[0]
        binding.actionButton.isEnabled = true
        Log.logNetwork(tag, "mFaceUrl ==> $faceUrl")
        GlideUtil.loadSquareDefault(0, faceUrl, binding.imageView)
    }

    override fun onBackPressed() {
        MeshowUtilActionEvent.insertFilteredParams("814", "81402")
        super.onBackPressed()
    }

    /**
     * The dialog is built once and reused on each submit; touches outside it don't cancel it.
     */
    fun showProgress() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog(this).also {
                it.setMessage(getString(R.string.kk_profile_upload_avatar))
                it.setCanceledOnTouchOutside(false)
            }
        }
        progressDialog?.show()
    }

    /**
     * Does nothing if showProgress was never called.
     */
    fun dismissProgress() {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
    }
}
