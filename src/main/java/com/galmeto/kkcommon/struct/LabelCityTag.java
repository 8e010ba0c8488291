/*
 * Serializable pair of a label name and a label id.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class LabelCityTag implements Serializable {
    public String labelName;
    public int labelId;
}
