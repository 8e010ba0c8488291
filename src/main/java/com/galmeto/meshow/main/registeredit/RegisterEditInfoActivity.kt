/*
 * Lets a newly registered user set a nickname, gender, optional birthday and avatar, then saves
 * them to the server. initView fills the nickname from the cached profile, and both the text
 * watcher and setGender call updateSubmitState, which enables the submit label only when the
 * nickname is non-empty and a gender is chosen. onClick sends each tap by view id to the gender,
 * birthday-picker or submit handlers. submitProfile sends an UpdateProfileInfoReq and, on success,
 * copies the same values into the cached profile and finishes. Avatar uploads run through
 * uploadAvatar, and their results arrive in onResponse because onCreate registers this activity
 * with HttpMessageDump; onDestroy unregisters it.
 */
package com.galmeto.meshow.main.registeredit

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat

import com.galmeto.kkannotation.Route
import com.galmeto.kkbasiclib.callbacks.Callback1
import com.galmeto.kkcommon.CommonSetting
import com.galmeto.kkcommon.activity.BaseActivity
import com.galmeto.kkcommon.sns.filetrans.UploadTask
import com.galmeto.kkcommon.sns.filetrans.Uploadmanager
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser
import com.galmeto.kkcommon.sns.http.parser.Parser
import com.galmeto.kkcommon.sns.http.parser.RcParser
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback
import com.galmeto.kkcommon.struct.PhotoNode
import com.galmeto.kkcommon.struct.StatusBarConfig
import com.galmeto.kkcommon.struct.UserProfile
import com.galmeto.kkcommon.util.GlideUtil
import com.galmeto.kkcommon.util.Log
import com.galmeto.kkcommon.util.MatisseUtil
import com.galmeto.kkcommon.util.MeshowUtilActionEvent
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.kkcommon.util.Util
import com.galmeto.kkcommon.util.permission.KKPermissions
import com.galmeto.kkcommon.util.permission.Permission
import com.galmeto.kkcommon.widget.pickerview.view.TimePickerBuilder
import com.galmeto.meshow.MeshowSetting
import com.galmeto.meshow.room.sns.req.UpdateProfileInfoReq
import com.galmeto.studio.R
import com.galmeto.studio.databinding.KkActivityRegisterEditBinding
import com.galmeto.upload.MeshowUploadWrapper

import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@Route(path = "/RegisterEditInfoActivity", desc = "注册完善信息")
class RegisterEditInfoActivity : BaseActivity(), BaseActivity.KeyboardListener,
    IHttpCallback<Parser> {

    /**
     * Created on the first avatar upload and reused after that; onResponse and avatarHandler
     * dismiss it when a result arrives.
     */
    private var progressDialog: ProgressDialog? = null
    private val defaultUploadType = 0
    /**
     * Passed into each UploadTask; nothing in this class changes it from defaultUploadType, which
     * is 0.
     */
    private var uploadType = defaultUploadType
    /**
     * -1 means no gender chosen and blocks submitting; setGender stores 1 for third_textView and 0
     * for fourth_textView.
     */
    private var gender = -1
    /**
     * Becomes true only when the picker confirms a date; while it is false, submitProfile leaves
     * the birthday out of both the request and the cached profile.
     */
    private var birthdaySelected = false
    /**
     * Key returned by the registration in onCreate; onDestroy uses it to unregister and then nulls
     * it, so the unregister runs at most once.
     */
    private var httpDumpId: String? = null
    private lateinit var binding: KkActivityRegisterEditBinding

    /**
     * Last step of photo picking: a null path shows the failure toast, and any other path goes to
     * uploadAvatar, which also rejects empty strings.
     */
    private val photoCallback = Callback1<String> { path ->
        if (path == null) {
            Util.showShortToastRes(R.string.kk_take_photo_fail)
        } else {
            uploadAvatar(path)
        }
    }

    /**
     * Only the first picked image is used. With storage permission it is cropped first and the
     * cropped result reaches photoCallback; without permission the uncropped path goes straight to
     * photoCallback. A null or empty list shows the failure toast.
     */
    private val photoListCallback = Callback1<List<String>> { pathList ->
        if (pathList != null && pathList.isNotEmpty()) {
            if (KKPermissions.hasPermissions(
                    this@RegisterEditInfoActivity,
                    *Permission.Group.STORAGE
                )
            ) {
                MatisseUtil.cropImage(
                    this@RegisterEditInfoActivity,
                    Util.getFileUri(this@RegisterEditInfoActivity, File(pathList[0])),
                    null,
                    photoCallback
                )
            } else {
                photoCallback.accept(pathList[0])
            }
        } else {
            Util.showShortToastRes(R.string.kk_take_photo_fail)
        }
    }

    @SuppressLint("HandlerLeak")
    private val avatarHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (progressDialog?.isShowing == true) {
                progressDialog?.dismiss()
            }
            val node = msg.obj as PhotoNode
            MeshowSetting.getInstance().roomListShowInfo(node.thumbUrl)
            binding.roundedImage.let { imageView ->
                GlideUtil.loadWithWrap(imageView, node.thumbUrl, null) {
                    it.error(R.drawable.kk_default_avata_small)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit, so any access to it before this assignment throws.
        binding = KkActivityRegisterEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registers this activity as an IHttpCallback so that dispatched messages reach
        // onResponse.
        httpDumpId =
            HttpMessageDump.getInstance()
                .registerWithAliasReturnKey(
                    this,
                    "RegisterEditInfoActivity"
                )
        initView()
        // Logs a tracking event; the other handlers log the same first code with their own second
        // code.
        MeshowUtilActionEvent.insertFilteredParams(
            "829",
            "99"
        )
    }

    override fun getStatusBarConfig(): StatusBarConfig {
        return StatusBarConfig().setLightMode(true).setFullScreen(true).setView(binding.toolbar)
    }

    private fun initView() {
        binding.firstImage.isSelected = true
        binding.secondImage.isSelected = true
        binding.editText.setText(CommonSetting.getInstance().userProfile.nickName)
        // The filter is set after setText, so a cached nickname longer than 10 characters is not
        // cut; the limit applies only to later edits.
        binding.editText.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(10)
        )
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // On every edit, the clear button is shown only for non-empty text, and the submit
            // state is checked again.
            override fun afterTextChanged(editable: Editable?) {
                editable?.let { et ->
                    binding.imageButton.visibility =
                        if (TextUtils.isEmpty(et.toString())) View.GONE else View.VISIBLE
                    updateSubmitState()
                }
            }
        })
        this.addKeyboardListener(binding.editText, this)
        // Submit starts disabled even when the cached nickname is non-empty, because gender is -1
        // and updateSubmitState runs only after an edit or a gender choice.
        binding.lastLabel.isEnabled = false
    }

    override fun onKeyboardShown(keyboardHeight: Int) {
        binding.imageButton.visibility =
            if (TextUtils.isEmpty(binding.editText.text.toString())) View.GONE else View.VISIBLE
    }

    /**
     * Hides the clear button whatever the text; the next edit or keyboard show can bring it back.
     */
    override fun onKeyboardHidden() {
        binding.editText.clearFocus()
        binding.imageButton.visibility = View.GONE
        MeshowUtilActionEvent.insertFilteredParams(
            "829",
            "82902"
        )
    }

    /**
     * Ids that are not listed fall through to the empty else branch.
     */
    fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageButton -> {
                // Clearing the text fires afterTextChanged, which hides the clear button and
                // disables submit.
                binding.editText.setText(null)
            }
            R.id.third_textView -> {
                setGender(1)
            }
            R.id.fourth_textView -> {
                setGender(0)
            }
            // These taps only log an event.
            R.id.first_textView,
            R.id.container -> {
                MeshowUtilActionEvent.insertFilteredParams(
                    "829",
                    "82901"
                )
            }
            R.id.second_textView -> {
                showBirthdayPicker()
                MeshowUtilActionEvent.insertFilteredParams(
                    "829",
                    "82904"
                )
            }
            R.id.last_label -> {
                // Runs before the event is logged, so the event is logged even when validation
                // rejects the input.
                submitProfile()
                MeshowUtilActionEvent.insertFilteredParams(
                    "829",
                    "82905"
                )
            }
            else -> {

            }
        }
    }

    /**
     * The cancel listener is replaced on each call, so cancelling the dialog cancels only the
     * latest task. The result comes back later through onResponse.
     */
    private fun uploadAvatar(path: String?) {
        if (TextUtils.isEmpty(path)) {
            Util.showShortToastRes(R.string.kk_take_photo_fail)
            return
        }
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this)
            progressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            progressDialog?.setCanceledOnTouchOutside(false)
            progressDialog?.setCancelable(true)
        }
        val task = UploadTask(path, uploadType)
        progressDialog?.setMessage(resources.getString(R.string.kk_pic_uploading))

        progressDialog?.setOnCancelListener { dialog ->
            Log.d(TAG, " ==>ProgressDialog onCancel")
            Uploadmanager.getInstance().cancelTask(task)
        }

        task.context = this
        task.setData(progressDialog)
        MeshowUploadWrapper.getInstance().submit(task)
        // Shown only after the task is submitted; a result may dismiss it.
        progressDialog?.show()
    }

    /**
     * Restyles both options so one looks chosen. For gender 1, the first text, first image and
     * third text are selected, with the third text bold in kk_4fd9c3 and the fourth text normal in
     * kk_d8d8d8; gender 0 gives the reverse with kk_ffa0b7. The value is also logged as the third
     * event parameter.
     */
    fun setGender(gender: Int) {
        this.gender = gender
        binding.firstTextView.isSelected = gender == 1
        binding.firstImage.isSelected = gender == 1
        binding.thirdTextView.isSelected = gender == 1
        binding.thirdTextView.setTypeface(null, if (gender == 1) Typeface.BOLD else Typeface.NORMAL)
        binding.thirdTextView.setTextColor(
            ContextCompat.getColor(
                this@RegisterEditInfoActivity,
                if (gender == 1) R.color.kk_4fd9c3 else R.color.kk_d8d8d8
            )
        )
        binding.thirdDivider.isSelected = gender == 0
        binding.secondImage.isSelected = gender == 0
        binding.fourthTextView.isSelected = gender == 0
        binding.fourthTextView.setTextColor(
            ContextCompat.getColor(
                this@RegisterEditInfoActivity,
                if (gender == 0) R.color.kk_ffa0b7 else R.color.kk_d8d8d8
            )
        )
        binding.fourthTextView.setTypeface(null, if (gender == 0) Typeface.BOLD else Typeface.NORMAL)
        updateSubmitState()
        MeshowUtilActionEvent.insertFilteredParams(
            "829",
            "82903",
            gender.toString()
        )
    }

    /**
     * enabled and selected always change together; for example, text "abc" with gender -1 disables
     * both.
     */
    fun updateSubmitState() {
        if (TextUtils.isEmpty(binding.editText.text.toString()) || gender == -1) {
            binding.lastLabel.isSelected = false
            binding.lastLabel.isEnabled = false
        } else {
            binding.lastLabel.isEnabled = true
            binding.lastLabel.isSelected = true
        }
    }

    /**
     * Allowed dates run from 100 years to 18 years before today, keeping today's month and day;
     * with current year Y that is Y-100 to Y-18. The first selection comes from
     * parseBirthdayMillis("") and so is always its fallback date.
     */
    fun showBirthdayPicker() {
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        val now = Calendar.getInstance()
        now.time = Date(System.currentTimeMillis())
        startDate.time = Date(System.currentTimeMillis())
        startDate.set(Calendar.YEAR, now[Calendar.YEAR] - 100)
        endDate.time = Date(System.currentTimeMillis())
        endDate.set(Calendar.YEAR, now[Calendar.YEAR] - 18)
        val birthdayMillis = parseBirthdayMillis("")
        val selectedDate = Calendar.getInstance()
        selectedDate.timeInMillis = birthdayMillis
        // On confirm, the date is stored as yyyy-MM-dd text, which submitProfile later reads back
        // as the birthday, and the text turns white.
        TimePickerBuilder(this) { date, v ->
            binding.secondTextView.text = SimpleDateFormat("yyyy-MM-dd").format(date).toString()
            birthdaySelected = true
            binding.secondTextView.setTextColor(
                ContextCompat.getColor(
                    this@RegisterEditInfoActivity,
                    R.color.kk_white
                )
            )
        }.setTitleText(ResourceUtil.getStringById(R.string.kk_personal_info_birth_select))
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .setBgColor(ResourceUtil.getColor2(R.color.kk_242736))
            .setTextColorCenter(ResourceUtil.getColor2(R.color.kk_white))
            .setSubmitColor(ResourceUtil.getColor2(R.color.kk_picker_button_text))
            .setCancelColor(ResourceUtil.getColor2(R.color.kk_picker_button_text))
            .setContentTextSize(16).setDate(selectedDate)
            .setRangDate(startDate, endDate).build().show()
    }

    /**
     * Empty or null input and unparseable text both recurse with the fixed fallback string, which
     * parses, so the recursion stops after one step. SimpleDateFormat is lenient by default, so
     * "1990-13-01" rolls over to January 1991 instead of failing.
     */
    fun parseBirthdayMillis(birthday: String?): Long {
        if (TextUtils.isEmpty(birthday)) {
            return parseBirthdayMillis("1990-01-01")
        }
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        return try {
            dateFormat.parse(birthday).time
        } catch (e: ParseException) {
            e.printStackTrace()
            parseBirthdayMillis("1990-01-01")
        }
    }

    /**
     * Repeats the checks that updateSubmitState makes, showing a toast for the first missing
     * field. The request carries only sex, nickname and, if chosen, birthday.
     */
    private fun submitProfile() {
        if (TextUtils.isEmpty(binding.editText.text.toString())) {
            Util.showShortToastRes(R.string.kk_personal_info_nickname_hint)
            return
        }
        if (gender == -1) {
            Util.showShortToastRes(R.string.kk_personal_info_gender_hint)
            return
        }
        val profile = UserProfile()
        profile.sex = gender
        profile.nickName = binding.editText.text.toString()
        if (birthdaySelected) {
            profile.birthday = binding.secondTextView.text.toString()
        }
        // On success, the nickname and birthday are read from the views again when the response
        // arrives, not from the profile that was sent; on failure nothing happens and the screen
        // stays open.
        HttpTaskManager.getInstance()
            .enqueueTask(
                UpdateProfileInfoReq(this, profile,
                    IHttpCallback<RcParser> { parser ->
                        if (parser.isSuccess) {
                            val profile = CommonSetting.getInstance().userProfile
                            profile.nickName = binding.editText.text.toString()
                            CommonSetting.getInstance().userProfile.sex = gender
                            if (birthdaySelected) {
                                CommonSetting.getInstance().userProfile.birthday = binding.secondTextView.text.toString()
                            }
                            finish()
                        }
                    })
            )

    }

    /**
     * Gets every message sent to this registration; only those whose expected code is 206 are
     * handled, and they must be AppMsgParser instances or the cast throws.
     */
    override fun onResponse(httpResponse: Parser?) {
        // avatar upload result
        if (httpResponse?.getExpectedCode() == 206) {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
            val appMsgParser = httpResponse as AppMsgParser
            if (appMsgParser.isSuccess) {
                // extra must be a PhotoNode; the thumbnail URL is stored, but the full photoUrl is
                // loaded at 90dp into the avatar view.
                val node = appMsgParser.extra as PhotoNode
                if (appMsgParser.code == 0) {
                    if (progressDialog != null && progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                    MeshowSetting.getInstance().roomListShowInfo(node.thumbUrl)
                    GlideUtil.loadPlaceholderSized(
                        1,
                        Util.dpToPxDensity(90f),
                        node.photoUrl,
                        binding.roundedImage,
                        false
                    )
                }
            } else {
                // Failed uploads show the server message through the async toast.
                Util.showShortToastAsync(appMsgParser.getMessage2())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sends this fixed message before unregistering, so the send happens while this activity
        // is still registered.
        HttpMessageDump.getInstance().sendImmediate<Any>(-271)
        if (httpDumpId != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(httpDumpId)
            httpDumpId = null
        }
    }
}
