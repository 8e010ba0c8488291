/*
 * Each field copies a colour id from the generated R class. The private constructor stops the
 * class from being instantiated.
 */
package com.galmeto.meshow;

/**
 * Colours of the older screens, by the names they use.
 */
public final class ColorRes {

    private ColorRes() {
    }

    /**
     * Field names match the resource names exactly, camelCase or snake_case, so renaming a colour
     * file means renaming its field here.
     */
    public static final int actionItemColor = R.color.actionItemColor;
    public static final int action_sheet_delete = R.color.action_sheet_delete;
    public static final int action_sheet_text = R.color.action_sheet_text;
    public static final int card_background_dim = R.color.card_background_dim;
    public static final int circleBorder = R.color.circleBorder;
    public static final int cover_background = R.color.cover_background;
    public static final int dialog_message = R.color.dialog_message;
    public static final int dialog_text = R.color.dialog_text;
    public static final int follow_text = R.color.follow_text;
    public static final int followed_text = R.color.followed_text;
    public static final int highlight = R.color.highlight;
    public static final int image_background = R.color.image_background;
    public static final int kickDialogTitleColor = R.color.kickDialogTitleColor;
    public static final int mshow_dynamic_item = R.color.mshow_dynamic_item;
    public static final int mshow_dynamic_item_red = R.color.mshow_dynamic_item_red;
    public static final int popup_dim = R.color.popup_dim;
    public static final int poster_checking_color = R.color.poster_checking_color;
    public static final int poster_failed_color = R.color.poster_failed_color;
    public static final int progressMessage = R.color.progressMessage;
    public static final int rechargeMessageColor = R.color.rechargeMessageColor;
    public static final int segment_selected_text = R.color.segment_selected_text;
    public static final int sheet_item_color = R.color.sheet_item_color;
    public static final int sheet_popup_color = R.color.sheet_popup_color;
    public static final int signature_text = R.color.signature_text;
    public static final int transparency = R.color.transparency;
    public static final int user_card_bg = R.color.user_card_bg;
    public static final int vip_signature_text = R.color.vip_signature_text;
}
