/*
 * A serializable holder that pairs a game type number and its description with a selection flag,
 * kept from shrinking by @Keep.
 */
package com.galmeto.meshow.room.sns.req;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class GameTypeInfo implements Serializable {
    public String gameDesc;
    public int gameType;
    public boolean isSelect;
}
