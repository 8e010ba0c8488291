/*
 * Holds one sale's result; Gson fills price from either a price key or a nowPrice key.
 */
package com.galmeto.meshow.room.sns.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AuctionResult {

    public int type;

    public long saleId;

    public long userId;
    public String portrait;
    public String nickname;

    @SerializedName(value = "price", alternate = "nowPrice")
    public long price;
    //1001 加价不足
    public int code;

    /**
     * Any type other than 1 counts as unsold, including the default 0 when the field is missing.
     */
    public boolean isUnsold() {
        return type != 1;
    }

    public boolean markUpFail() {
        return code == 1001;
    }

}
