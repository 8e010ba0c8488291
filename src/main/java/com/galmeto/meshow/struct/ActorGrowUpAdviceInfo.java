/*
 * Plain advice record, kept by @Keep so its field names stay unchanged.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

/**
 * Advice to an actor: its kind and text, and who gave it.
 */
@Keep
public class ActorGrowUpAdviceInfo {

    public int adviceType;
    public String advice;
    public String adminName;
}
