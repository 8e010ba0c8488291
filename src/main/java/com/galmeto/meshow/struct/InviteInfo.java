/*
 * Holds an invite code with its type, an amount as a float, and invite and auth counts.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class InviteInfo {
    public float amount;
    public String code;
    public int type;
    public int inviteNum;
    public int authNum;
}
