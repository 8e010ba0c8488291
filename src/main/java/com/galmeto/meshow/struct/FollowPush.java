/*
 * Data holder for a followed user: id, nickname, two portrait paths, gender and push status.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class FollowPush {

    public long userId;
    public String nickname;
    public String portrait_path_256;
    public String portrait_path_128;
    public int gender;
    public int pushStatus;
}
