/*
 * Value object for one extra display entry, such as the entries in GiftCategory's extendGiftList,
 * compared by its content.
 */
package com.galmeto.kkcommon.room.gift;

import java.util.Objects;

/**
 * 扩展信息类
 */
public class ExtendGiftInfo {
    /**
     * 扩展展示的排列顺序
     */
    public int sortOrder = 0;
    /**
     * 返回数据类型
     */
    public int valueType;
    /**
     * 返回数据
     */
    public String value;
    /**
     * 返回数据图标
     */
    public String iconUrl;
    /**
     * 返回数据名称
     */
    public String title;
    /**
     * 文案说明
     */
    public String label;
    /**
     * 文案描述
     */
    public String description;

    /**
     * All seven fields must match. Strings compare through Objects.equals, so two nulls count as
     * equal, and the getClass test keeps a subclass instance from ever equalling this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExtendGiftInfo that = (ExtendGiftInfo) o;
        return sortOrder == that.sortOrder &&
                valueType == that.valueType &&
                Objects.equals(value, that.value) &&
                Objects.equals(iconUrl, that.iconUrl) &&
                Objects.equals(title, that.title) &&
                Objects.equals(label, that.label) &&
                Objects.equals(description, that.description);
    }

    /**
     * Hashes the same seven fields that equals compares, so equal entries get equal hashes; the
     * argument order differs from equals, but that does not affect this.
     */
    @Override
    public int hashCode() {
        return Objects.hash(sortOrder, value, valueType, iconUrl, title, label, description);
    }
}
