/*
 * PK prop data; clone makes a shallow copy through Object.clone, which Cloneable permits, so
 * String fields are shared.
 */
package com.galmeto.kkcommon.struct;

public class PKProp implements Cloneable {
    public int propType;
    public String icon;
    public String name;
    public String desc;
    public String url;
    public long price;
    public int level;
    public int count;
    public long duration;
    public long expireTime;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
