/*
 * Response wrapper whose data field holds the fan task info.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class FansTaskInfoData {

    public FansTaskInfo data;
}
