/*
 * A list of DelayRedPacket entries with a systemTime and the TagCode and TagMsg fields.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class DelayBonusBean {
    public List<DelayRedPacket> list;
    public long systemTime;
    public String TagCode;
    public String TagMsg;
}
