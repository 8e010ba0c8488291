/*
 * Request body giving the user type for a face-auth avatar upload.
 */
package com.galmeto.kkcommon.struct

import androidx.annotation.Keep

@Keep
data class UploadAvatarForFaceAuth(
        val userType: Int
)
