/*
 * Response wrapper whose data field holds the fan club member list.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class FanClubMemberData {

    public FanClubMemberList data;
}
