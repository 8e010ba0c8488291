/*
 * Drives the room and family part of the "me" screen: the role label, the family entry, the user
 * panel, the apply-to-live button and its rejection hint. updateUserInfo is the central refresh.
 * It runs at most once per second, unless showOptionalViews clears lastUpdateTime to force it.
 * Visitor state is read from MeshowSetting and actor state from CommonSetting. Two requests feed
 * the UI: ViewPostersReq decides whether the rejection hint appears, and GetFamilyOperatorReq,
 * sent on a family-entry click, decides between a toast and two family-binding pages.
 */
package com.galmeto.meshow.main.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.complib.router.ui.UIRouter;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.apply.ApplyLiveHelper;
import com.galmeto.kkcommon.protect.TeenagerManager;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.family.FamilyBindInfoAct;
import com.galmeto.meshow.family.FamilyBindOperatorActivity;
import com.galmeto.meshow.family.FamilyInfoActivity;
import com.galmeto.meshow.http.GetFamilyOperatorReq;
import com.galmeto.meshow.main.myfollow.MyLoveActivity;
import com.galmeto.meshow.payee.iamactor.IamActorActivity;
import com.galmeto.meshow.room.sns.req.ViewPostersReq;
import com.galmeto.meshow.room.struct.Poster;
import com.galmeto.meshow.room.struct.UserPosters;
import com.galmeto.meshow.struct.FamilyOperatorInfo;

import java.util.ArrayList;

class MeRoomGroup implements View.OnClickListener, TeenagerManager.TeenagerState {
    private View actorView;
    private View applyButton;
    private View applyFailView;
    private Context context;
    private View familyView;
    private View inviteView;
    /**
     * Time in milliseconds of the last refresh updateUserInfo let through. 0 lets the next call
     * through.
     */
    private long lastUpdateTime;
    private View rootView;
    private TextView roleText;
    private TextView statusText;
    private TextView titleText;
    private View userView;
    private View bannerView;
    /**
     * Appended to the invite URI as the text "true" or "false".
     */
    private boolean isActor;
    private int familyId = -1;

    MeRoomGroup(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        initViews();
    }

    /**
     * Does nothing unless the response succeeded and holds a value. A bound family (familyId > 0)
     * gets a toast naming it, with actor wording when actorTag is 1 and user wording otherwise.
     * Without a family, a positive operatorId opens FamilyBindInfoAct with that id under
     * "key_operator". For example, familyId 0 and operatorId 42 pass 42. With neither,
     * FamilyBindOperatorActivity opens.
     */
    private void handleFamilyOperator(ObjectValueParser response) throws Exception {
        if (response.isSuccess() && response.getValue() != null) {
            FamilyOperatorInfo info = (FamilyOperatorInfo) response.getValue();
            if (info.familyId > 0) {
                if (info.actorTag == 1) {
                    Util.showShortToastAsync(ResourceUtil.getFormattedString(R.string.kk_has_bind_actor, info.familyName));
                } else {
                    Util.showShortToastAsync(ResourceUtil.getFormattedString(R.string.kk_has_bind_user, info.familyName));
                }
            } else if (info.operatorId > 0) {
                Intent intent1 = new Intent(context, FamilyBindInfoAct.class);
                intent1.putExtra("key_operator", info.operatorId);
                context.startActivity(intent1);
            } else {
                Intent intent1 = new Intent(context, FamilyBindOperatorActivity.class);
                context.startActivity(intent1);
            }
        }
    }

    private void applyLive() {
        // The rejection hint is hidden before the apply flow starts, so an old rejection is not
        // shown over it.
        showApplyFailUI(false);
        ApplyLiveHelper applyLiveHelper = ApplyLiveHelper.getInstance();
        // If the helper instance is null, the click only hides the hint.
        if (applyLiveHelper != null) {
            applyLiveHelper.gotoLive(context, new ApplyLiveHelper.GotoLiveListener() {
                @Override
                public void onReady() {
                    MeshowUtilActionEvent.insertNormalPage(context, "217", "21710");
                    Intent intent = new Intent(context, IamActorActivity.class);
                    context.startActivity(intent);
                }

                @Override
                public void onGotoStart() {
                }

                @Override
                public void onAllowed() {
                }
            }, false, false);
        }
    }

    private void updateApplyButton(NameCardInfo cardInfo) {
        // A user with either flag set cannot see the apply button.
        if (cardInfo.isFamilyWhitelistUser || cardInfo.isMakeFriendUser) {
            applyButton.setVisibility(View.GONE);
        } else {
            applyButton.setVisibility(View.VISIBLE);
        }
    }

    private void showApplyButton() {
        applyButton.setVisibility(View.VISIBLE);
    }

    private void showApplyFailUI(boolean isShow) {
        Log.logTaskMessage("MeRoomGroup", "MeRoomGroup showApplyFailUI" + isShow);
        applyFailView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true for visitors, for family id 0 and for ids on the blocked list. Callers treat
     * false as having a usable family: updateStatusText then may show extra info, and the
     * open_actor click may open the family page.
     */
    private boolean canEnterFamily() {
        if (MeshowSetting.getInstance().isVisitor())
            return true;
        int familyId = MeshowSetting.getInstance().getFamilyId();
        return (Util.isInBlockedList(familyId) || familyId == 0);
    }

    private void openFamilyInfo() {
        // The family id is read at click time and passed in a bundle under "familyId".
        int familyId = MeshowSetting.getInstance().getFamilyId();
        Intent intent2 = new Intent(context, FamilyInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("familyId", familyId);
        intent2.putExtras(bundle);
        context.startActivity(intent2);
    }

    private void getApplyState() {
        Log.logTaskMessage("MeRoomGroup", " MeRoomGroup getApplyState");
        ViewPostersReq req = new ViewPostersReq(context, new IHttpCallback<ObjectValueParser<UserPosters>>() {
            @Override
            public void onResponse(ObjectValueParser<UserPosters> response) throws Exception {
                if (response.isSuccess()) {
                    UserPosters userPosters = response.getValue();
                    // A null value or a null poster list returns without touching the UI.
                    if (userPosters == null)
                        return;
                    ArrayList<Poster> posters = userPosters.posterList;
                    if (posters == null)
                        return;
                    boolean isNotPassRecently = false;
                    for (Poster poster : posters) {
                        // The first poster with state 3 sets the flag. For example, states [1, 3]
                        // show the hint, while [1, 2] leave it as it was. This callback only shows
                        // the hint; updateUserInfo and applyLive hide it.
                        if (poster.state == 3) {
                            isNotPassRecently = true;
                            break;
                        }
                    }
                    Log.logTaskMessage("MeRoomGroup", " MeRoomGroup getApplyState call showApplyFailUI " + isNotPassRecently);
                    if ((isNotPassRecently)) {
                        showApplyFailUI(true);
                    }
                }

            }
        });
        HttpTaskManager.getInstance().enqueueTask(req);
    }

    private void updateApplyVisibility() {
        // Guards against a call made before applyButton is bound.
        if (applyButton == null) return;

        if (MeshowSetting.getInstance().isVisitor()) {
            applyButton.setVisibility(View.GONE);
            return;
        }

        // With a name card, its flags decide. Without one, the button is shown.
        KKNullCheck.ifNotNullElse(MeshowSetting.getInstance().getNameCardInfo(),
                nameCard -> updateApplyButton(nameCard), () -> showApplyButton());
    }
    private void queryFamilyOperator() {
        // The request uses the user id from CommonSetting, and handleFamilyOperator interprets the
        // response.
        HttpTaskManager.getInstance().enqueueTask(new GetFamilyOperatorReq(context, CommonSetting.getInstance().getUserId(),
                response -> handleFamilyOperator(response)));

    }

    private void initViews() {
        rootView.findViewById(R.id.familyfans_icon).setOnClickListener(this);
        actorView = rootView.findViewById(R.id.open_actor);
        actorView.setOnClickListener(this);
        inviteView = rootView.findViewById(R.id.invite_button);
        inviteView.setOnClickListener(this);
        // The invite button starts out hidden.
        hideInviteView();
        titleText = (TextView) rootView.findViewById(R.id.titleText);
        userView = rootView.findViewById(R.id.userPanel);
        userView.setOnClickListener(this);
        applyButton = rootView.findViewById(R.id.apply_button);
        applyButton.setOnClickListener(this);
        roleText = (TextView) rootView.findViewById(R.id.roleText);
        statusText = (TextView) rootView.findViewById(R.id.family_status);
        applyFailView = rootView.findViewById(R.id.me_apply_extra_layout);
        familyView = rootView.findViewById(R.id.family_info);
        familyView.setOnClickListener(this);
        bannerView = rootView.findViewById(R.id.kk_me_banner_layout);
        bannerView.setOnClickListener(this);
        // Must come last, because updateUserInfo touches applyButton, familyView, userView,
        // roleText, statusText and applyFailView.
        updateUserInfo();
        hideInviteView();
    }

    void updateStatusText() {
        // Text appears only when the user has a usable family and the pending selection is 3. In
        // that case the extra info from MeshowSetting is shown, and every other case clears the
        // label.
        if (canEnterFamily()) {
            statusText.setText("");
        } else if (MeshowSetting.getInstance().getPendingSelection() == 3) {
            String city = MeshowSetting.getInstance().getExtraInfo();
            statusText.setText(city);
        } else {
            statusText.setText("");
        }
    }

    public void hideInviteView() {
        inviteView.setVisibility(View.GONE);
    }

    public void resetApplyLive() {
        // Releases the shared ApplyLiveHelper through its static method, not through an instance
        // held here.
        ApplyLiveHelper.release();
    }

    public void hideOptionalViews() {
        // Hides the family entry and the banner along with the apply button.
        applyButton.setVisibility(View.GONE);
        familyView.setVisibility(View.GONE);
        bannerView.setVisibility(View.GONE);
    }

    public void showOptionalViews() {
        bannerView.setVisibility(View.VISIBLE);
        // Zeroing the timestamp gets past the one-second throttle. updateUserInfo then sets the
        // apply button and family entry visible again for signed-in users.
        lastUpdateTime = 0;
        updateUserInfo();
    }

    public void setActorViewVisible(boolean isShow) {
        actorView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.family_info:
                queryFamilyOperator();
                break;
            case R.id.familyfans_icon: {
                Intent intent = new Intent(context, MyLoveActivity.class);
                context.startActivity(intent);
                MeshowUtilActionEvent.insertNormalPage(context, "217", "21708");
                break;
            }
            case R.id.userPanel: {
                openBanner();
                break;
            }
            case R.id.apply_button: {
                applyLive();
                break;
            }
            case R.id.open_actor: {
                // The event is logged on every click. The family page opens only when
                // canEnterFamily is false and the pending selection is 3.
                MeshowUtilActionEvent.insertNormalPage(context, "217", "21709");
                if (!canEnterFamily()) {
                    int pendingState = MeshowSetting.getInstance().getPendingSelection();
                    if (pendingState == 3) {
                        openFamilyInfo();
                    }
                }
            }
            break;
            case R.id.invite_button: {
                UIRouter.getInstance().openUri(context, "KKComp://app/inviteReward?isActor=" + isActor, null);
            }
            break;
        }
    }

    void updateUserInfo() {
        long now = System.currentTimeMillis();
        // For example, if the last refresh ran at 4500, a call at 5000 returns early and one at
        // 5600 proceeds. With lastUpdateTime at 0, the first call always proceeds.
        if (now - lastUpdateTime < 1000) {
            return;
        }
        lastUpdateTime = now;
        updateApplyVisibility();
        if (MeshowSetting.getInstance().isVisitor()) {
            Log.logNetwork("MeRoomGroup", "====me updateUserInfo isVisitor this = " + this);
            familyView.setVisibility(View.GONE);
            userView.setVisibility(View.GONE);
            // Both branches hide the rejection hint. For actors, the poster request below may show
            // it again.
            showApplyFailUI(false);
        } else {
            Log.logNetwork("MeRoomGroup", "====me updateUserInfo isUser this = " + this);
            familyView.setVisibility(View.VISIBLE);
            userView.setVisibility(View.VISIBLE);
            showApplyFailUI(false);
            // Only actors query their poster states. Non-actors keep the hint hidden.
            if (CommonSetting.getInstance().isActor()) {
                roleText.setText(R.string.kk_me_is_actor);
                getApplyState();
                loadActorData();
            } else {
                roleText.setText(R.string.kk_me_is_user);
            }
        }

        // Runs for visitors and signed-in users alike, after the visibility changes above.
        updateStatusText();
        refreshBanner();
    }

    public void onStart() {
    }

    public void onStop() {
    }

    private void openBanner() {

    }

    private void loadActorData() {

    }

    private void refreshBanner() {
    }
}
