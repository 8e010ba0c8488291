/*
 * Gson maps the TagCode key into ret; userPropList holds the Prop entries.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class PropsAsset{

    @SerializedName("TagCode")
    public int ret;
    public ArrayList<Prop> userPropList;
}
