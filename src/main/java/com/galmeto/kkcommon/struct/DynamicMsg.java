/*
 * Message about a published dynamic; it adds the timeline id, the dynamic type and the creation
 * time to AbstractMsg.
 */
package com.galmeto.kkcommon.struct;

public class DynamicMsg extends AbstractMsg {

    /**
     * 发布动态的timeline id
     */
    public long dynamicId;

    /**
     * 动态类型
     */
    public int dynamicType;

    /**
     * 创建时间
     */
    public long createTime;
}
