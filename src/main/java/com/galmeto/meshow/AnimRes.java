/*
 * Each field copies an animation id from the generated R class, so it follows the resource files.
 * The private constructor stops the class from being instantiated.
 */
package com.galmeto.meshow;

/**
 * Animations of the older screens; a camelCase name stands for the snake_case file.
 */
public final class AnimRes {

    private AnimRes() {
    }

    /**
     * chatBarShow is the only field here whose name differs from its file's name.
     */
    public static final int chatBarShow = R.anim.chat_bar_show;
    public static final int chat_item_exit = R.anim.chat_item_exit;
    public static final int enter_anim = R.anim.enter_anim;
    public static final int exit_anim = R.anim.exit_anim;
    public static final int follow_hide = R.anim.follow_hide;
    public static final int follow_show = R.anim.follow_show;
    public static final int login_enter = R.anim.login_enter;
    public static final int login_exit = R.anim.login_exit;
    public static final int namecard_back_enter = R.anim.namecard_back_enter;
    public static final int namecard_back_exit = R.anim.namecard_back_exit;
}
