package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

/**
 * Gender uses 0 for female, 1 for male and -1 when unset, so check for -1 before showing a gender.
 */
@Keep
public class UserFollowInfo {
    /**
     * 性别, 0: 女性, 1: 男性, -1尚未设置
     */
    public int gender;
    /**
     * 昵称
     */
    public String nickname;

    public long userId;

    /**
     * 头像url
     */
    public String portrait_path_128;
}
