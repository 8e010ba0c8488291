/*
 * Lists the account's login devices page by page and lets the user delete them, with server checks
 * deciding how each delete proceeds. loadDeviceList appends each page to deviceList and to the
 * adapter together. A delete tap leads to one of four outcomes, depending on phoneNumber and the
 * status the server returns: a phone-binding prompt, a one-time confirmation, a direct delete, or
 * SMS verification. After the activity registers with HttpMessageDump in onCreate, onResponse can
 * refresh phoneNumber, reload the list or close the screen.
 */
package com.galmeto.meshow.main.more

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.galmeto.kkcommon.activity.BaseActivity
import com.galmeto.kkcommon.sns.ErrorCode
import com.galmeto.kkcommon.sns.http.parser.Parser
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback
import com.galmeto.kkcommon.util.KKDialog
import com.galmeto.kkcommon.util.Util
import com.galmeto.kkcommon.widget.NormalLoadMoreView
import com.galmeto.meshow.MeshowSetting
import com.galmeto.meshow.http.DelCommonUseDeviceReq
import com.galmeto.meshow.http.GetCommonUseDeviceReq
import com.galmeto.meshow.http.GetDelCommonDeviceStatusReq
import com.galmeto.meshow.retrievepw.ForgotPassWordActivity
import com.galmeto.meshow.retrievepw.VerifyCodeActivity
import com.galmeto.meshow.room.sns.req.SendSmsReq
import com.galmeto.meshow.struct.LoginDeviceInfo
import com.galmeto.meshow.struct.LoginDeviceListData
import com.galmeto.studio.R
import com.galmeto.studio.databinding.KkActivityLoginDeviceManagerBinding

/**
 * 登录设备管理页面
 */
class LoginDeviceManagerActivity : BaseActivity(), IHttpCallback<Parser> {
    companion object {
    }
    /**
     * The binding is inflated on first use. setContentView in onCreate is that first use, so every
     * later access sees the views attached to the window.
     */
    private val bindingLazy = lazy { KkActivityLoginDeviceManagerBinding.inflate(layoutInflater) }
    val binding: KkActivityLoginDeviceManagerBinding
        get() = bindingLazy.value
    /**
     * Copied from the profile's identifyPhone. When it is null or empty, delete taps go to
     * showIdentifyPhoneDialog instead of the status check.
     */
    private var phoneNumber: String? = null // 手机号码。
    /**
     * Mirrors the adapter's rows. Its size is both the offset for the next page and the total
     * compared against the server count.
     */
    private val deviceList = mutableListOf<LoginDeviceInfo>()
    private val adapter = LoginDeviceManagerAdapter()
    private var dumpId: String? = null
    /**
     * Once set, deletes with a non-zero status skip the confirmation dialog for the rest of this
     * activity's life.
     */
    private var hasShownDialog = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The returned key is kept in dumpId so onDestroy can unregister this callback.
        dumpId = HttpMessageDump.getInstance().registerCallbackReturnKey(this)
        phoneNumber = MeshowSetting.getInstance().userProfile?.identifyPhone
        initViews()
        loadDeviceList()
    }

    override fun onDestroy() {
        super.onDestroy()
        HttpMessageDump.getInstance().unregisterCallbackAsync(dumpId)
    }

    /**
     * A null parser or any unlisted code is ignored. 40000025 is the same value the
     * forgot-password intent carries as phoneSmsType; on this code, phoneNumber is re-read from
     * the profile. The other two handled codes go through runOnUiThread because they change the
     * list or finish the activity.
     */
    override fun onResponse(parser: Parser?) {
        if (parser?.expectedCode == 40000025) {
            phoneNumber = MeshowSetting.getInstance().userProfile?.identifyPhone
        } else if (parser?.expectedCode == -65501) {
            runOnUiThread {
                resetDeviceList()
            }
        } else if (parser?.expectedCode == -65516) {
            runOnUiThread {
                finish()
            }
        }
    }

    fun initViews() {
        binding.titleBar.firstIcon.setOnClickListener {
            finish()
        }
        binding.titleBar.firstText.text = getString(R.string.kk_login_device_manager)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        binding.recyclerView.adapter = adapter
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.delete_device_btn) {
                if (phoneNumber.isNullOrEmpty()) {
                    showIdentifyPhoneDialog()
                } else {
                    // 获取设备被删除的状态
                    HttpTaskManager.getInstance().enqueueTask(GetDelCommonDeviceStatusReq(this@LoginDeviceManagerActivity) {
                        if (it.isSuccess) {
                            val status = it.value as Int?
                            if (status == null || status != 0) {
                                if (!hasShownDialog) {
                                    KKDialog.Builder(this@LoginDeviceManagerActivity)
                                        .setSubMessageAsMain()
                                        .setSubMessageRes(R.string.kk_delete_device_status_one_day)
                                        .setFirstButtonRes2(R.string.kk_certain) { dialog ->
                                            val device = adapter.getItem(position) as LoginDeviceInfo
                                            deleteDevice(device.id)
                                        }
                                        .create2().show()
                                    // The flag is set as soon as the dialog is shown, whether or
                                    // not its button is pressed, so the next tap deletes without
                                    // asking.
                                    hasShownDialog = true
                                } else {
                                    val device = adapter.getItem(position) as LoginDeviceInfo
                                    deleteDevice(device.id)
                                }
                            } else {
                                // 弹出需要验证的弹窗
                                KKDialog.Builder(this@LoginDeviceManagerActivity)
                                    .setMessageRes(R.string.kk_delete_device_need_authenticate)
                                    .setSubMessageRes(R.string.kk_need_authenticate_content)
                                    .setFirstButtonRes2(R.string.kk_certain, this@LoginDeviceManagerActivity::onVerifyPhoneConfirmed)
                                    .create2().show()
                            }
                        }
                    })
                }
            }
        }
        adapter.loadMoreModule.loadMoreView = NormalLoadMoreView()
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadDeviceList()
        }
    }

    /**
     * Requests 20 devices starting at deviceList.size. For example, with 40 loaded and count 45,
     * the next call asks for offset 40; five arrive, 45 >= 45, and paging ends. An empty page also
     * ends paging, while null data or a failed request marks the load as failed.
     */
    private fun loadDeviceList() {
        HttpTaskManager.getInstance()
            .enqueueTask(GetCommonUseDeviceReq(
                this, 20, deviceList.size,
            ) {
                if (it.isSuccess) {
                    val data = it.data as LoginDeviceListData?
                    if (data != null) {
                        if (!data.deviceList.isNullOrEmpty()) {
                            deviceList.addAll(data.deviceList)
                            adapter.addData(data.deviceList)
                        }
                        // 列表数据已加载完成
                        if (deviceList.size >= data.count || data.deviceList.isNullOrEmpty()) {
                            adapter.loadMoreModule?.loadMoreEnd()
                        } else {
                            // 继续加载
                            adapter.loadMoreModule?.loadMoreComplete()
                        }
                    } else {
                        adapter.loadMoreModule?.loadMoreFail()
                    }
                } else {
                    adapter.loadMoreModule?.loadMoreFail()
                }
            })
    }

    private fun onVerifyPhoneConfirmed(dialog: KKDialog) {
        sendSmsCode()
    }

    private fun sendSmsCode() {
        // The network status must be above zero. If phoneNumber is null or empty, nothing happens
        // and no toast is shown.
        if (Util.getNetworkStatus(this) > 0) {
            if (phoneNumber.isNullOrEmpty().not()) {
                HttpTaskManager.getInstance()
                    .enqueueTask(SendSmsReq(this, {
                        if (it.isSuccess) {
                            // 短信验证码发送成功，进入验证页面
                            val intent = Intent(this, VerifyCodeActivity::class.java)
                            intent.putExtra("FromWhere", LoginDeviceManagerActivity::class.java.simpleName + "VERIFY_PHONE")
                            intent.putExtra("phone", phoneNumber)
                            val userInfo = MeshowSetting.getInstance().userProfile
                            intent.putExtra("showPhone", userInfo?.showIdentifyPhone)
                            startActivity(intent)
                        } else {
                            // 1220009 has its own message; ErrorCode turns every other failure
                            // code into text.
                            if (it.resultCode == 1220009L) {
                                Util.showShortToastRes(R.string.kk_not_support_country_and_region)
                            } else {
                                Util.showShortToastAsync(ErrorCode.getErrorMessage(it.resultCode))
                            }
                        }
                    }, phoneNumber, 91))
            }
        } else {
            Util.showShortToastRes(R.string.kk_disable_network)
        }
    }

    private fun showIdentifyPhoneDialog() {
        // Without network, a toast appears instead of the dialog. Confirming the dialog opens the
        // forgot-password flow.
        if (Util.getNetworkStatus(this) > 0) {
            KKDialog.Builder(this)
                .setMessageRes(R.string.kk_delete_device_need_authenticate)
                .setSubMessageRes(R.string.kk_first_need_identify_phone)
                .setFirstButtonRes2(R.string.kk_certain, this::openForgotPassword)
                .create2().show()
        } else {
            Util.showShortToastRes(R.string.kk_disable_network)
        }
    }

    private fun openForgotPassword(dialog: KKDialog) {
        val intent = Intent(this, ForgotPassWordActivity::class.java).apply {
            putExtra("phoneSmsType", 40000025)
            putExtra("from", LoginDeviceManagerActivity::class.java.simpleName + "IDENTIFY_PHONE")
        }
        startActivity(intent)
    }
    /**
     * Clears both the list and the adapter, so the next request starts from offset zero.
     */
    private fun resetDeviceList() {
        deviceList.clear()
        adapter.setList(deviceList)
        loadDeviceList()
    }

    /**
     * On success, removes the device with the matching id from both deviceList and the adapter; an
     * id that is not found is ignored. Failure code 40000022 shows the same verification dialog as
     * a zero status. Other failures are silent.
     */
    private fun deleteDevice(deviceId: Long) {
        HttpTaskManager.getInstance().enqueueTask(DelCommonUseDeviceReq(this, deviceId) {
            if (it.isSuccess) {
                // 删除设备成功。
                if (deviceList.isNotEmpty()) {
                    val savedDevice = deviceList.find { device -> device.id == deviceId }
                    if (savedDevice != null) {
                        deviceList.remove(savedDevice)
                        adapter.remove(savedDevice)
                    }
                }
            } else {
                if (it.resultCode == 40000022L) {
                    // 弹出需要验证的弹窗
                    KKDialog.Builder(this@LoginDeviceManagerActivity)
                        .setMessageRes(R.string.kk_delete_device_need_authenticate)
                        .setSubMessageRes(R.string.kk_need_authenticate_content)
                        .setFirstButtonRes2(R.string.kk_certain, this@LoginDeviceManagerActivity::onVerifyPhoneConfirmed)
                        .create2().show()
                }
            }
        })
    }
}
