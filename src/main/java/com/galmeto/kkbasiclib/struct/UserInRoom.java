/*
 * One entry of RoomNode.guestInfoList: an online user's portrait, nickname, gender, id and
 * position.
 */
package com.galmeto.kkbasiclib.struct;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 在线用户信息
 */
@Keep
public class UserInRoom implements Serializable {
    public String portrait;
    public String nickname;
    public int gender;
    public long userId;
    public int position;
}
