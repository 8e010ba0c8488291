/*
 * Shows an actor's wallet screen with the balance, bank card state, ID verification state, fan
 * club name and a live-type picker, and routes taps to the withdrawal, card binding, contract
 * signing and help pages. onCreate registers for pushed app messages, builds the views and starts
 * three one-off requests: room setting permission, fan club info and live types. Every onResume
 * asks the presenter to reload the bank card, poster, withdraw and verify data. The presenter's
 * results land in the show methods, which cache the three info objects in fields. The withdraw,
 * bind card and sign actions read those cached objects and show a generic error dialog while a
 * required one is still null.
 */
package com.galmeto.meshow.payee.iamactor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.activity.BaseMvpActivity;
import com.galmeto.kkcommon.pop.newpop.RoomPopStack;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetActorLiveTypeReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetUserSettingPermissionReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.SwitchActorLiveTypeReq;
import com.galmeto.kkcommon.struct.ActorLiveTypeModel;
import com.galmeto.kkcommon.struct.UserSettingPermissionInfo;
import com.galmeto.kkcommon.ui.Mvp;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.growing.AnchorGrowingActivity;
import com.galmeto.meshow.main.PostersListActivity;
import com.galmeto.meshow.payee.bindBankCard.BindBankCardActivity;
import com.galmeto.meshow.payee.cash.WithdrawCashActivity;
import com.galmeto.meshow.payee.payeeRecord.PayeeRecordActivity;
import com.galmeto.meshow.payee.signAgreement.SignGuideWebView;
import com.galmeto.meshow.room.sns.req.GetFanClubInfoReq;
import com.galmeto.meshow.room.struct.FansClubData;
import com.galmeto.meshow.room.struct.FansClubInfo;
import com.galmeto.meshow.room.struct.UserBindBankCardInfo;
import com.galmeto.meshow.struct.ActorWithdrawInfo;
import com.galmeto.meshow.struct.UserVerifyInfo;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Acts as its own MVP view, as the click listener for every tappable row and as the message-dump
 * callback. The presenter used in refreshData is the inherited presenter field.
 */
@Mvp
public class IamActorActivity extends BaseMvpActivity<IamActorViewImp, IamActorPresenter> implements View.OnClickListener, IamActorViewImp, IHttpCallback {

    private static final String TAG = IamActorActivity.class.getSimpleName();
    private TextView balanceText;
    private TextView bankCardText;
    private TextView idPicReviewText;
    private TextView idPicFailText;
    private TextView fanClubText;
    /**
     * Last verification, withdraw and bank card results. Each stays null until its request
     * succeeds, and keeps its old value when a later response carries null.
     */
    private UserVerifyInfo verifyInfo;
    private ActorWithdrawInfo withdrawInfo;
    private UserBindBankCardInfo bankCardInfo;
    private View panelView;
    private View postersDot;
    private RelativeLayout userSettingLayout;
    /**
     * Key returned by the HttpMessageDump registration, needed to unregister in onDestroy. The
     * null check limits registration to one per instance.
     */
    private String dumpId;
    private View liveTypeEntry;
    private TextView liveTypeText;
    /**
     * Types from the last successful live-type load, handed to the picker each time it opens. It
     * is null until that load returns.
     */
    private List<Integer> actorLiveTypes;
    /**
     * Created on the first open and reused afterwards.
     */
    private PickActorLiveTypePop liveTypePop;
    private RoomPopStack popStack;

    /**
     * Must run after setContentView. It binds every clickable row to onClick and keeps the views
     * that callbacks update later. The room setting row starts hidden, and only
     * loadUserSettingPermission can reveal it.
     */
    private void initViews() {
        initTitleBar(getString(R.string.kk_actor_pro_my_wallet));

        findViewById(R.id.actor_help).setOnClickListener(this);
        findViewById(R.id.actor_growing).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.actor_bindBankCard).setOnClickListener(this);
        findViewById(R.id.actor_record).setOnClickListener(this);
        findViewById(R.id.actor_withdraw_cash).setOnClickListener(this);
        findViewById(R.id.sign_agreement).setOnClickListener(this);
        findViewById(R.id.posters_tv).setOnClickListener(this);
        findViewById(R.id.fan_club_layout).setOnClickListener(this);
        findViewById(R.id.actor_verify).setOnClickListener(this);
        postersDot = findViewById(R.id.posters_new_dot);
        balanceText = (TextView)findViewById(R.id.actor_balance_tv);
        bankCardText = (TextView)findViewById(R.id.actor_bankCard);
        idPicReviewText = (TextView)findViewById(R.id.actor_review);
        idPicFailText = (TextView)findViewById(R.id.actor_idpic);
        fanClubText = findViewById(R.id.tv_fan_club_name);
        panelView = findViewById(R.id.red_panel);
        userSettingLayout = findViewById(R.id.user_room_setting);
        userSettingLayout.setOnClickListener(this);
        userSettingLayout.setVisibility(View.GONE);
        liveTypeEntry = findViewById(R.id.live_type_entry);
        liveTypeEntry.setOnClickListener(this);
        liveTypeText = findViewById(R.id.live_type_text);
    }

    @Override
    public void onResponse(Parser parser) throws Exception {
        // Forwards pushed app messages with code -140 to onFanClubMessage; nothing else is handled
        // here.
        parser.callIfAppMsg(-140, this::onFanClubMessage);
    }

    private void loadUserSettingPermission() {
        HttpTaskManager.getInstance().enqueueTask(new GetUserSettingPermissionReq(this,
                1,
                new IHttpCallback<ObjectValueParser<UserSettingPermissionInfo>>() {
                    @Override
                    public void onResponse(ObjectValueParser<UserSettingPermissionInfo> parser) throws Exception {
                        if (parser.isSuccess()) {
                            UserSettingPermissionInfo permissionInfo = parser.getValue();
                            // The row is shown only when the response belongs to the logged-in
                            // user, has type 1 (the same type requested above) and grants
                            // permission. Any other outcome, including a failed request, leaves it
                            // hidden.
                            if (permissionInfo != null
                                    && permissionInfo.userId == CommonSetting.getInstance().getUserId()
                                    && permissionInfo.type == 1
                                    && permissionInfo.hasPermission()) {
                                userSettingLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }));

    }

    private void loadFanClubInfo() {
        HttpTaskManager.getInstance().enqueueTask(new GetFanClubInfoReq(this, CommonSetting.getInstance().getUserId(),
                this::onFanClubInfoLoaded));
    }

    private void loadActorLiveTypes() {
        HttpTaskManager.getInstance().enqueueTask(new GetActorLiveTypeReq(this, this::onActorLiveTypeLoaded));
    }

    /**
     * Groups thousands and keeps exactly two decimals, truncating toward negative infinity instead
     * of rounding. For example, 1234.567 becomes "1,234.56" and 0.999 becomes "0.99".
     */
    public static String formatBalance(Double d) {
        DecimalFormat s = new DecimalFormat("#,##0.00");
        s.setRoundingMode(RoundingMode.FLOOR);
        return s.format(d);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.actor_growing) {
            startActivity(new Intent(this, AnchorGrowingActivity.class));
        } else if (v.getId() == R.id.posters_tv) {
            // Tapping posters hides the dot and clears the guide flag, so later loadPosters
            // results keep the dot hidden.
            MeshowUtilActionEvent.insertNormalPage(this, "219", "21901");
            postersDot.setVisibility(View.GONE);
            MeshowSetting.getInstance().setCanShowGuide(false);
            startActivity(new Intent(this, PostersListActivity.class));
        } else if (v.getId() == R.id.sign_agreement) {
            openSignAgreement();
        } else if (v.getId() == R.id.actor_help) {
            String url = MeshowServerConfig.IAM_ACTOR_HELP.getUrl();
            openWebPage(url, getString(R.string.kk_actor_pro_my_wallet_help));
        } else if (v.getId() == R.id.actor_record) {
            startActivity(new Intent(this, PayeeRecordActivity.class));
        } else if (v.getId() == R.id.actor_bindBankCard) {
            openBindBankCard();
        } else if (v.getId() == R.id.actor_withdraw_cash) {
            onWithdrawClick();
        } else if (v.getId() == R.id.user_room_setting) {
            startActivity(new Intent(this, RoomBackGroundSetActivity.class));
        } else if (v.getId() == R.id.live_type_entry) {
            showLiveTypePicker();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (dumpId == null) {
            dumpId = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        }

        setContentView(R.layout.kk_activity_iam_actor);

        initViews();

        // The pop stack is anchored on live_v_root and must exist before the live-type picker
        // opens.
        popStack = new RoomPopStack(findViewById(R.id.live_v_root));

        // These three loads run only once per creation, unlike the wallet data reloaded in
        // onResume.
        loadUserSettingPermission();
        loadFanClubInfo();
        loadActorLiveTypes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters with the key from onCreate so pushed messages stop reaching this activity.
        HttpMessageDump.getInstance().unregisterCallbackAsync(dumpId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made on the withdraw, bind card or sign pages
        // that this screen launches.
        refreshData();
    }

    private void refreshData() {
        if (null != bankCardText) {
            presenter.loadBankCardInfo();
        }

        if (null != postersDot) {
            presenter.loadPosters();
        }

        if (null != balanceText) {
            presenter.loadWithdrawInfo();
        }

        presenter.loadVerifyInfo();
        // release has an empty body in the presenter, so the requests just enqueued still deliver
        // their results.
        presenter.release();
    }

    @Override
    public void showError(long errId, boolean thisTaskOnly) {
        if (!isFinishing()) {
            Util.showInfoDialog(this, getString(R.string.kk_actor_pro_my_wallet_window_des3));
        }
    }

    @Override
    public void showPostersDot(boolean show) {
        postersDot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showWithdrawInfo(ActorWithdrawInfo withdrawInfo) {
        if (null == withdrawInfo) {
            return;
        }
        this.withdrawInfo = withdrawInfo;
        // Rows are only ever revealed here, never hidden again, so a later response with
        // showWithdraw false leaves them visible.
        if (withdrawInfo.showWithdraw) {
            //右上角
            right(getString(R.string.kk_actor_pro_my_wallet_help));
            findViewById(R.id.actor_withdraw_line).setVisibility(View.VISIBLE);
            findViewById(R.id.actor_group).setVisibility(View.VISIBLE);
            findViewById(R.id.actor_record).setVisibility(View.VISIBLE);
        }

        // kBeans is divided by 1000 for display, so 1500 shows "1.50". Zero prints as "0" rather
        // than "0.00".
        if (withdrawInfo.kBeans == 0) {
            balanceText.setText("0");
        } else {
            balanceText.setText(formatBalance((double) withdrawInfo.kBeans / 1000));
        }
    }

    @Override
    public void showVerifyInfo(UserVerifyInfo verifyInfo) {
        // Null results are ignored, keeping the earlier cached info and views. The sign agreement
        // row is visible only while electronicContractStatus is 2.
        if (null == verifyInfo) {
            return;
        }
        // 签署协议
        if (verifyInfo.electronicContractStatus != 2) {
            findViewById(R.id.sign_agreement).setVisibility(View.GONE);
        } else {
            findViewById(R.id.sign_agreement).setVisibility(View.VISIBLE);
        }
        this.verifyInfo = verifyInfo;
        // Both status labels are hidden first so a previous result doesn't linger. Status 0 and
        // any unlisted value leave both hidden; -1 and 2 use the idpic label, while 1 and 3 use
        // the review label.
        idPicReviewText.setVisibility(View.GONE);
        idPicFailText.setVisibility(View.GONE);
        switch (verifyInfo.idPicStatus) {
            case -1: {
                idPicFailText.setVisibility(View.VISIBLE);
                idPicFailText.setText(getString(R.string.kk_actor_pro_my_wallet_adult));
                break;
            }
            case 0: {
                break;
            }
            case 1: {
                idPicReviewText.setVisibility(View.VISIBLE);
                idPicReviewText.setText(getString(R.string.kk_actor_pro_my_wallet_verify_in));
                break;
            }
            case 2: {
                idPicFailText.setVisibility(View.VISIBLE);
                idPicFailText.setText(getString(R.string.kk_actor_pro_my_wallet_verify_success));
                break;
            }
            case 3: {
                idPicReviewText.setVisibility(View.VISIBLE);
                idPicReviewText.setText(getString(R.string.kk_actor_pro_my_wallet_verify_fail));
                break;
            }
        }
    }

    @Override
    public void showBankCardInfo(UserBindBankCardInfo bankCardInfo) {
        if (null == bankCardInfo) {
            return;
        }
        this.bankCardInfo = bankCardInfo;
        // The card label is always made visible. bindBankCard values other than 0 and 1 leave its
        // previous text.
        bankCardText.setVisibility(View.VISIBLE);
        switch (bankCardInfo.bindBankCard) {
            case 0: {
                bankCardText.setText(getString(R.string.kk_payee_binding_card));
                break;
            }
            case 1: {
                bankCardText.setText(getString(R.string.kk_payee_changed_card));
                break;
            }
        }
    }

    private void onWithdrawClick() {
        // All three cached results must have loaded. The checks below run in order and the first
        // match wins; for example, signServiceCompany 0 opens the service agreement even when the
        // contract status is 2.
        if (null == verifyInfo || null == withdrawInfo || null == bankCardInfo) {
            showErrorTip();
            return;
        }
        if (withdrawInfo.signServiceCompany == 0) {
            openServiceAgreement();
        } else if (verifyInfo.electronicContractStatus == 2) {
            new KKDialog.Builder(this)
                    .setMessageRes(R.string.kk_show_service_sign)
                    .setFirstButtonRes2(R.string.kk_continue_sign, this::onSignDialogConfirm)
                    .setSecondButtonTextRes(
                            R.string.cancel)
                    .create2()
                    .show();
        } else if (withdrawInfo.payRoll == 0 && withdrawInfo.signStatus == 2) {
            new KKDialog.Builder(this)
                    .setMessageRes(R.string.kk_show_service_sign)
                    .setFirstButtonRes2(R.string.kk_continue_sign, this::onContractDialogConfirm)
                    .setSecondButtonTextRes(R.string.cancel)
                    .create2()
                    .show();
        } else if (withdrawInfo.payRoll == 1 && withdrawInfo.clientSignStatus == 2) {
            Util.showInfoDialog(this, getString(R.string.kk_sign_service_contract_toast));
        } else if (verifyInfo.idPicStatus == 2) {
            // With payRoll 1 and an empty client tail number, a tip is shown instead of the
            // withdraw page; the same rule gates openBindBankCard.
            if (bankCardInfo.payRoll == 1 && TextUtils.isEmpty(bankCardInfo.clientTailNumber)) {
                Util.showInfoDialog(this, getString(R.string.kk_payee_pay_client_tip));
            } else {
                // Hands the card info, the raw kBeans (not the divided balance) and the verify
                // info to the withdraw page.
                Intent intent = new Intent(IamActorActivity.this, WithdrawCashActivity.class);
                intent.putExtra("cardinfo", bankCardInfo);
                intent.putExtra("totalcash", withdrawInfo.kBeans);
                intent.putExtra(UserVerifyInfo.class.getSimpleName(), verifyInfo);
                startActivity(intent);
            }
        }
    }

    private void showErrorTip() {
        Util.showInfoDialog(this, getString(R.string.kk_actor_pro_my_wallet_window_des3));
    }

    /**
     * Needs only bankCardInfo; verifyInfo is passed along as currently cached.
     */
    private void openBindBankCard() {
        if (null == bankCardInfo) {
            showErrorTip();
        } else {
            if (bankCardInfo.payRoll == 1 && TextUtils.isEmpty(bankCardInfo.clientTailNumber)) {
                Util.showInfoDialog(this, getString(R.string.kk_payee_pay_client_tip));
            } else {
                Intent intent = new Intent(this, BindBankCardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(UserBindBankCardInfo.class.getSimpleName(), bankCardInfo);
                bundle.putSerializable(UserVerifyInfo.class.getSimpleName(), verifyInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    private void openServiceAgreement() {
        // Repeats the null checks of onWithdrawClick, its only caller in this class.
        if (null == withdrawInfo || null == verifyInfo || null == bankCardInfo) {
            showErrorTip();
        } else {
            Intent intent = new Intent(this, ServiceAgreementWebView.class);
            intent.putExtra(ActorWithdrawInfo.class.getSimpleName(), withdrawInfo);
            intent.putExtra(UserVerifyInfo.class.getSimpleName(), verifyInfo);
            intent.putExtra(UserBindBankCardInfo.class.getSimpleName(), bankCardInfo);
            startActivity(intent);
        }

    }

    private void openWebPage(String url, String title) {
        // Does nothing when the configured help url or the title is empty.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
            new WebViewBuilder().setContext(this).setUrl(url).setTitle(title).open();
        }

    }

    /**
     * The picker is created lazily on the shared popStack and reused. The window is dimmed to 0.5
     * alpha, and the dismiss listener resets it to 1.0. setLiveTypes runs after show, so it
     * receives whatever list the last load stored, possibly null.
     */
    private void showLiveTypePicker() {
        if (liveTypePop == null) {
            liveTypePop = new PickActorLiveTypePop(this, popStack, this::onLiveTypePicked);
        }
        popStack.setPushOptions(false, false).show(liveTypePop);
        popStack.setOnDismissListener(this::resetBackgroundAlpha);
        popStack.showAtGravity(80);
        liveTypePop.setLiveTypes(actorLiveTypes);

        Util.setWindowAlpha(this, 0.5f);
    }

    /**
     * Sends the switch request and closes the picker at once. The label changes only later, when
     * the request succeeds.
     */
    private void onLiveTypePicked(int liveType) {
        switchLiveType(liveType);
        popStack.dismissCurrent();
    }

    /**
     * The requested type is captured so the result handler can label it without asking the server
     * again.
     */
    private void switchLiveType(final int liveType) {
        HttpTaskManager.getInstance().enqueueTask(
                new SwitchActorLiveTypeReq(this, liveType, parser -> onSwitchLiveTypeResult(liveType, parser)));
    }

    private void resetBackgroundAlpha() {
        Util.setWindowAlpha(IamActorActivity.this, 1.0f);
    }

    /**
     * Ignores the dialog and opens the sign page, the same as onSignDialogConfirm.
     */
    private void onContractDialogConfirm(KKDialog dialog) {
        openSignAgreement();
    }

    /**
     * Needs verifyInfo for its contract url. The page url and title come from server config and
     * resources.
     */
    private void openSignAgreement() {
        if (verifyInfo == null) {
            showErrorTip();
        } else {
            Intent intent = new Intent(this, SignGuideWebView.class);
            intent.putExtra("sign_url", verifyInfo.electronicContractUrl);
            intent.putExtra("ActionWebview.url", MeshowServerConfig.SIGN_AGREEMENT.getUrl());
            intent.putExtra("ActionWebview.title", getString(R.string.kk_sign_agreement));
            startActivity(intent);
        }
    }

    private void onSignDialogConfirm(KKDialog dialog) {
        openSignAgreement();
    }

    /**
     * An empty club name clears the label. Failed or empty responses leave it unchanged.
     */
    private void onFanClubInfoLoaded(ObjectValueParser parser) throws Exception {
        if (parser.isSuccess()) {
            FansClubData result = (FansClubData) parser.getValue();
            if (null != result && null != result.data) {
                FansClubInfo fansClubInfo = result.data;
                if (TextUtils.isEmpty(fansClubInfo.fanClubName)) {
                    fanClubText.setText("");
                } else {
                    fanClubText.setText(fansClubInfo.fanClubName);
                }
            }
        }
    }

    /**
     * Keeps the list for the picker and shows the entry only when more than one type is offered.
     * Current type 29 is the only one given a label; any other type clears it. A failed response
     * or a null list changes nothing.
     */
    private void onActorLiveTypeLoaded(ObjectValueParser parser) throws Exception {
        if (parser.isSuccess()) {
            ActorLiveTypeModel model = (ActorLiveTypeModel) parser.getValue();
            if (model != null && model.getActorLiveTypes() != null) {
                actorLiveTypes = model.getActorLiveTypes();
                int typeSize = actorLiveTypes.size();
                if (typeSize > 1) {
                    liveTypeEntry.setVisibility(View.VISIBLE);
                    if (model.getCurrentLiveType() == 29) {
                        liveTypeText.setText(ResourceUtil.getStringById(R.string.kk_pick_live_mode_make));
                    } else {
                        liveTypeText.setText("");
                    }
                } else {
                    liveTypeEntry.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Mirrors the labelling in onActorLiveTypeLoaded for the requested type. On failure the server
     * message is toasted and the label keeps its old text.
     */
    private void onSwitchLiveTypeResult(int requestLiveType, RcParser parser) throws Exception {
        if (parser.isSuccess()) {
            if (requestLiveType == 29) {
                liveTypeText.setText(ResourceUtil.getStringById(R.string.kk_pick_live_mode_make));
            } else {
                liveTypeText.setText("");
            }
            return;
        }
        Util.showShortToastAsync(parser.getMessage());
    }

    /**
     * The second message field replaces the club name label unless it is empty.
     */
    private void onFanClubMessage(AppMsgParser parser) {
        String fanClubUrl = parser.getMessage2();
        if (!TextUtils.isEmpty(fanClubUrl)) {
            fanClubText.setText(fanClubUrl);
        }

    }
}
