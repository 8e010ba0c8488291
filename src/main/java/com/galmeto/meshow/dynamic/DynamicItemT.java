/*
 * Pairs a shown dynamic item with its list position. The empty nested classes carry no data and
 * serve only as distinct types, with Topic a subtype of Comment so that checks against Comment
 * also match it.
 */
package com.galmeto.meshow.dynamic;

/**
 * 识别已展示动态的类型
 *
 *
 */
public class DynamicItemT<T> {
    public T item;
    public int position;

    public DynamicItemT(T t, int position) {
        item = t;
        this.position = position;
    }

    public static class Attention {
    }

    public static class Hot {
    }

    public static class Video {
    }

    public static class LiveBuyVideo {
    }

    public static class Work {
    }

    public static class DynamicType {

    }

    public static class DynamicDetail {

    }

    public static class Comment {

    }

    public static class Topic extends Comment {

    }

    public static class NameCard {

    }
}
