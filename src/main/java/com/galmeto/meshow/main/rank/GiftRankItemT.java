/*
 * Generic holder pairing a list view type with an item payload.
 */
package com.galmeto.meshow.main.rank;

/**
 * 榜单列表项：type 为视图类型，info 为该项数据
 */
public class GiftRankItemT<T> {
    public int type;
    public T info;

    public static class GiftRank {
    }
}
