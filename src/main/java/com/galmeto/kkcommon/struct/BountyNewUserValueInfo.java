/*
 * One entry of the valueList in BountyNewUserConfigInfo: a type, a name and a long amount.
 */
package com.galmeto.kkcommon.struct;

public class BountyNewUserValueInfo {
    public int type;
    public String name;
    public long amount;
}
