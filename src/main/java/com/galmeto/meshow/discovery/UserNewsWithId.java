/*
 * Plain mutable holder that bundles a UserNews with two Long ids and an int position.
 */
package com.galmeto.meshow.discovery;

import com.galmeto.kkcommon.struct.UserNews;

public class UserNewsWithId {
    public Long userId;
    public Long newsId;
    public UserNews news;
    public int position;
}
