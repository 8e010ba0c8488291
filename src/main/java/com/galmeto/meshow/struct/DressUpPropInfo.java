/*
 * Describes one prop linked to a suit, with its type and an example given as a URL, a description
 * and an icon.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class DressUpPropInfo {
    public long suitId;
    public long propId;
    public int propType;
    public int exampleType;
    public String exampleUrl;
    public String exampleDesc;
    public String exampleIcon;
}
