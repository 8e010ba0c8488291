/*
 * Wraps a single UserBarrageInfo in a field named data, null until assigned.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class UserBarrageData {
    public UserBarrageInfo data;
}
