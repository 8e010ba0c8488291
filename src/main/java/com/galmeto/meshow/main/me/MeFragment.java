/*
 * Builds the personal "me" page out of five view groups (top info, money, follow/fan, room,
 * settings) plus an entry view, and keeps them in step with the user's session. The fragment
 * registers itself with HttpMessageDump, and onResponse routes each incoming parser to the group
 * that needs refreshing. onCreateView keeps one root view across recreations, and
 * onActivityCreated builds the groups and calls refreshAll only after a fresh inflate. refreshAll
 * splits on visitor status. Signed-in users start package, task-dot and family requests, and their
 * callbacks feed back into the groups. Family data is stored in MeshowSetting, and the family id,
 * pending selection and saved index kept there decide whether the room group's actor view is
 * shown.
 */
package com.galmeto.meshow.main.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKSpUtil;
import com.galmeto.kkcommon.apply.ApplyLiveHelper;
import com.galmeto.kkcommon.cfg.AppConfig;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.protect.TeenagerManager;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.ProfileParser;
import com.galmeto.kkcommon.sns.http.parser.UserProfileParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetPersonInfoReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetUserReceivePackageListReq;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.UserLoginDBHelper;
import com.galmeto.meshow.dynamic.AudioBackPlayControl;
import com.galmeto.meshow.http.GetFamilyInfoReq;
import com.galmeto.meshow.retrievepw.ForgotPassWordActivity;
import com.galmeto.meshow.room.struct.UserFamilyInfo;
import com.galmeto.meshow.struct.FamilySpecificInfo;
import com.galmeto.meshow.welfare.util.TaskDotManager;

import java.util.Date;

/**
 *
 * 我的页面
 */
public class MeFragment extends Fragment implements IHttpCallback<Parser> {

    private static final String TAG = MeFragment.class.getSimpleName();

    /**
     * The groups are created only in initViews. onResume and most onResponse branches dereference
     * them without a null check, so initViews must have run before those calls.
     */
    private MeTopInfoGroup topInfoGroup;
    private MeMoneyGroup moneyGroup;
    private MeFollowFanGroup followFanGroup;
    private MeRoomGroup roomGroup;
    private MeSetGroup setGroup;
    /**
     * This is the same view that initViews wires to onEntryClick. refreshAll hides it for visitors
     * and shows it for signed-in users.
     */
    private View entryView;

    /**
     * Taken from MeshowSetting in refreshUserInfo. The 10005001 branch replaces it only when the
     * card's user id matches, and it ignores cards until this field has been set once.
     */
    private NameCardInfo nameCardInfo;
    /**
     * The medal of type 1 from the name card's list. While it is null, the family info is fetched
     * from the server. Both a -65516 message and a successful 10008007 result clear it.
     */
    private UserMedal userMedal;
    /**
     * Filled only when a family response arrives for the family id that is still current. It is
     * cleared together with userMedal.
     */
    private FamilySpecificInfo familyInfo;
    /**
     * Created in initViews and passed to topInfoGroup. onDestroy dismisses it and drops the
     * reference.
     */
    private CustomProgressDialog progressDialog;

    /**
     * Kept across view destruction so that onCreateView can hand back the same, already populated
     * view tree.
     */
    private View rootView;

    //boolean型标志位，当前fragment实例是否被重用
    private boolean viewReused;
    /**
     * A null value means the fragment is not registered with HttpMessageDump. onActivityCreated
     * registers only on null, and onDestroy unregisters and resets the field, so the pair
     * registers once per lifecycle.
     */
    private String messageDumpKey;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registration comes before the reuse check, so it does not depend on whether the view was
        // reused.
        if (messageDumpKey == null) {
            messageDumpKey = HttpMessageDump.getInstance().registerWithAliasReturnKey(this, "MeFragment");
        }

        // A reused root view already has its groups bound. Building them again would replace the
        // group objects and send the initial requests a second time.
        if (viewReused) {
            return;
        }

        initViews();
        refreshAll();

        //申请开通直播
        if (ReleaseConfig.isLogEnabled)
            ApplyLiveHelper.getInstance().triggerCheck();

        // Sets the top bar height to match the current background-playback state before any
        // playback message arrives.
        updateBackPlayBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A view can have only one parent, so the cached root is detached from its old container
        // before it is returned. viewReused then tells onActivityCreated to skip initialization. A
        // cached root without a parent falls into the else branch, which inflates a new view.
        if (null != rootView && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            viewReused = true;
            return rootView;
        } else {
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            rootView = inflater.inflate(R.layout.kk_me_fragment, container, false);
            viewReused = false;
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering is asynchronous. Resetting the key lets a later onActivityCreated register
        // again.
        HttpMessageDump.getInstance().unregisterCallbackAsync(messageDumpKey);
        messageDumpKey = null;

        // A dialog still showing when its activity goes away would leak its window, so it is
        // dismissed first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        // roomGroup stays null if initViews never ran.
        if (roomGroup != null) {
            roomGroup.resetApplyLive();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page event ids are fixed strings that pair with the ones sent in onResume.
        MeshowUtilActionEvent.insertNormalPage(getActivity(), "217", "97");
    }

    @Override
    public void onResume() {
        super.onResume();
        // 用户资料相关
        if (!MeshowSetting.getInstance().isVisitor()) {
            requestPersonInfo();
            // Both conditions must hold before showAccountDialog runs, and that method adds the
            // time gate from isAccountFrozenExpired.
            if (!MeshowSetting.getInstance().isPhoneBound() && Util.needsAccountBinding()){
                showAccountDialog();
            }
        }
        // These refreshes run on every resume, for visitors and signed-in users alike.
        topInfoGroup.refreshStealthText();
        moneyGroup.showBalance();
        if(roomGroup != null) {
            roomGroup.updateUserInfo();
            roomGroup.hideInviteView();
        }
        topInfoGroup.refreshLoginState();

        MeshowUtilActionEvent.insertNormalPage(getActivity(), "217", "99");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Decides whether the bind-phone dialog may show, based on the stored notify time. A value of
     * 0 gives false. A value of -1 records a time through updateBindNotifyTime and returns false
     * on this call. A configured day count of -1 disables the dialog. Otherwise the result is true
     * once the current time is at or past the stored time plus that many days.
     */
    private boolean isAccountFrozenExpired() {
        boolean result = false;
        long bindNotifyTime = UserLoginDBHelper.getInstance().getBindNotifyTime();
        if (bindNotifyTime == 0) {
            return false;
        } else if (bindNotifyTime != -1) {
            int frozenTime = AppConfig.getInstance().getConfig().getDaysShowBind();
            if (frozenTime == -1) {
                return false;
            }
            // The cast to long makes the multiplication run in long. For example, 3 days adds
            // 259,200,000 ms, but 25 days adds 2,160,000,000 ms, which is above the int maximum of
            // 2,147,483,647 and would overflow in int arithmetic.
            long t = bindNotifyTime + frozenTime * (long) 60 * 60 * 1000 * 24;
            Date frozenTimeDate = new Date(t);
            Date nowDate = new Date(System.currentTimeMillis());
            // The comparison uses !before, so a current time exactly equal to the limit already
            // counts as expired.
            result = !nowDate.before(frozenTimeDate);
        } else {
            UserLoginDBHelper.getInstance().updateBindNotifyTime();
        }
        return result;
    }


    /**
     * 加载主界面的各个模块
     */
    private void initViews() {
        // The dialog has to exist before topInfoGroup is constructed, because that group receives
        // it.
        progressDialog = new CustomProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);

        topInfoGroup = new MeTopInfoGroup(getContext(), rootView.findViewById(R.id.top_info_group), progressDialog);
        followFanGroup = new MeFollowFanGroup(getContext(), rootView.findViewById(R.id.follow_fan_group));
        moneyGroup = new MeMoneyGroup(getContext(), rootView.findViewById(R.id.money_group));
        entryView = rootView.findViewById(R.id.me_entry);
        // Clicks on the entry view go to onEntryClick, which opens the user's own page.
        rootView.findViewById(R.id.me_entry).setOnClickListener(this::onEntryClick);
        roomGroup = new MeRoomGroup(getContext(), rootView.findViewById(R.id.room_group));
        setGroup = new MeSetGroup(getContext(), rootView.findViewById(R.id.set_group));

        // In teenager mode the optional views are hidden at build time. The -65264 and -65248
        // messages hide or show them again later.
        if (TeenagerManager.isTeenager()) {
            //屏蔽模块
            moneyGroup.hideOptionalViews();
            roomGroup.hideOptionalViews();
            setGroup.hideOptionalViews();
        }


        if (!MeshowSetting.getInstance().isVisitor()) {
            requestReceivePackageList();
        }
    }

    //绑定手机号提示弹窗忘记密码点击
    private void gotoForgotPassword(KKDialog dialog) {
        Intent intent = new Intent(getActivity(),
                ForgotPassWordActivity.class);
        // The SMS type is passed to ForgotPassWordActivity as a fixed integer extra.
        intent.putExtra("phoneSmsType", 40000025);
        startActivity(intent);
    }

    /**
     * Fetches family details asynchronously. On result code 0, the data is stored only if familyId
     * still equals the current family id in MeshowSetting, so a response for a family the user has
     * since left is dropped. The actor view is then recomputed. Any non-zero code is logged and
     * shown as a toast with the message from ErrorCode.
     */
    private void loadFamilyInfo(final int familyId) {
        Log.logInfo(TAG, "getFamilyInfo");
        HttpTaskManager.getInstance().enqueueTask(new GetFamilyInfoReq(getContext(), familyId, new IHttpCallback<ObjectValueParser<FamilySpecificInfo>>() {
            @Override
            public void onResponse(ObjectValueParser<FamilySpecificInfo> t) throws Exception {
                long code = t.getResultCode();
                if (code == 0) {
                    if (familyId == MeshowSetting.getInstance().getFamilyId()) {
                        familyInfo = new FamilySpecificInfo();
                        familyInfo.copyFamilySpecificInfo(t.getValue());
                        roomGroup.setActorViewVisible(isFamilyRoomVisible());
                    }
                } else {
                    Log.logWarning(TAG, "get family info error->" + code);
                    Util.showShortToastAsync(ErrorCode.getErrorMessage(code));
                }
            }
        }));
    }

    /**
     * Returns true only when the pending selection is 3 and the saved index is 1 or 2. For
     * example, selection 3 with index 2 gives true, selection 3 with index 0 gives false, and
     * selection 2 gives false for any index.
     */
    private boolean isFamilyRoomVisible() {
        int selection = MeshowSetting.getInstance().getPendingSelection();
        //家族不是已加入状态
        if (selection != 3) {
            return false;
        }

        return MeshowSetting.getInstance().getSavedIndex() == 2
                || MeshowSetting.getInstance().getSavedIndex() == 1;
    }

    /**
     * Expects MeshowSetting to return a non-null name card, because getMedalList is called on it
     * directly.
     */
    private void refreshUserInfo() {
        moneyGroup.refreshBalance();
        Log.logInfo(TAG, "setUserInfo");
        nameCardInfo = MeshowSetting.getInstance().getNameCardInfo();

        roomGroup.setActorViewVisible(isFamilyRoomVisible());

        //主持勋章缓存
        userMedal = UserMedal.findMedal(nameCardInfo.getMedalList(), 1);
        // The family is fetched only when all of these hold: there is no type-1 medal, the pending
        // selection is 3, the family id is positive, and Util does not list that id as blocked.
        if (userMedal == null && MeshowSetting.getInstance().getPendingSelection() == 3 && MeshowSetting.getInstance().getFamilyId() > 0 && !Util.isInBlockedList(MeshowSetting.getInstance().getFamilyId())) {
            loadFamilyInfo(MeshowSetting.getInstance().getFamilyId());
        }
        followFanGroup.refreshCounts();
    }

    @Override
    public void onResponse(Parser t) {
        if (t instanceof AppMsgParser) {
            switch (t.getExpectedCode()) {
                case -65516:
                    // The cached medal and family data and the money group's state are cleared
                    // before refreshAll. The stealth text is refreshed after refreshAll has run.
                    userMedal = null;
                    familyInfo = null;
                    moneyGroup.reset();
                    refreshAll();

                    topInfoGroup.refreshStealthText();
                    break;
                case -65501:
                    refreshAll();
                    moneyGroup.reloadPerfection();
                    break;
                case -65464:
                    // The message's code decides the bar height. A code of 1 means background
                    // playback is active.
                    adjustTopBarHeight(((AppMsgParser) t).getCode() == 1);
                    break;
                case -65450:
                    if (!MeshowSetting.getInstance().isVisitor()) {
                        refreshAll();
                    }
                    break;
                case -65424:
                case -65423:
                    updateBackPlayBar();
                    break;
                case -65389:
                    moneyGroup.setBadgeVisible(false);
                    break;
                case -65264:
                    // The null guards let this message arrive before initViews has created the
                    // groups.
                    KKNullCheck.ifNotNull(roomGroup, MeRoomGroup::hideOptionalViews);
                    KKNullCheck.ifNotNull(moneyGroup, MeMoneyGroup::hideOptionalViews);
                    KKNullCheck.ifNotNull(setGroup, MeSetGroup::hideOptionalViews);
                    break;
                case -65248:
                    KKNullCheck.ifNotNull(roomGroup, MeRoomGroup::showOptionalViews);
                    KKNullCheck.ifNotNull(moneyGroup, MeMoneyGroup::showOptionalViews);
                    KKNullCheck.ifNotNull(setGroup, MeSetGroup::refreshGlobal);
                    break;
                case -211:
                    requestPersonInfo();
                    break;
                case -209:
                    moneyGroup.showTip();
                    break;
                case -122:
                    // This branch reads the balance from CommonSetting. The 20010013/10091 branch
                    // reads it from MeshowSetting instead.
                    KKNullCheck.ifNotNull(moneyGroup, m -> m.updateBalance(CommonSetting.getInstance().getMoney()));
                    break;
                case 10005030:
                    moneyGroup.updateBalanceFromMsg((AppMsgParser) t);
                    break;
                default:
                    break;
            }
        } else if (t.getExpectedCode() == 10005057) {
            topInfoGroup.onStealthResult(t.getResultCode());
        } else if (t.getExpectedCode() == 20010013 || t.getExpectedCode() == 10091){
            Log.logTaskMessage(TAG, "onMsg->NATIVE_REFRESH_MONEY/HTTP_GET_USER_FIRST_RECHARGE_INFO");
            moneyGroup.updateBalance(MeshowSetting.getInstance().getMoney());
        }else if (t.getExpectedCode() == 10008006) {
            if (t.isSuccess()) {
                // The actor view is hidden first and shown again only if the new data qualifies,
                // which happens through isFamilyRoomVisible below.
                roomGroup.setActorViewVisible(false);
                // The cast assumes that this expected code always comes with an ObjectValueParser
                // holding a UserFamilyInfo.
                UserFamilyInfo info = ((ObjectValueParser<UserFamilyInfo>) t).getValue();
                if (info != null) {
                    int familyId = info.familyId;
                    MeshowSetting.getInstance().setFamilyId(familyId);
                    MeshowSetting.getInstance().setExtraInfo(info.familyName);
                    MeshowSetting.getInstance().setPendingSelection(info.memberState);

                    // Reads back the state that was just written, so the check matches what
                    // isFamilyRoomVisible will see.
                    int familyMemerState = MeshowSetting.getInstance().getPendingSelection();
                    if (familyMemerState == 3) {//已经加入家族
                        // The member grade is saved as the index that isFamilyRoomVisible tests
                        // for 1 or 2.
                        MeshowSetting.getInstance().setSavedIndex(info.memberGrade);
                        roomGroup.setActorViewVisible(isFamilyRoomVisible());
                        if (userMedal == null) {
                            if (!Util.isInBlockedList(MeshowSetting.getInstance().getFamilyId())) {
                                loadFamilyInfo(familyId);
                            }
                        }
                    }
                    roomGroup.updateStatusText();
                }

            }
        } else if (t.getExpectedCode() == 10008007) {
            if (t.getResultCode() == 0) {
                Log.logTaskMessage(TAG, "apply quit family >>> ok ");
                userMedal = null;
                familyInfo = null;
                roomGroup.updateStatusText();
            } else {
                Log.logTaskMessage(TAG, "apply join family >>> error ");
            }
        } else if (t.getExpectedCode() == 10008021) {
            if (t.getResultCode() == 0) {
                int familyMemerState = MeshowSetting.getInstance().getPendingSelection();
                if (familyMemerState == 3)//已经加入家族
                    requestPersonInfo();
            }
        } else if (t.getExpectedCode() == 10005002) {
            // Both result codes apply the sex and the followed ids. Only result 0 also updates the
            // nickname.
            if (t.getResultCode() == 0 || t.getResultCode() == 30001047) {
                UserProfile profile = (UserProfile) t.getExtra("profile");
                if (profile == null) return;
                // A sex of -1 leaves the stored value unchanged.
                if (profile.getSex() != -1)
                    MeshowSetting.getInstance().setSex(profile.getSex());
                if (t.getResultCode() == 0) {
                    String nickname = profile.getNickName();
                    if (nickname != null) {
                        MeshowSetting.getInstance().setNickName(nickname);
                    }
                }
                if (profile.getFollowedIds() != null)
                    MeshowSetting.getInstance().setFollowedIds(profile.getFollowedIds());
                refreshAll();

            }
        } else if (t.getExpectedCode() == 10001043) {
            if (t.isSuccess() && Util.needsAccountBinding()) {
                showAccountDialog();
            }
        } else if (t.getExpectedCode() == 10005001 && t.isSuccess() && nameCardInfo != null) {
            // The user id must match, so a card for another user cannot overwrite the cached one.
            long userId = nameCardInfo.getUserId();
            UserProfileParser profileParser = (UserProfileParser) t;
            if (userId == profileParser.cardInfo.getUserId()) {
                nameCardInfo = profileParser.cardInfo;
                refreshAll();
            }
        }
    }

    private void showAccountDialog() {
        if (!isAccountFrozenExpired()) {
            return;
        }
        // The notify time is recorded before the dialog appears, so the next time window starts
        // from this showing. The first button opens the forgot-password screen. No handler is set
        // for the second button here.
        UserLoginDBHelper.getInstance().updateBindNotifyTime();
        new KKDialog.Builder(getActivity()).setMessage(getResources().getString(R.string.kk_bing_phone_number_tips))
                .setFirstButtonRes(R.string.kk_login_forgetpwd, this::gotoForgotPassword).setSecondButtonTextRes(R.string.kk_refuse).create2().show();
    }


    /**
     * Receives the result of requestPersonInfo directly, not through onResponse. A failed load
     * leaves all groups unchanged.
     */
    private void onPersonInfoLoaded(ProfileParser parser) throws Exception {
        if (parser.isSuccess()) {
            //信息加载成功
            topInfoGroup.onProfileLoaded(parser);
            followFanGroup.refreshCounts();
            roomGroup.updateUserInfo();
        }
    }

    private void requestPersonInfo() {
        HttpTaskManager.getInstance().enqueueTask(new GetPersonInfoReq(getActivity(),
                MeshowSetting.getInstance().getUserId(), this::onPersonInfoLoaded));
    }

    private void updateBackPlayBar() {
        // Background playback counts as active if either the shared-preference flag or
        // AudioBackPlayControl reports it.
        adjustTopBarHeight(KKSpUtil.getSp().getBoolean("backPlaying", false) || AudioBackPlayControl.isBackPlaying());
    }

    /**
     * The height is the base dimension, plus a second dimension when playback is active. For
     * example, a base of 200 px and an extra of 40 px give 240 px. The cast requires the bar's
     * parent to be a LinearLayout.
     */
    private void adjustTopBarHeight(boolean hasBackPlay) {
        View topBar = rootView.findViewById(R.id.top_bar_layout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topBar.getLayoutParams();
        if (hasBackPlay) {
            layoutParams.height = ResourceUtil.getDimenPixelSize(R.dimen.kk_mine_top_bg_height0) + ResourceUtil.getDimenPixelSize(R.dimen.kk_mine_top_bg_height);
        } else {
            layoutParams.height = ResourceUtil.getDimenPixelSize(R.dimen.kk_mine_top_bg_height0);
        }
        topBar.setLayoutParams(layoutParams);
    }

    private void requestTaskDot() {
        // The task result arrives in setMoneyTaskDotVisible, which shows or hides the money
        // group's badge.
        TaskDotManager.Companion.getLazyInstance().requestUserTask(getActivity(), null, this::setMoneyTaskDotVisible, true);
    }

    private void requestReceivePackageList() {
        HttpTaskManager.getInstance().enqueueTask(new GetUserReceivePackageListReq(this::handleReceivePackageList));
    }

    private void handleReceivePackageList(ObjectValueParser parser) throws Exception {
        // On success the money group hides its view. On failure it is left as it was.
        if (parser.isSuccess()) {
            moneyGroup.hideView();
        }
    }

    private void setMoneyTaskDotVisible(boolean visible) {
        // The null guard covers a callback that arrives while moneyGroup is not set.
        KKNullCheck.ifNotNull(moneyGroup, m -> m.setBadgeVisible(visible));
    }

    /**
     * Re-reads the visitor state and updates every group to match. Each call sends message -160
     * immediately through HttpMessageDump. Visitors get the entry view, badge and actor view
     * hidden. Signed-in users trigger the package request, refreshUserInfo and, when the config's
     * coin-task value is 1, the task-dot request.
     */
    private void refreshAll() {
        Log.logTaskMessage(TAG, "this is Visitor or not ===========" + MeshowSetting.getInstance().isVisitor());
        topInfoGroup.refreshLoginState();
        roomGroup.updateUserInfo();
        moneyGroup.updateVisitorState();
        HttpMessageDump.getInstance().sendImmediate(-160);
        if (MeshowSetting.getInstance().isVisitor()) {
            entryView.setVisibility(View.GONE);
            followFanGroup.onUserVisibilityChanged(false);
            moneyGroup.setBadgeVisible(false);
            roomGroup.setActorViewVisible(false);
        } else {
            requestReceivePackageList();
            //更新关注数量、粉丝数量、收入余额
            refreshUserInfo();
            entryView.setVisibility(View.VISIBLE);
            followFanGroup.onUserVisibilityChanged(true);

            if (AppConfig.getInstance().getConfig().getSupportCointask() == 1) {
                requestTaskDot();
            }
        }
    }


    private void onEntryClick(View v) {
        // Opens the current user's own page, passing the stored avatar URL and actor flag, and
        // then logs a click event.
        Util.openUserPage(getActivity(), MeshowSetting.getInstance().getUserId(), false, false, MeshowSetting.getInstance().getAvatarUrl(), MeshowSetting.getInstance().isActor());
        MeshowUtilActionEvent.insertFilteredParams("217", "21724");
    }
}
