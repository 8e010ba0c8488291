/*
 * A buff: its own prop, related props, id and expiry time.
 */
package com.galmeto.kkcommon.struct;

import java.util.ArrayList;

public class PKBuff {
    public PKProp buffProp;
    public ArrayList<PKProp> props;
    public long buffId;
    public long expireTime;
}
