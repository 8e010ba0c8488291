/*
 * A plain serializable holder for a player's actor and user levels, game and win counts, gender,
 * nickname, portrait, gift-user text, play state, user id and a nested LiveInfo. @Keep stops code
 * shrinking from removing or renaming it.
 */
package com.galmeto.meshow.room.sns.req;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class GameTopInfo implements Serializable {
    public int actorLevel;
    public int gameTimes;
    public int gender;
    public String giftUser;
    public LiveInfo liveInfo;
    public String nickname;
    public int playState;
    public String portrait;
    public long userId;
    public int userLevel;
    public int winTimes;
}
