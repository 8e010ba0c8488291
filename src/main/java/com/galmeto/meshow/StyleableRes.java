/*
 * Each field is the same array object as R.styleable's, not a copy, so writing into it changes the
 * array everywhere it is used.
 */
package com.galmeto.meshow;

/**
 * Attribute sets of the older views; their index order is the order the views read.
 */
public final class StyleableRes {

    private StyleableRes() {
    }

    public static final int[] ChatView = R.styleable.ChatView;
    public static final int[] RoomSettingItem = R.styleable.RoomSettingItem;
    public static final int[] RoundAngleImageView = R.styleable.RoundAngleImageView;
}
