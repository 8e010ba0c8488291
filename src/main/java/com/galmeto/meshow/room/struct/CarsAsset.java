/*
 * @SerializedName maps the JSON keys TagCode and CarList onto ret and carList. Those Java fields
 * can be renamed without changing the names on the wire.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class CarsAsset {

    @SerializedName("TagCode")
    public int ret;
    public long ucId;
    @SerializedName("CarList")
    public ArrayList<Prop> carList;
}
