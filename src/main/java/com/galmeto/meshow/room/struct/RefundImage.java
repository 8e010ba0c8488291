/*
 * Holds a small and a big image address, which Gson fills from the JSON keys phone_small and
 * phone_big.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class RefundImage implements Serializable {

    @SerializedName("phone_small")
    public String phoneSmall;

    @SerializedName("phone_big")
    public String phoneBig;
}
