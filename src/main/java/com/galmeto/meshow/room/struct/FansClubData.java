/*
 * Response wrapper whose data field holds a single fan club.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class FansClubData {

    public FansClubInfo data;
}
