/*
 * Shows the device name and the masked OAID and device UID; onCreate sets the layout and title,
 * then fills the three text views once.
 */
package com.galmeto.meshow.main.more

import android.os.Bundle
import android.widget.TextView
import com.galmeto.kkcommon.activity.BaseActivity
import com.galmeto.kkcommon.struct.DeviceInfo
import com.galmeto.kkcommon.util.Util
import com.galmeto.studio.R

class DeviceInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kk_activity_device_info)
        initTitleBar(R.string.kk_setting_device_info)
        showDeviceInfo()
    }

    private fun showDeviceInfo() {
        findViewById<TextView>(R.id.device_name_text).text = Util.getDeviceName()
        findViewById<TextView>(R.id.device_oaid_text).text = maskValue(DeviceInfo.getInstance().oaid)
        findViewById<TextView>(R.id.device_id_text).text = maskValue(DeviceInfo.getInstance().deviceUid)
    }

    /**
     * Keeps the first three characters and the last one and puts six asterisks in place of
     * everything between them, so "1234567890" becomes "123******0". Null stays null, and values
     * shorter than four characters are returned unchanged.
     */
    private fun maskValue(value: String?): String? {
        if (value == null) {
            return null
        }
        if (value.length < 4) {
            return value
        }
        return value.replaceRange(3, value.length - 1, "******")
    }
}
