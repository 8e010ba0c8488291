/*
 * A lucky-play tooth pick: round data, the winner, loser and picker indexes, the chosen tooth and
 * a notice text.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class LuckyPlayChooseTeethInfo {
    public String gameId;
    public LuckyPlayRoundInfo roundInfo;
    public int winUserIndex;
    public int failUserIndex;
    public int selectUserIndex;
    public int selectToothId;
    public int bitTooth;
    public String noticeMsg;
}
