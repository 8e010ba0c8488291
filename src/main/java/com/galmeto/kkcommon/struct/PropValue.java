package com.galmeto.kkcommon.struct;

/**
 * 属性值
 *
 */
public class PropValue {
    /**
     * 属性名称
     */
    public String propName;

    /**
     * 字符串类型属性值
     */
    public String stringValue;

    /**
     * long类型属性值
     */
    public long timestamp;

    /**
     * 值类型
     */
    public int valueType;
}
