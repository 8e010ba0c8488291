/*
 * Adds a play counter, starting at zero, to the fields of BoxApngDownloadInfo, and inherits that
 * class's hashCode over url and name.
 */
package com.galmeto.kkcommon.struct;

/**
 * 宝箱入场动画的简单结构
 */
public class BoxApng extends BoxApngDownloadInfo {

    public int playCount = 0;
}
