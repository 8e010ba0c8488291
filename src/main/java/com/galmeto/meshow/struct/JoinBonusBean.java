/*
 * Holds the state of a bonus: open, system and valid times as longs, integer codes for the take-in
 * and final results, a red type and a message.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.BaseBean;

public class JoinBonusBean extends  BaseBean {

    public long openTime;
    public String TagMsg;
    public long systemTime;
    public int finallyResult;
    public int takeInResult;
    public int redType;
    public long validTime;
}
