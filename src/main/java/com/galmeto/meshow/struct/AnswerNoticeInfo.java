/*
 * Plain notice record; amount and totalAmount are floats, and the other counts are ints.
 */
package com.galmeto.meshow.struct;

/**
 * The notice of the next quiz round and the user's results.
 */
public class AnswerNoticeInfo {

    public String activityPoster;
    public String activityPosterBig;
    public String activityName;
    public long nextTime;
    public long systemTime;
    public int bonus;
    public float amount;
    public float totalAmount;
    public int weeklyRanking;
    public int revivalCount;
}
