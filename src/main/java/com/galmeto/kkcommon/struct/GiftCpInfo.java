/*
 * Data holder for a paired gift: the gift id, the seat, and each side's picture and sex.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class GiftCpInfo {
    public String fromPicture;
    public String toPicture;
    public int giftId;
    public int fromSex;
    public int toSex;
    public int seat;
}
