/*
 * Drives the user header of the me page. It finds its views inside a parent layout, switches
 * between a guest layout and a signed-in layout, and fills the avatar, wear frame, nickname, level
 * icons and stealth label. The owner feeds it events through refreshLoginState, onProfileLoaded
 * and onStealthResult. The state it shows is read from the MeshowSetting and CommonSetting
 * singletons rather than kept here. Tapping the stealth label shows the progress dialog and
 * enqueues a SetStealthReq, and the dialog is closed again only in onStealthResult.
 */
package com.galmeto.meshow.main.me;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galmeto.kkbasiclib.struct.UserPropBean;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.protect.TeenagerManager;
import com.galmeto.kkcommon.sns.http.parser.ProfileParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkcommon.widget.WearAvatarView;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.room.sns.req.SetStealthReq;

class MeTopInfoGroup implements View.OnClickListener {
    private static final String TAG = MeTopInfoGroup.class.getSimpleName();

    private Context context;
    private View rootView;
    /**
     * Passed in by the owner and shared with it. A stealth request shows it and onStealthResult
     * dismisses it, so one dialog spans the whole request round trip.
     */
    private CustomProgressDialog progressDialog;

    private View loginHintView;
    private WearAvatarView avatarView; // 用户头像
    private TextView nicknameText; // 用户昵称
    private TextView loginButton; // 登录按钮
    private View guestPanel;
    private TextView stealthText; // 隐身按钮
    /**
     * 主播等级
     */
    private ImageView actorLevelIcon;
    /**
     * 富豪等级
     */
    private ImageView richLevelIcon;

    /**
     * Looks up and wires all views at once, so every view field is set when the constructor
     * returns. The parent must contain every id read in initViews.
     */
    MeTopInfoGroup(@NonNull Context context, @NonNull View parent, @NonNull CustomProgressDialog progressDialog) {
        this.context = context;
        rootView = parent;
        this.progressDialog = progressDialog;
        initViews();
    }

    private void initViews() {
        loginHintView = rootView.findViewById(R.id.login_click_view);
        nicknameText = rootView.findViewById(R.id.nick_name_text);
        guestPanel = rootView.findViewById(R.id.guest_content);
        avatarView = rootView.findViewById(R.id.head_icon);
        loginButton = rootView.findViewById(R.id.btn_login);
        actorLevelIcon = rootView.findViewById(R.id.anchor_level_img);
        richLevelIcon = rootView.findViewById(R.id.rich_level_img);
        stealthText = rootView.findViewById(R.id.tv_stealth);

        nicknameText.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        stealthText.setOnClickListener(this);
        // Sets the first guest or signed-in layout from the stored flag. The nickname and level
        // icons stay unset until refreshLoginState or onProfileLoaded runs.
        updateLoginState(MeshowSetting.getInstance().isGuest());
    }

    /**
     * 刷新登录状态
     */
    void refreshLoginState() {
        // Re-applies the layout for the current guest flag and, for a signed-in user, also fills
        // nickname and levels from the cached profile. The stealth label's visibility for a
        // signed-in user is left to refreshStealthText.
        updateLoginState(MeshowSetting.getInstance().isGuest());
        if (!MeshowSetting.getInstance().isGuest()) {
            refreshNickname();
        }
    }

    /**
     * 处理隐身请求结果
     */
    void onStealthResult(long result) {
        dismissProgressDialog();
        // The dialog is closed before this check, so it goes away on failure too. Any non-zero
        // result code leaves the label text as it was.
        if (result != 0L) {
            return;
        }

        refreshStealthText();
    }

    /**
     * 用户信息请求成功
     */
    void onProfileLoaded(ProfileParser profileParser) {
        NameCardInfo nameCardInfo = profileParser.profile;
        // With a null profile in the parser nothing on screen changes.
        if (nameCardInfo != null) {
            UserProfile userProfile = nameCardInfo.clone();
            // Results for any other user id are ignored, so only the signed-in user's own profile
            // changes the header.
            if (CommonSetting.getInstance().isMySelf(userProfile.getUserId())) {
                String imgUrl = userProfile.getPortraitUrl();
                GlideUtil.loadOrPlaceholderWrap(userProfile.getSex(), imgUrl, avatarView.getAvatarView());

                // Copies the fresh prop list into the stored profile, so later reads of
                // MeshowSetting see the same props shown here.
                MeshowSetting.getInstance().getUserProfile().setUserPropList(userProfile.getUserPropList());
                boolean showWare = false;
                // Only the first matching prop is drawn, because the loop breaks on it. With two
                // lit frames in the list, the earlier one wins. A prop whose isLight is not 1, or
                // whose large URL is empty, is skipped.
                for (UserPropBean propBean : userProfile.getUserPropList()) {
                    // 类型8为头像框
                    if (propBean.getType() == 8 && propBean.getIsLight() == 1 && !TextUtils.isEmpty(propBean.getLargeUrl())) {
                        showWare = true;
                        avatarView.setWear(propBean.getImgType(), propBean.getLargeUrl());
                        break;
                    }
                }
                // Without a match, a frame from an earlier profile is cleared, so a removed or
                // unlit frame does not stay on the avatar.
                if (!showWare) {
                    avatarView.reset();
                }
                updateLevelIcons(userProfile);
                refreshStealthText();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Avatar and nickname taps differ only in the event code they log. In teenager mode
            // both do nothing.
            case R.id.head_icon:
                if (TeenagerManager.isTeenager()) {
                    return;
                }
                // A guest is sent to login. A signed-in user goes to Util.noOp with their id,
                // avatar URL and actor flag, followed by a page event.
                if (MeshowSetting.getInstance().isGuest()) {
                    UserLogin.launch(context);
                } else {
                    Util.noOp(context, MeshowSetting.getInstance().getUserId(),false, false, MeshowSetting.getInstance().getUserAvatarUrl(), MeshowSetting.getInstance().isActor());
                    MeshowUtilActionEvent.insertNormalPage(context,"217","21702");
                }
                break;
            case R.id.nick_name_text:
                if (TeenagerManager.isTeenager()) {
                    return;
                }
                if (MeshowSetting.getInstance().isGuest()) {
                    UserLogin.launch(context);
                } else {
                    Util.noOp(context, MeshowSetting.getInstance().getUserId(), false, false, MeshowSetting.getInstance().getUserAvatarUrl(), MeshowSetting.getInstance().isActor());
                    MeshowUtilActionEvent.insertNormalPage(context,"217","21701");
                }
                break;
            // Unlike the other three targets, the login button is not blocked in teenager mode.
            case R.id.btn_login:
                // 登录
                UserLogin.launch(context);
                break;
            case R.id.tv_stealth:
                if (TeenagerManager.isTeenager()) {
                    return;
                }
                // 修改隐身
                showProgressDialog(R.string.kk_waiting);
                // The dialog is shown before the request is queued. It stays up until the owner
                // passes the result to onStealthResult.
                HttpTaskManager.getInstance().enqueueTask(new SetStealthReq(context));
                break;
        }
    }

    void refreshStealthText() {
        if (stealthText != null) {
            if (stealthText != null) {
                // When the user cannot use stealth, the label is hidden. It is shown again by
                // this method once that permission is granted.
                if (MeshowSetting.getInstance().canStealth()) {
                    stealthText.setVisibility(View.VISIBLE);
                    // The text follows the stored stealth flag, so it shows a toggle only once
                    // that flag has changed in MeshowSetting.
                    if (MeshowSetting.getInstance().isStealth()) {
                        stealthText.setText(context.getString(R.string.kk_in_stealth_status));
                    } else {
                        stealthText.setText(context.getString(R.string.kk_set_stealth));
                    }
                } else {
                    stealthText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 更新登录状态ui
     */
    private void updateLoginState(boolean isGuest) {
        // The guest branch hides the stealth label and resets the wear frame, so nothing from a
        // signed-in state stays visible after switching to guest.
        if (isGuest) {
            loginHintView.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            stealthText.setVisibility(View.GONE);
            guestPanel.setVisibility(View.VISIBLE);

            avatarView.getAvatarView().setImageResource(R.drawable.kk_guest_icon);
            avatarView.reset();
        } else {
            // The signed-in branch leaves the stealth label's visibility alone. refreshStealthText
            // decides it from canStealth.
            loginHintView.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
            guestPanel.setVisibility(View.GONE);

            // The avatar comes from CommonSetting here. onProfileLoaded later replaces it with the
            // profile's portrait URL.
            GlideUtil.loadOrPlaceholderWrap(CommonSetting.getInstance().getSex(), CommonSetting.getInstance().getAvatarUrl(), avatarView.getAvatarView());
        }
    }

    private void refreshNickname() {
        UserProfile userProfile = MeshowSetting.getInstance().getUserProfile();
        // The login button is hidden even when no profile is cached. In that case the nickname and
        // level icons keep their old values.
        loginButton.setVisibility(View.GONE);
        if (userProfile != null) {
            nicknameText.setText(userProfile.getNickName());
            updateLevelIcons(userProfile);
        }
    }

    /**
     * Uses two icon slots. An actor on this platform gets the actor level in the first slot and
     * the rich level in the second. Anyone else gets the rich level in the first slot, and the
     * second slot is hidden.
     */
    private void updateLevelIcons(@NonNull UserProfile userProfile) {
        // 等级图标
        if (userProfile.isActor() && !userProfile.isOtherPlatform()) {
            int levelResId = Util.getActorLevelResId(userProfile.actorLevel);
            // A resource id of -1 means there is no actor level icon, so the slot is hidden
            // instead of showing a stale image.
            if (levelResId != -1) {
                actorLevelIcon.setVisibility(View.VISIBLE);
                actorLevelIcon.setImageResource(levelResId);
            } else {
                actorLevelIcon.setVisibility(View.GONE);
            }

            int richLevel = userProfile.getRichLevel();
            long userId = userProfile.getUserId();
            ResourceUtil.showRichLevel(richLevel, userId, richLevelIcon);
        } else {
            int richLevel = userProfile.getRichLevel();
            long userId = userProfile.getUserId();
            ResourceUtil.showRichLevel(richLevel, userId, actorLevelIcon);
            richLevelIcon.setVisibility(View.GONE);
        }
    }

    private void showProgressDialog(int msgResId) {
        // Returns without effect when no dialog exists, so a stealth request then runs without a
        // waiting indicator.
        if (progressDialog == null) {
            return;
        }

        progressDialog.setMessage(context.getString(msgResId));
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
