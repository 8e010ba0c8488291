/*
 * Flat public-field record of strings, ints and a long createTime. It has no methods, so every
 * field stays null or zero until assigned.
 */
package com.galmeto.meshow.struct;

public class RepresentInfo {
    public int total;

    public String url;

    public String content;

    public String name;

    public String avatar;

    public int status;

    public int level;

    public String icon;

    public String desc;

    public String label;

    public int score;

    public long createTime;

    public int rank;

}
