/*
 * Bundles one suit's details with the list of prop items shown for it.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class DressUpInfo {
    public DressUpDetailInfo suitInfo;
    public ArrayList<DressUpPropInfo> suitItemPropList;
}
