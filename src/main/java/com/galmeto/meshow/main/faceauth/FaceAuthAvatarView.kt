/*
 * Callbacks through which the presenter reports the outcome of an avatar upload to the screen.
 */
package com.galmeto.meshow.main.faceauth

import com.galmeto.kkcommon.ui.BaseMVPView
import org.json.JSONObject

interface FaceAuthAvatarView : BaseMVPView {
    /**
     * 上传成功后的反馈
     */
    fun onUploadSuccess(obj: JSONObject)

    /**
     * 上传审核失败
     */
    fun onUploadFailed(t: Throwable?, result: JSONObject)
}
