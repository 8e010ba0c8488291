/*
 * Connects the screen to MeshowUploadManager. Each method wraps the path and request type in a
 * MeshowUploadOption with an UploadStat that passes errors and successes straight to the view.
 * uploadFile sends a local picture through uploadFaceAuthAvatar, and uploadUrl sends an existing
 * address through the manager's generic uploadFile.
 */
package com.galmeto.meshow.main.faceauth

import com.galmeto.kkcommon.ui.BasePresenter
import com.galmeto.upload.MeshowUploadManager
import com.galmeto.upload.MeshowUploadOption
import com.galmeto.upload.UploadStat
import org.json.JSONObject

class FaceAuthAvatarPresenter : BasePresenter<FaceAuthAvatarView>() {
    companion object {
        private val tag = "FaceAuthAvatarPresenter"
    }

    fun uploadFile(picFilePath: String, uploadReuqestType: Int) {
        MeshowUploadManager.getInstance().uploadFaceAuthAvatar(
            MeshowUploadOption(
            context, picFilePath, uploadReuqestType,
            object : UploadStat() {
                override fun onError(t: Throwable?, obj: JSONObject) {
                    // The throwable may be null; the JSON is passed unchanged so the view can read
                    // TagCode and ErrorMsg.
                    view.onUploadFailed(t, obj)
                }

                override fun onSuccess(obj: JSONObject) {
                    view.onUploadSuccess(obj)
                }
            }
        )
        )
    }

    /**
     * Same forwarding as uploadFile; the activity uses it when faceUrl is not a local file.
     */
    fun uploadUrl(picFileUrl: String, uploadReuqestType: Int) {
        MeshowUploadManager.getInstance().uploadFile(MeshowUploadOption(context, picFileUrl, uploadReuqestType,
            object : UploadStat() {
                override fun onError(t: Throwable?, obj: JSONObject) {
                    view.onUploadFailed(t, obj)
                }

                override fun onSuccess(obj: JSONObject) {
                    view.onUploadSuccess(obj)
                }
            }
        ))
    }
}
