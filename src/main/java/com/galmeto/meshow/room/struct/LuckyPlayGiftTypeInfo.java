/*
 * A lucky-play gift option with gift id, icon, name and price; LOW_TYPE 1 and HEIGHT_TYPE 2 name
 * the challenge types.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class LuckyPlayGiftTypeInfo {

    public static int LOW_TYPE = 1;
    public static int HEIGHT_TYPE = 2;

    public String name;
    public int challengeType;
    public int giftId;
    public String giftIcon;
    public String giftName;
    public long sendPrice;
}
