/*
 * Holds one sign-in task entry and classifies its signDay relative to the current day. isFuture,
 * isPast and isToday each reparse signDay through compareDay on every read, so they follow the
 * clock rather than a stored value. getTargetDay reformats a yyyy-MM-dd string for short display.
 */
package com.galmeto.meshow.welfare.model

import androidx.annotation.Keep
import com.galmeto.kkcommon.util.Util
import java.text.SimpleDateFormat
import java.util.Locale

@Keep
data class SignData(
    var taskId: Int,
    var taskName: String?,
    var taskAwardDesc: String?,
    var iconUrl: String?,
    var actionText: String?,
    var signDay: String?,
    var alreadyGetAward: Int,
    var isCompleted: Boolean,
    var taskProgress: Int,  //完成度
    var conditionValue: Int,
    var taskCategory: Int
) {

    var continuousSingUpSix: Boolean = false

    // Recomputed from signDay on every read and cached in the backing field
    var isFuture: Boolean = false
        get() {
            field = compareDay(signDay) > 0
            return field
        }

    var isPast: Boolean = false
        get() {
            field = compareDay(signDay) < 0
            return field
        }

    var isToday: Boolean = false
        get() {
            field = compareDay(signDay) == 0
            return field
        }

    /**
     * Both dates go through the same yyyy-MM-dd pattern, so only the day is compared. The sign of
     * Long.compareTo gives the result: negative means earlier than today.
     */
    private fun compareDay(signDay: String?): Int {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return try {
            val signDate = sdf.parse(signDay)
            val today = sdf.parse(Util.formatDateYmdDash(System.currentTimeMillis()))
            signDate.time.compareTo(today.time)
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    /**
     * Turns a yyyy-MM-dd string into MM.dd form. It returns an empty string when parsing fails.
     */
    fun getTargetDay(signDay: String?): String {
        val sourceFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val targetFormat = SimpleDateFormat("MM.dd", Locale.getDefault())
        return try {
            targetFormat.format(sourceFormat.parse(signDay))
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
