/*
 * Holds a guest user's id, timestamp and nickname, plus area and city as integer codes.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class MobileGuestUser {
    public long userId;
    public long timestamp;
    public String nickname;
    public int area;
    public int city;
}
