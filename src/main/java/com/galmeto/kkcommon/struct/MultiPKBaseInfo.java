/*
 * Plain holder for a PK's type, state, duration, countdown and description.
 */
package com.galmeto.kkcommon.struct;

public class MultiPKBaseInfo {
    public int pkType;
    public int pkState;
    public int pkDuration;
    public int countDown;
    public String pkDesc;
}
