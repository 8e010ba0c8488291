/*
 * Answers kkcommon's requests with the app's own screens, account store, settings and HTTP queue.
 * Jumps that take no context read the current activity at call time. The image pickers need the
 * caller's context to be an Activity. Mate info is a two-step flow: prepareMateInfo fetches a
 * match into the app cache under "mateInfo", and gotoMateDialog shows it later.
 */
package com.galmeto.meshow.serviceimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galmeto.compservice.kkmeshow.KKService;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.YImagePickUtil;
import com.galmeto.meshow.account.AccountDB;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.account.openplatform.AccountDBManager;
import com.galmeto.meshow.dynamic.DynamicDetailDialog;
import com.galmeto.meshow.dynamic.DynamicShortVideoDialog;
import com.galmeto.meshow.dynamic.TopicActivity;
import com.galmeto.meshow.http.SendClientIdReq;
import com.galmeto.meshow.http.UserMateReq;
import com.galmeto.meshow.main.Loading;
import com.galmeto.meshow.main.homeFrag.HomeTabManager;
import com.galmeto.meshow.main.more.RegisteredSuccessActivity;
import com.galmeto.meshow.main.userguide.UserMateGuideManager;
import com.galmeto.meshow.struct.NewsTopic;
import com.galmeto.meshow.util.OAidHelper;

import java.util.List;

/**
 * The app's side of {@link KKService}: what kkcommon asks of the app's own screens and stores.
 * Calls without a context open on the current activity and do nothing when there is none.
 */
public class KKServiceImpl implements KKService {

    @Override
    public void toClearPkState() {
        // The PK room pay reminder is the PK state kept across sessions; true is its initial state.
        CommonSetting.getInstance().setRoomPKPayRemind(true);
    }

    @Override
    public void resetHomeTabManager() {
        // The null check covers a HomeTabManager that does not exist yet; in that case there is
        // nothing to reload.
        if (HomeTabManager.getInstance() != null) {
            HomeTabManager.getInstance().loadConfig();
        }
    }

    @Override
    public void jumpToTopicActivity(long topicId) {
        Activity activity = KKCommonApplication.getInstance().getCurrentActivity();
        if (activity == null) return;
        // Only topicId is filled in; TopicActivity receives the whole NewsTopic under the extra
        // "key_data".
        NewsTopic topic = new NewsTopic();
        topic.topicId = topicId;
        activity.startActivity(new Intent(activity, TopicActivity.class).putExtra("key_data", topic));
    }

    @Override
    public void jumpToDynamicPictureDetail(long dynamicId) {
        Activity activity = KKCommonApplication.getInstance().getCurrentActivity();
        if (activity == null) return;
        // createDialog(null) builds the dialog with no extra data, then showNewsById shows the
        // post whose id is dynamicId.
        new DynamicDetailDialog(activity).createDialog(null).showNewsById(dynamicId);
    }

    @Override
    public void jumpToDynamicVideoDetail(long dynamicId) {
        Activity activity = KKCommonApplication.getInstance().getCurrentActivity();
        if (activity == null) return;
        // As in TransActivity, the dynamic id goes in publishTime; the dialog loads the rest by it.
        UserNews news = new UserNews();
        news.publishTime = dynamicId;
        new DynamicShortVideoDialog(activity, null).showAt(null, news, 0).showNewsDialog();
    }

    /**
     * LoginManager passes (type, userId, nickname, phone, sex, up, uid, token, avatar, expiresIn);
     * the last five fill the account's up, uuid, unionid, avatar and sessionId, which
     * ChangeAccountActivity hands back to the login.
     */
    @Override
    public void saveAccount(int type, long userId, String nickName, String userName, int sex, String phone, String password, String token, String countryCode, String countryName) {
        AccountDB.Account account = new AccountDB.Account();
        account.loginType = type;
        account.userId = userId;
        // The account row's two name fields swap with the parameter names here: nickName is stored
        // as userName, and userName is stored as phoneNumber.
        account.userName = nickName;
        account.phoneNumber = userName;
        account.sex = sex;
        account.up = phone;
        account.uuid = password;
        account.unionid = token;
        account.avatar = countryCode;
        account.sessionId = countryName;
        AccountDBManager.getInstance().insertAccount(account);
    }

    @Override
    public void updateAccount(String account, int sex) {
        // Updates the row of the user who is signed in now, using the id CommonSetting holds
        // rather than an id passed in.
        AccountDBManager.getInstance().updateAccount(CommonSetting.getInstance().getUserId(), account, sex);
    }

    @Override
    public void startLogin(Context context, Callback1<Intent> success) {
        UserLogin.startLoginFlow(context, success);
    }

    @Override
    public void onServerChangeDebug() {
        // Switches between the test (pre-release) and the release servers; it takes effect on restart.
        CommonSetting.getInstance().saveDebugStatus(!ReleaseConfig.isPreRelease);
    }

    @Override
    public void openCamara(Context context, Callback1<List<String>> success) {
        // context must be an Activity; any other Context fails this cast with a ClassCastException
        // before the picker opens.
        YImagePickUtil.pickImagesChecked((Activity) context, true, success);
    }

    @Override
    public void showRegisteredDialog(long userId, String nickName) {
        // LoginManager passes the login token as the second value.
        Activity activity = KKCommonApplication.getInstance().getCurrentActivity();
        if (activity == null) return;
        activity.startActivity(new Intent(activity, RegisteredSuccessActivity.class)
                .putExtra("registere_user_id", userId)
                .putExtra("registere_token", nickName)
                .putExtra("registere_is_show_login", true));
    }

    @Override
    public void showMultiSelect(Context context, int maxCount, Callback1<List<String>> listener) {
        // The same Activity cast applies as in openCamara; maxCount is handed to the picker as its
        // limit.
        YImagePickUtil.pickMultipleImagesWithLimit((Activity) context, true, maxCount, listener);
    }

    @Override
    public void sendClientId(String clientId) {
        // The task is queued asynchronously, and no result comes back to the caller.
        HttpTaskManager.getInstance().enqueueTask(new SendClientIdReq(clientId));
    }

    @Override
    public void gotoMateDialog() {
        // A new manager is made on each call; it has something to show only after prepareMateInfo
        // has cached a match.
        new UserMateGuideManager().showPendingMateGuide();
    }

    @Override
    public void prepareMateInfo() {
        // The match is kept until gotoMateDialog shows it.
        HttpTaskManager.getInstance().enqueueTask(new UserMateReq(parser -> {
            // A failed request or null data writes nothing to the cache.
            if (parser.isSuccess() && parser.getData() != null) {
                KKCommonApplication.getInstance().putCache("mateInfo", parser.getData());
            }
        }));
    }

    @Override
    public String getOAID() {
        return OAidHelper.getOaid();
    }

    @Override
    public void onOneClickLoginManagerSetAuth(Context context, boolean isShowAuthLogin) {
        // No carrier one-click login SDK is in this build; the login screen offers the other ways.
    }

    @Override
    public boolean isLoadingActivity(Context activity) {
        // True only for the Loading screen; any other context, including null, gives false,
        // because instanceof is false on null.
        return activity instanceof Loading;
    }
}
