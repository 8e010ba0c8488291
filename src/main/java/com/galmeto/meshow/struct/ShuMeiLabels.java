/*
 * Label triple with description, timestamp and a raw Gson JsonObject detail.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;

@Keep
public class ShuMeiLabels {

    public String label;

    public String label2;

    public String label3;

    public String description;

    public long timestamp;

    /**
     * Kept as an untyped JsonObject, so any JSON shape under detail is held without a matching
     * class.
     */
    public JsonObject detail;

    @Override
    public String toString() {
        return "label" + " : " + label + " "
                + "label2" + " : " + label2 + " "
                + "label3" + " : " + label3 + " "
                + "description" + " : " + description;
    }
}
