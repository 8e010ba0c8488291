/*
 * Takes a photo with the system camera and saves it to a given file, after the camera permission
 * is granted. On first run it shows a toast and stops. Otherwise it asks for the camera permission
 * group and then launches the capture intent. The result returns through the activity's
 * onActivityResult under the caller's requestCode.
 */
package com.galmeto.kkcommon.util

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import com.galmeto.kkcommon.Global
import com.galmeto.kkcommon.R
import com.galmeto.kkcommon.util.permission.KKPermissions
import com.galmeto.kkcommon.util.permission.OnPermission
import com.galmeto.kkcommon.util.permission.Permission
import java.io.File
import kotlin.jvm.JvmStatic

object CameraUtil {
    /**
     * 开启相机
     */
    @JvmStatic
    fun openCamera(activity: Activity?, returnData: Boolean, cameraPhotoFile: File, requestCode: Int) {
        // During the first run the camera is not offered at all, and only a toast is shown.
        if (Global.isFirstRun) {
            Util.showShortToastRes(R.string.camera_not_available)
            return
        }
        activity?.let {
            KKPermissions.with(it)
                .setOptions(true, false)
                .permission(*Permission.Group.CAMERA)
                .request(object : OnPermission {
                    override fun onGranted(granted: List<String>, quick: Boolean) {
                        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // The camera app writes the full-size image to this file's URI instead of
                        // returning it inside the intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Util.getFileUri(it, cameraPhotoFile))
                        if (returnData) {
                            intent.putExtra("return-data", returnData)
                        }
                        // These grants let the camera app read and write the output URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        it.startActivityForResult(intent, requestCode)
                    }

                    override fun onDenied(denied: MutableList<String>) {

                    }
                })
        }
    }
}
