/*
 * A packet with an opened flag and an amount, copied through clone and sortable so that unopened
 * packets come first.
 */
package com.galmeto.meshow.room.struct;

import java.io.Serializable;

public class RedPacket implements Comparable<RedPacket>, Serializable, Cloneable{
    public boolean opened; // 红包是否被领取
    public long amount; // 中奖金额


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

    @Override
    public int compareTo(RedPacket another) {
        // Unopened sorts before opened, then larger amount first; e.g. this=30, another=50 gives
        // Long.compare(50,30)=1, placing 50 ahead.
        if(!another.opened && opened){
            return 1;
        }else if(another.opened && !opened){
            return -1;
        }else{
            return Long.compare(another.amount, this.amount);
        }

    }
}
