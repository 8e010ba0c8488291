/*
 * Holds two icon path fragments; Gson reads the keys phone_large and phone_small into the fields
 * large and small.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class NobilityIcon {

    /**
     * pathPrefix + large + resourcePostfix
     */
    @SerializedName("phone_large")
    public String large;

    /**
     * pathPrefix + small + resourcePostfix
     */
    @SerializedName("phone_small")
    public String small;
}
