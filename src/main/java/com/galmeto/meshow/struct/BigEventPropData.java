/*
 * allCount and notUsedCount cover all props, while propList holds only one page of them.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A page of the user's big-event props, with the counts of all and of unused ones.
 */
@Keep
public class BigEventPropData {

    public int allCount;
    public int notUsedCount;
    public List<BigEventPropInfo> propList;
}
