package com.galmeto.meshow.struct;

import java.io.Serializable;

/**
 * newsId is a boxed Long, so it can be null.
 */
public class NewsState implements Serializable {
    public int state;//1点赞，  2取消点赞，  3收藏，  4取消收藏
    public Long newsId;
}
