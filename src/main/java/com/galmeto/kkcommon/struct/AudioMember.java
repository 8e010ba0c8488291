/*
 * Voice state of one audio room member; a new member starts with the mic enabled, not speaking, no
 * hand raised and not muted.
 */
package com.galmeto.kkcommon.struct;

public class AudioMember {
    /** 是否麦克风没被禁用 */
    public boolean micEnabled=true;
    /** 是否在发言 */
    public boolean speaking=false;
    /** 是否举起了手*/
    public boolean handRaised=false;
    /** 是否被主持人静音或禁言了*/
    public boolean muted=false;
}
