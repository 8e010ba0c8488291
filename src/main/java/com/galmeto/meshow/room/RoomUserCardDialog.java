/*
 * Builds a full-screen, dimmed user card that shows one chat target's portrait, badges, name, ID
 * and signature. Below these it shows either the viewer's own gift and wealth counts or follow and
 * message controls for other users. The constructors inflate and wire the views once. Callers then
 * supply a click listener, the room holder through setSelfInfo and optionally a SendGiftManager,
 * and call bindUser to fill the card. Follow state and the unread badge are redrawn by
 * updateFansState and updateBadge, which replace their click listeners each time they run, and
 * signature alignment is chosen after every layout pass from its line count.
 */
package com.galmeto.meshow.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.ColorRes;
import com.galmeto.meshow.DrawableRes;
import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.RoomHolder;
import com.galmeto.meshow.room.chat.ChatTarget;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.widget.HeartFlowLayout;

@SuppressLint("InflateParams")
public class RoomUserCardDialog extends RelativeLayout {

    Context context;
    private RelativeLayout rootLayout;
    ImageView closeButton;
    private ImageView avatarView;
    private CircleImageView headImage;

    private ImageView vipIcon;

    private ImageView levelIcon;

    private ImageView badgeIcon;

    private TextView nameText;

    private TextView idText;

    private TextView signatureText;

    private View followLayout;

    private View fansLayout;

    private TextView fansCountText;

    private View messageLayout;

    private View messageExtraView;

    private TextView unreadBadge;

    HeartFlowLayout heartLayout;

    private View selfInfoLayout;

    private TextView giftCountText;

    private TextView wealthText;

    /**
     * Target bound by the last bindUser call; it is also stored as the avatar view's tag so the
     * shared click listener can read it.
     */
    ChatTarget user;
    /**
     * Supplies the unread count and chat enablement; while it is null, updateBadge does nothing
     * and the badge keeps its inflated state.
     */
    SendGiftManager actionItem;
    View.OnClickListener clickListener;
    /**
     * Read by bindUser to compare the bound user with the room's actor id; it must be set before
     * binding any user other than the signed-in one, or that branch dereferences null.
     */
    private RoomHolder selfInfo;
    private View parentView;

    public RoomUserCardDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public RoomUserCardDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public RoomUserCardDialog(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent, so the layout params are set explicitly below before the card
        // is added as this view's only child.
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(LayoutRes.room_user_card, null, true);
        avatarView = (ImageView) rootLayout.findViewById(IdRes.card_avatar);
        closeButton = (ImageView) rootLayout.findViewById(IdRes.card_close);
        headImage = (CircleImageView) rootLayout.findViewById(IdRes.head_image);
        vipIcon = (ImageView) rootLayout.findViewById(IdRes.vip_icon);
        levelIcon = (ImageView) rootLayout.findViewById(IdRes.level_icon);
        badgeIcon = (ImageView) rootLayout.findViewById(IdRes.badge_icon);
        nameText = (TextView) rootLayout.findViewById(IdRes.nick_name);
        idText = (TextView) rootLayout.findViewById(IdRes.user_id);
        signatureText = (TextView) rootLayout.findViewById(IdRes.signature);
        followLayout = rootLayout.findViewById(IdRes.follow_layout);
        fansLayout = rootLayout.findViewById(IdRes.fans_layout);
        fansCountText = (TextView) rootLayout.findViewById(IdRes.fans_count);
        messageLayout = rootLayout.findViewById(IdRes.message_layout);
        messageExtraView = rootLayout.findViewById(IdRes.message_extra);
        unreadBadge = (TextView) rootLayout.findViewById(IdRes.unread_badge);
        heartLayout = (HeartFlowLayout) rootLayout.findViewById(IdRes.heart_layout);
        selfInfoLayout = rootLayout.findViewById(IdRes.self_info_layout);
        giftCountText = (TextView) rootLayout.findViewById(IdRes.gift_count);
        wealthText = (TextView) rootLayout.findViewById(IdRes.wealth_count);

        // A clickable card consumes taps itself, so only taps on the dimmed surround reach the
        // outer listener installed in setClickListener.
        rootLayout.setClickable(true);
        rootLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rootLayout.setLayoutParams(params);
        // The dim color is on this outer view, so it fills the whole area around the centered
        // card.
        setBackgroundColor(context.getResources().getColor(ColorRes.card_background_dim));
        addView(rootLayout);
    }

    /**
     * Redraws the badge from actionItem: the background depends on whether anything is unread, and
     * the number shows only while actionItem is enabled. Counts above 99 become " 99+ ", so 120
     * shows " 99+ " and 7 shows "7".
     */
    private void updateBadge() {
        if (actionItem != null) {
            if (actionItem.getUnreadCount() > 0) {
                unreadBadge.setBackgroundResource(DrawableRes.badge_bg_new);
            } else {
                unreadBadge.setBackgroundResource(DrawableRes.badge_bg_empty);
            }
            // A new listener is attached on every call, so the message area stays wired to this
            // card after each rebind.
            messageLayout.setOnClickListener(new MessageClickListener(this));
            if (actionItem.isEnabled()) {
                unreadBadge.setVisibility(View.VISIBLE);
                if (actionItem.getUnreadCount() > 99) {
                    unreadBadge.setText(" 99+ ");
                } else {
                    unreadBadge.setText(actionItem.getUnreadCount()+"");
                }
            } else {
                unreadBadge.setVisibility(View.GONE);
            }
        }
    }

    public final ChatTarget getUser() {
        return user;
    }

    /**
     * The avatar and close button share the caller's listener, which can tell the bound user from
     * the avatar's tag; taps on the dimmed outside go to DialogClickListener instead.
     */
    public final void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        avatarView.setOnClickListener(this.clickListener);
        closeButton.setOnClickListener(this.clickListener);
        setOnClickListener(new DialogClickListener(this));
    }

    public final void setParentView(View parent) {
        this.parentView = parent;
    }

    public final void setSelfInfo(RoomHolder selfInfo) {
        this.selfInfo = selfInfo;
    }

    /**
     * Both branches show the same fan count and differ only in background, text color, leading
     * icon and which listener is installed, so calling this again after a follow or unfollow flips
     * the card to the other state. A null target leaves the card unchanged.
     */
    public final void updateFansState(ChatTarget target) {
        if (target != null) {
            if (UserManager.getInstance().isFollowing(target.userId)) {
                fansLayout.setBackgroundResource(DrawableRes.follow_bg_followed);
                fansCountText.setText(target.fansCount + "");
                fansCountText.setTextColor(context.getResources().getColor(ColorRes.followed_text));
                Drawable drawable = context.getResources().getDrawable(DrawableRes.follow_icon_followed);
                // setCompoundDrawables draws nothing without bounds, so they are set from the
                // drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                fansCountText.setCompoundDrawables(drawable, null, null, null);

                fansLayout.setOnClickListener(new UnfollowClickListener(this));
            } else {
                fansLayout.setBackgroundResource(DrawableRes.follow_bg_normal);
                fansCountText.setText(target.fansCount + "");
                fansCountText.setTextColor(context.getResources().getColor(ColorRes.follow_text));
                Drawable drawable = context.getResources().getDrawable(DrawableRes.follow_icon_normal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                fansCountText.setCompoundDrawables(drawable, null, null, null);

                fansLayout.setOnClickListener(new FollowClickListener(this));
            }
        }
    }

    /**
     * Fills every field from user and chooses between the self view and the other-user view; user
     * must not be null.
     */
    public final void bindUser(ChatTarget user) {
        this.user = user;
        avatarView.setTag(this.user);
        // The avatar entry is hidden when the card shows the signed-in user.
        if (UserManager.getInstance().getUserId() == (user.userId)) {
            avatarView.setVisibility(View.GONE);
        } else {
            avatarView.setVisibility(View.VISIBLE);
        }

        // Gender 0 selects the female defaults and every other value the male ones, here and for
        // the level icon below.
        int defaultHeadResource = DrawableRes.default_head_male;
        if (user.gender == 0)
            defaultHeadResource = DrawableRes.default_head_female;
        headImage.setImageResource(defaultHeadResource);
        headImage.setOnClickListener(new HeadClickListener(this));
        // The default head is set first so it stays visible if the portrait URL is empty.
        if (!TextUtils.isEmpty(user.portraitUrl)) {
            GlideUtil.loadImage(headImage, AppUtil.getPortraitUrl(user.portraitUrl));
        }

        if (user.vipType == 1) {
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setImageResource(DrawableRes.vip_badge);
        } else {
            vipIcon.setVisibility(View.GONE);
        }

        int defaultLevelResource = DrawableRes.gender_male;
        if (user.gender == 0)
            defaultLevelResource = DrawableRes.gender_female;
        levelIcon.setImageResource(defaultLevelResource);

        badgeIcon.setImageResource(AppUtil.getLevelIconRes(user.richLevel));

        nameText.setText(user.nickname);
        idText.setText("ID " + user.userId);

        // A VIP with a non-empty vipSignature shows it in the VIP color; every other case uses the
        // plain signature, or the default string when that is null or empty, in the normal color.
        if(user.vipType == 1){
            if(user.vipSignature != null && !user.vipSignature.isEmpty()){
                signatureText.setText(user.vipSignature);
                signatureText.setTextColor(getResources().getColor(ColorRes.vip_signature_text));
            }else{
                if (user.signature == null || user.signature.isEmpty()) {
                    signatureText.setText(StringRes.default_signature);
                } else {
                    signatureText.setText(user.signature);
                }
                signatureText.setTextColor(getResources().getColor(ColorRes.signature_text));
            }
        }else{
            if (user.signature == null || user.signature.isEmpty()) {
                signatureText.setText(StringRes.default_signature);
            } else {
                signatureText.setText(user.signature);
            }
            signatureText.setTextColor(getResources().getColor(ColorRes.signature_text));
        }

        // Visitors never get the self view even when the ids match, so they always see the follow
        // controls.
        if (!UserManager.getInstance().isVisitor() && UserManager.getInstance().getUserId() == user.userId) {
            followLayout.setVisibility(View.GONE);
            selfInfoLayout.setVisibility(View.VISIBLE);
            giftCountText.setText(user.giftCount + "");
            // wealthText is filled from fansCount.
            wealthText.setText(user.fansCount + "");
        } else {
            followLayout.setVisibility(View.VISIBLE);
            selfInfoLayout.setVisibility(View.GONE);

            updateFansState(user);

            // Messaging is offered only when the card shows the room's actor, as given by
            // selfInfo.
            if(this.user.userId != selfInfo.getActorId()){
                messageLayout.setVisibility(View.GONE);
                messageExtraView.setVisibility(View.GONE);
            }else{
                messageLayout.setVisibility(View.VISIBLE);
                messageExtraView.setVisibility(View.VISIBLE);
            }

            updateBadge();
        }
    }

    /**
     * Hands the badge view to the manager and mirrors its enabled state onto the message area
     * before redrawing the badge; passing null keeps the previous widgets as they are.
     */
    public final void setActionItem(SendGiftManager item) {
        this.actionItem = item;

        if (this.actionItem != null) {
            this.actionItem.setBadgeView(unreadBadge);
            messageLayout.setEnabled(this.actionItem.isEnabled());
            updateBadge();
        }
    }

    /**
     * The flag only decides whether the message area accepts taps; updateBadge still takes badge
     * visibility from actionItem.isEnabled.
     */
    public final void setChatEnabled(boolean enabled) {
        if (messageLayout != null) {
            messageLayout.setEnabled(enabled);
            updateBadge();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The line count is known only after layout, so gravity is chosen here: a one-line
        // signature is centered and a wrapped one is left-aligned.
        if (signatureText.getLineCount() > 1) {
            signatureText.setGravity(Gravity.LEFT);
        } else {
            signatureText.setGravity(Gravity.CENTER);
        }
    }

}
