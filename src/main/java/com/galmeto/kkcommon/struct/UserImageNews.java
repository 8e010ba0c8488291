/*
 * Public fields only; as it is Serializable, whatever is stored in its fields must be serializable
 * too, or serialization fails.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

/**
 * A picture of a user's news in the photo wall: the news, its media (for video news) or the
 * picture, and whether it is the news' cover entry.
 */
public class UserImageNews implements Serializable {
    public UserNews news;
    public boolean selected;
    public NewsMediaSource mediaSource;
    public NewsPicInfo picInfo;
}
