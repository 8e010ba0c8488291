/*
 * FaceAuthDescActivity reads showInviteCode and showContent from this pre-judge reply.
 */
package com.galmeto.meshow.main.faceauth

import androidx.annotation.Keep

@Keep
data class PreJudgeBean(
    val isSkip:Boolean,
    val showInviteCode:Boolean,
    val showContent:String
    )
