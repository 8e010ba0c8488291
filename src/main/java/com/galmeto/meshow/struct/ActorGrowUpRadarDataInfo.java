/*
 * Pairs two ActorGrowUpRadarInfo score sets, the actor's and the platform's, plus defeatRatio as a
 * double.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

/**
 * An actor's scores beside the platform's, and the share of actors this one beats (percent).
 */
@Keep
public class ActorGrowUpRadarDataInfo {

    public ActorGrowUpRadarInfo actorScore;
    public ActorGrowUpRadarInfo platformScore;
    public double defeatRatio;
}
