/*
 * Wraps a single ActorGrowUpLiveDataInfo under the key liveData.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class ActorGrowUpLiveDataBean {

    public ActorGrowUpLiveDataInfo liveData;
}
