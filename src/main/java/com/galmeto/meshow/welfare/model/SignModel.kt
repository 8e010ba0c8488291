/*
 * Wraps the list of sign-in days with counters, and derives continuousSingUpSix from that list
 * each time it is read.
 */
package com.galmeto.meshow.welfare.model

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class SignModel(
    var signList: ArrayList<SignData>?,
    var continuousSingUp: Int,
    var reissueSignUpCount: Int,
    var reissueSignUpShowMoney: Int,
    var sevenDaysSignUpAwardGet: Int
) : IWelfare {

    // True when every day except the last one is completed; recomputed on every read
    var continuousSingUpSix: Boolean = false
        get() {
            // With seven items, indices 0 to 5 are checked. A null list or one with fewer than two
            // items gives true.
            field = signList?.takeIf { it.size > 1 }?.run {
                var isComplete = true
                for (i in 0..size - 2) {
                    isComplete = isComplete and this[i].isCompleted
                }
                isComplete
            } ?: true
            return field
        }

}
