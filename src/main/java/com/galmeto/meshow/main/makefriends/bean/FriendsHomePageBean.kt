/*
 * Carries one user's profile fields; most strings and userNewLabel are nullable, and only
 * heartbeatGreeting and liveStatus are var, so those two can change after creation.
 */
package com.galmeto.meshow.main.makefriends.bean

import androidx.annotation.Keep

@Keep
data class FriendsHomePageBean(
    val birthday: String?,
    val gender: Int,//0女，1男
    val height: String?,
    val introduce: String?,
    val nickname: String?,
    val onlineStatus: Int,
    val portrait: String?,
    val realCertificateStatus: Int,//实名认证 1是通过
    val realNameStatus: Int,//真人认证 1是通过
    val trade: String?,
    val city: Int,
    val userId: Long,
    val age: Int,
    val userNewLabel: Boolean?,
    var heartbeatGreeting: Boolean, //打招呼状态,false：空闲，true: 忙碌
    var liveStatus: Int //直播状态，0：没有直播，1：语音，2：视频 
)
