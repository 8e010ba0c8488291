/*
 * Response wrapper whose data field holds the fan club list.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class FansClubListData {

    public FansClubList data;

}
