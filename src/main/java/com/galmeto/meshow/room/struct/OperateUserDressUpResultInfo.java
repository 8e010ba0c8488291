/*
 * Four lists of medal ids, split between honour and activity medals and between worn and unworn; a
 * list stays null if it is never assigned.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class OperateUserDressUpResultInfo {
    public ArrayList<Long> wearHonourMedals;
    public ArrayList<Long> wearActivityMedals;
    public ArrayList<Long> unWearHonourMedals;
    public ArrayList<Long> unWearActivityMedals;
}
