/*
 * isShow is an int flag rather than a boolean; both times are longs.
 */
package com.galmeto.meshow.struct;

/**
 * The quiz activity entry: whether it shows, its prize, times and pictures.
 */
public class AnswerActivityInfo {

    public int isShow;
    public int bonus;
    public long nextTime;
    public long systemTime;
    public String activityPicture;
    public String activityThumbnail;
}
