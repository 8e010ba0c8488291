/*
 * Pairs a category id with its name as public fields.
 */
package com.galmeto.meshow.room.struct;

/**
 * 推荐分区信息
 */
public class RoomCategoryInfo {
    public int categoryId;

    public String categoryName;
}
