/*
 * Each field copies a drawable id from the generated R class, so it follows the resource files.
 * The private constructor stops the class from being instantiated.
 */
package com.galmeto.meshow;

/**
 * Pictures of the older screens; a camelCase or upper-case name stands for the snake_case file.
 */
public final class DrawableRes {

    private DrawableRes() {
    }

    /**
     * The upper-case names at the top map to the lower-case file names, so CAMERA_CLOSED_BG is
     * camera_closed_bg.
     */
    public static final int CAMERA_CLOSED_BG = R.drawable.camera_closed_bg;
    public static final int LIVE_DEFAULT_BG = R.drawable.live_default_bg;
    public static final int NOTICE_ICON = R.drawable.notice_icon;
    /**
     * Among the camelCase fields, audioOverlay, avatarPlaceholder, coverDefault, coverTypeOne,
     * editClear, emoDotNormal, emoDotSelected, loadingSpinner, onLiveIcon and onLiveOwnerIcon map
     * to their snake_case files. Every other field carries its file's name unchanged.
     */
    public static final int audioOverlay = R.drawable.audio_overlay;
    public static final int audio_play = R.drawable.audio_play;
    public static final int audio_playing = R.drawable.audio_playing;
    public static final int audio_tips_bg = R.drawable.audio_tips_bg;
    public static final int audio_tips_delete_bg = R.drawable.audio_tips_delete_bg;
    public static final int avatarPlaceholder = R.drawable.avatar_placeholder;
    public static final int avatar_default_female = R.drawable.avatar_default_female;
    public static final int avatar_default_male = R.drawable.avatar_default_male;
    public static final int avatar_female = R.drawable.avatar_female;
    public static final int avatar_male = R.drawable.avatar_male;
    public static final int badge_bg_empty = R.drawable.badge_bg_empty;
    public static final int badge_bg_new = R.drawable.badge_bg_new;
    public static final int btn_pause = R.drawable.btn_pause;
    public static final int btn_play = R.drawable.btn_play;
    public static final int chat_head_default = R.drawable.chat_head_default;
    public static final int chat_head_female = R.drawable.chat_head_female;
    public static final int chat_head_male = R.drawable.chat_head_male;
    public static final int coverDefault = R.drawable.cover_default;
    public static final int coverTypeOne = R.drawable.cover_type_one;
    public static final int default_avatar = R.drawable.default_avatar;
    public static final int default_head_female = R.drawable.default_head_female;
    public static final int default_head_male = R.drawable.default_head_male;
    public static final int default_image = R.drawable.default_image;
    public static final int default_poster = R.drawable.default_poster;
    public static final int editClear = R.drawable.edit_clear;
    /**
     * emoDotNormal and emoDotSelected are two separate drawables, one for each state, not one
     * state-list drawable.
     */
    public static final int emoDotNormal = R.drawable.emo_dot_normal;
    public static final int emoDotSelected = R.drawable.emo_dot_selected;
    public static final int follow_bg_followed = R.drawable.follow_bg_followed;
    public static final int follow_bg_normal = R.drawable.follow_bg_normal;
    public static final int follow_icon = R.drawable.follow_icon;
    public static final int follow_icon_followed = R.drawable.follow_icon_followed;
    public static final int follow_icon_normal = R.drawable.follow_icon_normal;
    public static final int followed_icon = R.drawable.followed_icon;
    public static final int gender_female = R.drawable.gender_female;
    public static final int gender_male = R.drawable.gender_male;
    public static final int k_w_like = R.drawable.k_w_like;
    /**
     * These names are used exactly as the files are named, suffix included.
     */
    public static final int kk_zhibojian_beijing = R.drawable.kk_zhibojian_beijing;
    public static final int kk_zhibojian_beijing_v = R.drawable.kk_zhibojian_beijing_v;
    public static final int loadingSpinner = R.drawable.loading_spinner;
    public static final int more_icon = R.drawable.more_icon;
    public static final int music_cover = R.drawable.music_cover;
    public static final int namecard_follow = R.drawable.namecard_follow;
    public static final int namecard_followed = R.drawable.namecard_followed;
    public static final int onLiveIcon = R.drawable.on_live_icon;
    public static final int onLiveOwnerIcon = R.drawable.on_live_owner_icon;
    public static final int photo_audio_bg = R.drawable.photo_audio_bg;
    public static final int photo_loading = R.drawable.photo_loading;
    public static final int play_icon = R.drawable.play_icon;
    public static final int preview_off = R.drawable.preview_off;
    public static final int preview_on = R.drawable.preview_on;
    public static final int segment_left = R.drawable.segment_left;
    public static final int segment_middle = R.drawable.segment_middle;
    public static final int segment_right = R.drawable.segment_right;
    public static final int switch_bottom = R.drawable.switch_bottom;
    public static final int switch_frame = R.drawable.switch_frame;
    public static final int switch_mask = R.drawable.switch_mask;
    public static final int switch_thumb = R.drawable.switch_thumb;
    public static final int switch_thumb_pressed = R.drawable.switch_thumb_pressed;
    public static final int system_head = R.drawable.system_head;
    public static final int text_only_image = R.drawable.text_only_image;
    public static final int title_right_icon = R.drawable.title_right_icon;
    public static final int video_pause = R.drawable.video_pause;
    public static final int video_play = R.drawable.video_play;
    public static final int vip_badge = R.drawable.vip_badge;
}
