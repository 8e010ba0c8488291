/*
 * Data holder for a disco interaction message sent by one Gamer to a list of Gamer receivers, with
 * its duration and type.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class DiscoMessage {
    public String interaction;

    public int duration;

    public Gamer sender;

    public List<Gamer> to;

    public int type;

    @Keep
    public static class Gamer {
        public String nickname;
        
        public String avatar;
        
        public long userId;

        public int gender;
    }
}
