/*
 * Holds a list of hourly-rank award records in one object.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class HourRankAwardRecordList {
    public ArrayList<HourRankAwardRecordInfo> recordList;
}
