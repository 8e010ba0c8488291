/*
 * Public-field profile of a matched user, with a room id, a match rate, and room and recommend
 * types.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.BaseBean;

public class UserMateInfo extends BaseBean {
    public int gender;
    public String nickname;
    public int age;
    public String portrait; // path_1280
    public String content; // sentenceForYou
    public long roomId;
    public int cityId;
    public int matchRate; // userMatch
    public int roomSource;
    public int screenType;
    public int recommendType;

    /**
     * True only for recommendType 2; the default 0 and every other value give false.
     */
    public boolean isAutoInRoom() {
        return recommendType == 2;
    }
}
