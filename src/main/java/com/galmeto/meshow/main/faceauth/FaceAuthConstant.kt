/*
 * Holds the request type codes sent with each upload, the server TagCodes that lead to the result
 * page together with their messages, and the userType values that end the flow on success.
 */
package com.galmeto.meshow.main.faceauth

import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.studio.R

class FaceAuthConstant {

    object requestType {
        const val OTHER = 3
        const val NICK_AVATAR = 2
        const val EDIT_AVATAR = 1 // 编辑页面传的值
    }

    object ErrorMsg {
        /**
         * The getter builds a new array on every read. Only these codes send the user to the
         * result page.
         */
        val errorCodes: LongArray
            get() = longArrayOf(5021991,
                5021992, 5021993, 204, 208)

        /**
         * Maps a code to a string resource; 204 and 5021992 share hint_2. Any unlisted code gets
         * hint_6 plus the code, e.g. 0 gives the hint followed by " (0)".
         */
        fun getErrorMessage(errorCode: Long): String {
            return when (errorCode) {
                5021991L -> ResourceUtil.getStringById(
                    R.string.kk_face_auth_error_hint_1)
                204L,
                5021992L -> ResourceUtil.getStringById(
                    R.string.kk_face_auth_error_hint_2
                )
                5021993L -> ResourceUtil.getStringById(
                    R.string.kk_face_auth_error_hint_3
                )
                5021995L -> ResourceUtil.getStringById(
                    R.string.kk_face_auth_error_hint_4
                )
                208L -> ResourceUtil.getStringById(
                    R.string.kk_face_auth_error_hint_5
                )
                else -> ResourceUtil.getStringById(R.string.kk_face_auth_error_hint_6) + " (" + errorCode + ")"
            }
        }
    }

    object UserType {
        const val ADULT = 1 // 成年
        const val NOT_AUTHENTICATION = 4 // 未验证未审核
    }

}
