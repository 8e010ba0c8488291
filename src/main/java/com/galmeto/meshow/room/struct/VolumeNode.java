/*
 * Plain holder for one volume value together with a timestamp and a duration.
 */
package com.galmeto.meshow.room.struct;

public class VolumeNode {
    public int volume;
    public long timestamp;
    public long duration;
}
