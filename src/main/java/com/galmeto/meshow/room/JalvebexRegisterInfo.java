/*
 * Plain holder for a sign-up profile: four fields, each read and written through its own getter
 * and setter, with no checks, so null or empty strings pass through unchanged. Gender starts at 1
 * and the three strings at null until set. The constructor sets nothing; every value comes from
 * the setters.
 */
package com.galmeto.meshow.room;

import android.content.BroadcastReceiver;

/**
 * The profile that the partner app (Jalvebex) gives for its user, to sign up in this app.
 */
public class JalvebexRegisterInfo {

    private String userId;
    private String nickname;
    private int gender = 1;
    private String avatarUrl;

    /** receiver: the receiver that gets the profile from the partner app. */
    JalvebexRegisterInfo(BroadcastReceiver receiver) {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
