/*
 * Face box tied to a uid, holding position, size and an index that defaults to -1.
 */
package com.galmeto.kkcommon.struct;

/**
 * 人脸框信息
 */
public class Region {
    public int uid;

    /**
     * 排名
     */
    public int index = -1;
    public float x = 0;
    public float y = 0;
    public float width = 0;
    public float height = 0;

    public Region() {
    }

    /**
     * Regions are equal when their uids match, whatever their box or index. A non-Region argument
     * falls back to identity through Object.equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Region) {
            Region other = (Region) obj;
            return this.uid == other.uid;
        }
        return super.equals(obj);
    }

    /**
     * Returns the uid itself, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return uid;
    }

    @Override
    public String toString() {
        return "Region: { uid : " + uid 
                + ", x : " + x 
                + ", y : " + y 
                + ", w : " + width 
                + ", h : " + height + " }";
    }
}
