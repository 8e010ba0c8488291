/*
 * Red packet with an amount and an opened flag, cloneable and sortable.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class RedPacket implements Comparable<RedPacket>, Serializable, Cloneable {
    public long amount;
    public boolean opened;

    /**
     * Makes a shallow copy through Object.clone. The catch cannot be reached while the class
     * implements Cloneable; if it ran, the method would return null.
     */
    @Override
    public RedPacket clone() {
        RedPacket redPacket = null;
        try {
            redPacket = (RedPacket) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return redPacket;
    }

    /**
     * Unopened packets sort before opened ones, then larger amounts first. For an opened 5 against
     * an unopened 2 this returns 1, so the opened one goes after. Between two unopened packets of
     * 5 and 2, the 5 comes first.
     */
    @Override
    public int compareTo(RedPacket another) {
        if (!another.opened && this.opened) {
            return 1;
        } else if (another.opened && !this.opened) {
            return -1;
        } else if (another.amount > this.amount) {
            return 1;
        } else if (another.amount < this.amount) {
            return -1;
        }
        return 0;
    }
}
