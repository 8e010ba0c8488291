/*
 * Pairs a nobility id with an integer state code.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class NobilityState {

    public int nobilityId;
    public int nobilityState;
}
