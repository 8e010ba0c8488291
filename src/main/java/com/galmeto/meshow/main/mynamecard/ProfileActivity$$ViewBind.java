/*
 * Fills each view field of a ProfileActivity by calling findViewById on the activity and casting
 * the result to the field's widget type, one assignment per field, in a fixed sequence. bind must
 * run after the activity's content view has been set. Before that, the lookups find nothing and
 * every field stays null. If a view's class does not match its cast, ClassCastException is thrown
 * during bind. An id that is missing from the layout only leaves its field null, and the failure
 * appears later, when that field is first used.
 */
package com.galmeto.meshow.main.mynamecard;

import com.galmeto.complib.viewbind.IViewBind;
import com.galmeto.meshow.R;

public class ProfileActivity$$ViewBind implements IViewBind {
  @Override
  public void bind(Object target_) {
    // Takes Object to match the IViewBind signature, so passing anything other than a
    // ProfileActivity fails here, before any field is touched.
    ProfileActivity target = (ProfileActivity)target_;

    // Assigned without an explicit cast, unlike most fields. The field's declared type must accept
    // whatever findViewById returns for this id.
    target.popAnchor = target.findViewById(R.id.pop_anchor);
    // Casts name each class in full, including project widgets such as ObservableScrollView. If a
    // view's class changes in the layout, the matching cast here must change too, or bind throws.
    target.scrollView = (com.galmeto.kkcommon.widget.ObservableScrollView) target.findViewById(R.id.profile_scroll_view);
    target.backButton = (android.widget.ImageView) target.findViewById(R.id.back_button);
    target.collapseIcon = (android.widget.ImageView) target.findViewById(R.id.collapse_icon);
    target.headerImage = (android.widget.LinearLayout) target.findViewById(R.id.header_image);
    target.headerAlphaIcon = (android.widget.ImageView) target.findViewById(R.id.header_alpha_icon);
    target.avatarImage = (android.widget.ImageView) target.findViewById(R.id.avatar_image);
    target.nicknameTitle = (android.widget.TextView) target.findViewById(R.id.nickname_title);
    // Several ids carry a query_ prefix that the field names drop (ownerOnlyText, followText,
    // chatText). Field names are not derived from id names, so search by id when editing the
    // layout.
    target.ownerOnlyText = (android.widget.TextView) target.findViewById(R.id.query_owner_only);
    target.followText = (android.widget.TextView) target.findViewById(R.id.query_follow);
    target.chatText = (android.widget.TextView) target.findViewById(R.id.query_chat);
    // avEntryView binds to video_container, another case where the field name does not point to
    // its id.
    target.avEntryView = (com.galmeto.meshow.widget.ProfileAvEntryView) target.findViewById(R.id.video_container);
    target.avatarView = (com.galmeto.kkcommon.widget.WearAvatarView) target.findViewById(R.id.avatar_view);
    target.editCardText = (android.widget.TextView) target.findViewById(R.id.edit_card_text);
    target.followButton = (android.widget.TextView) target.findViewById(R.id.query_follow_button);
    target.nicknameText = (android.widget.TextView) target.findViewById(R.id.nickname_text);
    // birthdayText uses birthday_text, while birthdayDateText further down uses a longer id.
    // Swapping the two would show each value in the other view.
    target.birthdayText = (android.widget.TextView) target.findViewById(R.id.birthday_text);
    target.uidText = (android.widget.TextView) target.findViewById(R.id.uid_text);
    // actorLevelIcon binds to active_level_icon. It is separate from actorIcon, which binds to
    // level_icon in the level section below.
    target.actorLevelIcon = (android.widget.ImageView) target.findViewById(R.id.active_level_icon);
    // richIcon binds to rich_icon. Two more rich-related image fields follow later with different
    // ids, so check the id before editing either one.
    target.richIcon = (android.widget.ImageView) target.findViewById(R.id.rich_icon);
    target.nftIcon = (android.widget.ImageView) target.findViewById(R.id.nft_icon);
    target.ipText = (android.widget.TextView) target.findViewById(R.id.query_ip_text);
    target.familyLayout = (android.widget.LinearLayout) target.findViewById(R.id.query_family_layout);
    target.familyNameText = (android.widget.TextView) target.findViewById(R.id.query_family_text);
    target.vipIcon = (android.widget.ImageView) target.findViewById(R.id.vip_icon);
    target.nobilityIcon = (android.widget.ImageView) target.findViewById(R.id.nobility_icon);
    target.medalText = (android.widget.TextView) target.findViewById(R.id.medal_text);
    target.fansContainer = (android.widget.LinearLayout) target.findViewById(R.id.fans_container);
    target.followsLayout = (android.widget.LinearLayout) target.findViewById(R.id.follows_layout);
    target.fansLayout = (android.widget.LinearLayout) target.findViewById(R.id.fans_layout);
    target.fansCountText = (android.widget.TextView) target.findViewById(R.id.fans_count_text);
    target.followsCountText = (android.widget.TextView) target.findViewById(R.id.follows_count_text);
    target.introEditText = (android.widget.TextView) target.findViewById(R.id.intro_edit_text);
    target.limitInfoLayout = (android.widget.LinearLayout) target.findViewById(R.id.limit_info_layout);
    // The Lottie animation view is cast to its library class, so the layout must declare that
    // class or a subclass of it.
    target.playLottie = (com.airbnb.lottie.LottieAnimationView) target.findViewById(R.id.play_lottie);
    target.limitLayout = (android.widget.LinearLayout) target.findViewById(R.id.query_limit_info_layout);
    target.liveStatusText = (android.widget.TextView) target.findViewById(R.id.live_status_text);
    target.cityText = (android.widget.TextView) target.findViewById(R.id.city_text);
    // Uses a long activity-prefixed id, unlike the short id of birthdayText above.
    target.birthdayDateText = (android.widget.TextView) target.findViewById(R.id.activity_main_content_mynamecard_birthday_text);
    target.constellationText = (android.widget.TextView) target.findViewById(R.id.constellation_text);
    target.heightText = (android.widget.TextView) target.findViewById(R.id.height_text);
    target.tradeText = (android.widget.TextView) target.findViewById(R.id.text_trade);
    target.copyIdText = (android.widget.TextView) target.findViewById(R.id.query_copy_id_text);
    // photoPager is the ViewPager that ProfileActivity can pair with an adapter. Its child views
    // are created by that adapter, not bound here.
    target.photoPager = (androidx.viewpager.widget.ViewPager) target.findViewById(R.id.photo_pager);
    target.photoCounterText = (android.widget.TextView) target.findViewById(R.id.photo_counter_text);
    target.editIntroButton = (android.widget.TextView) target.findViewById(R.id.edit_intro_button);
    target.newsLayout = (android.widget.LinearLayout) target.findViewById(R.id.mynamecard_news_layout);
    // The news fields use moments_item_ ids. If the layout holds more than one view with one of
    // these ids, findViewById returns only the first one it finds in the hierarchy.
    target.newsAvatar = (com.galmeto.kkcommon.widget.CircleImageView) target.findViewById(R.id.moments_item_avatar_img);
    target.newsTitle = (android.widget.TextView) target.findViewById(R.id.moments_item_name_text);
    target.newsTimeText = (android.widget.TextView) target.findViewById(R.id.moments_item_time_text);
    target.dynamicText = (android.widget.TextView) target.findViewById(R.id.mynamecard_dynamic_text);
    target.newsSubtitle = (android.widget.TextView) target.findViewById(R.id.moments_item_text);
    target.newsPicContainer = (android.widget.LinearLayout) target.findViewById(R.id.moments_item_photo_img_container);
    target.newsEmptyLayout = (android.widget.LinearLayout) target.findViewById(R.id.mynamecard_empty_layout);
    // workSectionView and dividerView are assigned without casts, like popAnchor, so their field
    // types must accept the looked-up view.
    target.workSectionView = target.findViewById(R.id.mynamecard_works_card);
    target.dividerView = target.findViewById(R.id.mynamecard_cut_off_rule_view);
    target.workContainer = (android.widget.LinearLayout) target.findViewById(R.id.mynamecard_works_layout);
    target.moreButton = (android.widget.ImageView) target.findViewById(R.id.more_button);
    target.introTitle = (android.widget.TextView) target.findViewById(R.id.self_intro_text);
    target.emptyTagText = (android.widget.TextView) target.findViewById(R.id.self_none_text);
    target.introCountText = (android.widget.TextView) target.findViewById(R.id.intro_count_text);
    target.introduceText = (android.widget.TextView) target.findViewById(R.id.introduce_text);
    target.propsLayout = (android.widget.LinearLayout) target.findViewById(R.id.owner_props_layout);
    target.propsCountText = (android.widget.TextView) target.findViewById(R.id.owner_props_count_text);
    target.honourLayout = (android.widget.LinearLayout) target.findViewById(R.id.owner_honour_layout);
    target.honourCountText = (android.widget.TextView) target.findViewById(R.id.owner_honour_count_text);
    // actorIcon, actorProgress, expText and nextActorIcon bind ids named level_icon, exp_progress,
    // exp_need_text and next_level_icon. The field and id names differ, so match them by id.
    target.actorIcon = (android.widget.ImageView) target.findViewById(R.id.level_icon);
    target.actorProgress = (android.widget.ProgressBar) target.findViewById(R.id.exp_progress);
    target.expText = (android.widget.TextView) target.findViewById(R.id.exp_need_text);
    target.nextActorIcon = (android.widget.ImageView) target.findViewById(R.id.next_level_icon);
    // richLevelBadge binds rich_level_badge and richBadge binds rich_level_icon. These are two
    // separate image views with near-identical field names.
    target.richLevelBadge = (android.widget.ImageView) target.findViewById(R.id.rich_level_badge);
    // The rich progress bar and its text bind gift_progress and gift_need_text.
    target.richProgress = (android.widget.ProgressBar) target.findViewById(R.id.gift_progress);
    target.richNeedText = (android.widget.TextView) target.findViewById(R.id.gift_need_text);
    target.richBadge = (android.widget.ImageView) target.findViewById(R.id.rich_level_icon);
    target.maxRichText = (android.widget.TextView) target.findViewById(R.id.max_rich_text);
    // starIcon and starProgress bind new_actor_level and new_actor_progress, not star-named ids.
    target.starIcon = (android.widget.ImageView) target.findViewById(R.id.new_actor_level);
    target.starLevelText = (android.widget.TextView) target.findViewById(R.id.star_level_text);
    // starMaxLayout, starLayout and starNextLayout are cast to RelativeLayout. The layout must
    // keep those views as RelativeLayout or a subclass of it.
    target.starMaxLayout = (android.widget.RelativeLayout) target.findViewById(R.id.star_max_layout);
    target.starProgress = (android.widget.ProgressBar) target.findViewById(R.id.new_actor_progress);
    target.starText = (android.widget.TextView) target.findViewById(R.id.new_star_text);
    target.starNextIcon = (android.widget.ImageView) target.findViewById(R.id.next_star_icon);
    target.starLayout = (android.widget.RelativeLayout) target.findViewById(R.id.star_layout);
    // tagFlowLayout is cast to the common widget TagFlowLayout, a separate class from the
    // EditTagFlowLayout used on the tag editing screen.
    target.tagFlowLayout = (com.galmeto.kkcommon.widget.TagFlowLayout) target.findViewById(R.id.edit_tag_flow_layout);
    target.addTagText = (android.widget.TextView) target.findViewById(R.id.mynamecard_add_tag);
    target.editTitleText = (android.widget.TextView) target.findViewById(R.id.edit_title_text);
    target.introLabel = (android.widget.TextView) target.findViewById(R.id.self_introduce_text);
    // photoSectionView is also assigned without a cast.
    target.photoSectionView = target.findViewById(R.id.mycard_pic_card);
    target.errorText = (android.widget.TextView) target.findViewById(R.id.activity_main_content_mynamecard_error_text_tv);
    target.limitText = (android.widget.TextView) target.findViewById(R.id.query_limit_tips_text);
    target.loginCheckText = (android.widget.TextView) target.findViewById(2131301537);
    target.newsNameText = (android.widget.TextView) target.findViewById(2131301380);
    target.newsContentText = (android.widget.TextView) target.findViewById(2131297331);
    target.introEditLabel = (android.widget.TextView) target.findViewById(2131301426);
    target.profileHintText = (android.widget.TextView) target.findViewById(2131301336);
    target.emptyInfoText = (android.widget.TextView) target.findViewById(2131301383);
    target.starNextLayout = (android.widget.RelativeLayout) target.findViewById(2131301646);
    target.starNeedText = (android.widget.TextView) target.findViewById(2131300922);
    target.noticeText = (android.widget.TextView) target.findViewById(2131298380);
  }
}
