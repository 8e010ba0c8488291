/*
 * Each field copies a layout id from the generated R class. The private constructor stops the
 * class from being instantiated.
 */
package com.galmeto.meshow;

/**
 * Layouts of the older screens; a camelCase name stands for the snake_case file (loadingBar: loading_bar.xml).
 */
public final class LayoutRes {

    private LayoutRes() {
    }

    public static final int action_webview = R.layout.action_webview;
    /**
     * The file behind this field is anim_progress_bar_core, so the name differs by more than case.
     */
    public static final int animProgressBar = R.layout.anim_progress_bar_core;
    public static final int auto_follow = R.layout.auto_follow;
    public static final int channel_setting_edit = R.layout.channel_setting_edit;
    public static final int chat_room = R.layout.chat_room;
    public static final int download_dialog = R.layout.download_dialog;
    public static final int k_edit_delete_layout = R.layout.k_edit_delete_layout;
    public static final int k_edit_input_layout = R.layout.k_edit_input_layout;
    public static final int k_room_manage_user_msg_input = R.layout.k_room_manage_user_msg_input;
    public static final int loadingBar = R.layout.loading_bar;
    /**
     * loadingBarFull, like loadingBar, maps by turning camelCase into snake_case.
     */
    public static final int loadingBarFull = R.layout.loading_bar_full;
    public static final int publish_dialog = R.layout.publish_dialog;
    public static final int reward_top20 = R.layout.reward_top20;
    /**
     * roomLauncherLayout maps to room_launcher_layout.
     */
    public static final int roomLauncherLayout = R.layout.room_launcher_layout;
    public static final int room_announcement = R.layout.room_announcement;
    public static final int room_dialog = R.layout.room_dialog;
    public static final int room_message_history = R.layout.room_message_history;
    public static final int room_photo_preview = R.layout.room_photo_preview;
    public static final int room_quick_chat = R.layout.room_quick_chat;
    public static final int room_setting_item = R.layout.room_setting_item;
    public static final int room_user_card = R.layout.room_user_card;
    public static final int share_layout = R.layout.share_layout;
    public static final int user_dynamic_new_mv = R.layout.user_dynamic_new_mv;
    public static final int video_play_control = R.layout.video_play_control;
}
