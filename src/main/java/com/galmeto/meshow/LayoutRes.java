package com.galmeto.meshow;

/**
 * Layouts of the older screens; a camelCase name stands for the snake_case file (loadingBar: loading_bar.xml).
 */
public final class LayoutRes {

    private LayoutRes() {
    }

    public static final int action_webview = R.layout.action_webview;
    public static final int activityFansOrFollows = R.layout.activity_fans_or_follows;
    public static final int animProgressBar = R.layout.anim_progress_bar_core;
    public static final int auto_follow = R.layout.auto_follow;
    public static final int channel_setting = R.layout.channel_setting;
    public static final int channel_setting_edit = R.layout.channel_setting_edit;
    public static final int chat_room = R.layout.chat_room;
    public static final int download_dialog = R.layout.download_dialog;
    public static final int dynamic_detail_top = R.layout.dynamic_detail_top;
    public static final int dynamic_pop = R.layout.dynamic_pop;
    public static final int hd_video_gift_layout = R.layout.hd_video_gift_layout;
    public static final int k_edit_delete_layout = R.layout.k_edit_delete_layout;
    public static final int k_edit_input_layout = R.layout.k_edit_input_layout;
    public static final int k_room_manage_user_msg_input = R.layout.k_room_manage_user_msg_input;
    public static final int loadingBar = R.layout.loading_bar;
    public static final int loadingBarFull = R.layout.loading_bar_full;
    public static final int message_detailed_image = R.layout.message_detailed_image;
    public static final int namecard = R.layout.namecard;
    public static final int namecard_more_popup = R.layout.namecard_more_popup;
    public static final int open_code_page = R.layout.open_code_page;
    public static final int publish_dialog = R.layout.publish_dialog;
    public static final int quickRegister = R.layout.quick_register;
    public static final int reward_top20 = R.layout.reward_top20;
    public static final int roomGroupsLayout = R.layout.room_groups_layout;
    public static final int roomLauncherLayout = R.layout.room_launcher_layout;
    public static final int room_announcement = R.layout.room_announcement;
    public static final int room_dialog = R.layout.room_dialog;
    public static final int room_message_history = R.layout.room_message_history;
    public static final int room_photo_preview = R.layout.room_photo_preview;
    public static final int room_quick_chat = R.layout.room_quick_chat;
    public static final int room_setting_item = R.layout.room_setting_item;
    public static final int room_star_rank = R.layout.room_star_rank;
    public static final int room_user_card = R.layout.room_user_card;
    public static final int share_layout = R.layout.share_layout;
    public static final int user_dynamic_list = R.layout.user_dynamic_list;
    public static final int user_dynamic_new = R.layout.user_dynamic_new;
    public static final int user_dynamic_new_mv = R.layout.user_dynamic_new_mv;
    public static final int user_info_edit = R.layout.user_info_edit;
    public static final int user_name_card = R.layout.user_name_card;
    public static final int user_video_play = R.layout.user_video_play;
    public static final int video_play_control = R.layout.video_play_control;
}
