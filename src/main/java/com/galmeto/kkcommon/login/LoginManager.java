/*
 * Runs the app's login flows and spreads their results. Each public entry point (typed login,
 * account or signature login, phone-code login, open-platform login, abnormal-login verify) first
 * checks a recent-pause guard and sets the background state to true. It then enqueues a request on
 * HttpTaskManager, and that request's callback passes the parsed result to a private handler. Most
 * handlers branch on the result code: 0 stores profile, token and credentials in CommonSetting,
 * 1130108 shows the blocked-login dialog, 1130121 asks KKService for a registered dialog, and
 * 1130120 shows a toast. Each handler then sets the background state back to false and sends
 * result and status messages through HttpMessageDump.
 */
package com.galmeto.kkcommon.login;

import android.text.TextUtils;

import com.galmeto.complib.router.Router;
import com.galmeto.compservice.kkmeshow.KKService;
import com.galmeto.compservice.meshowfragment.MeshowFragmentService;
import com.galmeto.kkbasiclib.KKDefine;
import com.galmeto.kkbasiclib.KKType;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommon;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.KKSpUtil;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.sns.filter.HttpFilterManager;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.LoginParser;
import com.galmeto.kkcommon.sns.http.parser.OpenplatformRegisterParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.reqtask.AppMsgReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetDynAndMatchCountReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.LoginReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.LoginVerifyReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.LogoutReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.OpenplatformRegisterReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.PhoneLoginReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.TimeHeartBeatReq;
import com.galmeto.kkcommon.struct.LoginBlackDesc;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.OpenPlatformUserInfo;
import com.galmeto.kkcommon.struct.abnormalLoginParam;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;

import java.io.Serializable;

import org.json.JSONObject;

public class LoginManager {
    private final String TAG = LoginManager.class.getSimpleName();
    private static LoginManager instance;

    /**
     * Lazy singleton: the instance is built on the first call, and every later call returns that
     * same object.
     */
    public static LoginManager getInstance() {
        if (instance == null)
            instance = new LoginManager();
        return instance;
    }

    /**
     * 验证码登录成功错误通知
     *
     * @param phoneParser
     * @throws Exception
     */
    private void handlePhoneLoginResult(String url, final String phoneNum, OpenplatformRegisterParser phoneParser) throws Exception {

        // Stays null unless the result code is 0; it reaches listeners as the last field of the
        // dispatched login result.
        String accountName = null;
        if (phoneParser.getResultCode() == 0) {
            // Login type -4 is a fixed value for code logins, so CommonSetting records -4 whatever
            // method the user picked before.
            onLoginSuccess(phoneParser.getResultCode(), phoneParser.nameCardInfo, phoneParser.token, phoneParser.loginCredential, -4);
            // Resets the stored uid to an empty string with type -1. The open-platform and
            // typed-login handlers store a real uid there instead.
            CommonSetting.getInstance().setUid("", -1);
            // The encrypted url goes into saveRegisteredAccount's phoneNum parameter with type -5.
            // The returned signed string becomes accountName; it is null if the decoded
            // credentials hold no password or decoding throws.
            accountName = saveRegisteredAccount(phoneParser, url, -5);

            // Runs after onLoginSuccess has saved the profile, so the stored visitor id is
            // compared with the newly logged-in user id. The page event is logged only when they
            // match.
            if (TextUtils.equals(KKSpUtil.getSp().getString(KKDefine.ConfigKey.visitorIdKey, null),
                    String.valueOf(CommonSetting.getInstance().getUserId()))) {
                MeshowUtilActionEvent.insertNormalPage(null, "25", "2410");
            }
            //判断是否是新号码
            if (phoneParser.isNew == 1) {
                HttpMessageDump.getInstance().sendImmediate(-270);
            }

        } else if (phoneParser.getResultCode() == 1130108) {
            // bySelf is true when the entered number differs from the stored phone number. In that
            // case handleLoginBlack only shows the dialog and does not log everything out.
            handleLoginBlack(phoneParser.loginBlackDesc, !phoneNum.equals(CommonSetting.getInstance().getPhoneNum()));
        } else if (phoneParser.getResultCode() == 1130121L) {
            showRegisteredDialog(phoneParser.userId, phoneParser.token);
        } else if (phoneParser.getResultCode() == 1130120L) {
            Util.showShortToastRes(R.string.oOO080O8);
        }

        // The background state is cleared before dispatching, and the dispatched payload also
        // carries false as its bgStatus.
        KKCommon.setBackgroundState(false);
        dispatchLoginResult(phoneParser.getResultCode(),
                40001011,
                phoneParser.isNew,
                false,
                accountName);

    }

    /**
     * Looks up KKService by its simple class name and does nothing if no such service is
     * registered. The phone number comes from CommonSetting, not from the arguments, and info must
     * not be null because it is read for id, nickname, sex and portrait.
     */
    private void saveAccountToService(final NameCardInfo info, final int type, final String url,
                                      final String uid, final String token, final String expires_in) {
        KKService service = (KKService) Router.getInstance().getService(KKService.class.getSimpleName());
        if (service != null) {
            service.saveAccount(type, info.getUserId(),
                    info.getNickName(), CommonSetting.getInstance().getPhoneNum(),
                    info.getSex(), url, uid, token, info.getPortraitUrl(), expires_in
            );
        }
    }

    /**
     * Handles a url-based account login. On success it keeps url as the stored UP and phoneNum,
     * the username passed by loginWithAccount, as the account name.
     */
    private void handleAccountLoginResult(int type, String url, String phoneNum, String password, LoginParser loginParser) throws Exception {
        if (loginParser.getResultCode() == 0) {
            onLoginSuccess(loginParser.getResultCode(), loginParser.userProfileParser.cardInfo, loginParser.token,
                    loginParser.gtClientId, type);
            CommonSetting.getInstance().setUid("", -1);
            CommonSetting.getInstance().setUP(url);
            CommonSetting.getInstance().setAccountName(phoneNum);
            saveAccountToService(loginParser.userProfileParser.cardInfo,type,url,null,null,null);
        } else if (loginParser.getResultCode() == 1130108) {
            // bySelf compares the login url with the stored UP, so a different account only sees
            // the dialog.
            handleLoginBlack(loginParser.blackDesc, !url.equals(CommonSetting.getInstance().getUP()));
        } else if (loginParser.getResultCode() == 1130121L) {
            showRegisteredDialog(loginParser.userId, loginParser.token);
        } else if (loginParser.getResultCode() == 1130120L) {
            Util.showShortToastRes(R.string.oOO080O8);
        }
        KKCommon.setBackgroundState(false);
        // Always runs, even on success, because it sends the 40000021 result message and the
        // status message for every code.
        notifyAbnormalLogin(loginParser, phoneNum, password, url, type);
    }

    /**
     * Called only from the encryption callback in loginWithPhoneCode, so url is the encrypted form
     * of phoneNum.
     */
    private void phoneLogin(String code, final String phoneNum, final String url) {
        HttpTaskManager.getInstance().enqueueTask(new PhoneLoginReq(url, code, (phoneParser) ->
                handlePhoneLoginResult(url, phoneNum, phoneParser)));
    }

    /**
     * Callback used by loginAndReport; it reports the result as app message 40000002, carrying the
     * type, account and pwd.
     */
    private void onLoginParsed(int type, final String encryptedAccount, String pwd, LoginParser loginParser) {
        sendAppMessage(loginParser.getResultCode(),
                40000002,
                type,
                encryptedAccount,
                pwd);

    }


    /**
     * Mirrors handleAccountLoginResult, but takes account, UP, type and phone number from the
     * abnormalLoginParam instead of from arguments.
     */
    private void handleVerifyResult(abnormalLoginParam param, LoginParser loginParser) throws Exception {
        if (loginParser.getResultCode() == 0) {
            // 登录成功
            onLoginSuccess(loginParser.getResultCode(), loginParser.userProfileParser.cardInfo,
                    loginParser.token, loginParser.gtClientId, param.loginType);
            CommonSetting.getInstance().setUid("", -1);
            CommonSetting.getInstance().setUP(param.up);
            CommonSetting.getInstance().setAccountName(param.account);
            saveAccountToService(loginParser.userProfileParser.cardInfo, param.loginType, param.up, null, null, null);
        } else if (loginParser.getResultCode() == 1130108) {
            handleLoginBlack(loginParser.blackDesc, !param.phoneNum.equals(CommonSetting.getInstance().getPhoneNum()));
        } else if (loginParser.getResultCode() == 1130121L) {
            showRegisteredDialog(loginParser.userId, loginParser.token);
        } else if (loginParser.getResultCode() == 1130120L) {
            Util.showShortToastRes(R.string.oOO080O8);
        }

        KKCommon.setBackgroundState(false);
        // The verify result goes out as message 40000022 with false, the login type and the UP.
        HttpMessageDump.getInstance().sendNow(40000022
                , loginParser.getResultCode(),
                new Serializable[]{false, param.loginType, param.up});

        // Code 0 sends -65501, and 1130121 sends nothing. Any other code sends -65420 without the
        // logout that notifyAbnormalLogin performs.
        if (loginParser.getResultCode() == 0) {
            HttpMessageDump.getInstance().sendImmediate(-65501);
        } else if (loginParser.getResultCode() != 1130121L) {
            HttpMessageDump.getInstance().sendImmediate(-65420);
        }
    }

    /**
     * Open-platform logins have no 1130121 or 1130120 branch, so those codes only get the app
     * message and the status message.
     */
    private void handleOpenPlatformRegisterResult(OpenPlatformUserInfo info, OpenplatformRegisterParser codeParser) throws Exception {
        if (codeParser.getResultCode() == 0) {
            onLoginSuccess(codeParser.getResultCode(), codeParser.nameCardInfo, codeParser.token,
                    codeParser.loginCredential, info.getPlatformType());
            // Stores the platform uid with the platform type. The access token and expiry go into
            // the same WeChat union id and QQ token slots that handleLoginResult fills from its
            // own arguments.
            CommonSetting.getInstance().setUid(info.uid, info.getPlatformType());
            CommonSetting.getInstance().setWeChatUnionId(info.accessToken);
            CommonSetting.getInstance().setQQToken(info.expiresIn);
            saveAccountToService(codeParser.nameCardInfo, info.getPlatformType(), null, info.uid, info.accessToken, info.expiresIn);
            // 登录成功
            HttpMessageDump.getInstance().sendImmediate(-270);
            MeshowUtilActionEvent.insertParams("25", "2411", "platfrom", String.valueOf(info.getPlatformType()));

        } else if (codeParser.getResultCode() == 1130108) {
            // bySelf is true when the platform uid differs from the stored uid.
            handleLoginBlack(codeParser.loginBlackDesc, !info.uid.equals(CommonSetting.getInstance().getUid()));
        }
        KKCommon.setBackgroundState(false);
        // Reports the result as app message 40001003 with the platform type, uid and access token,
        // then sends the shared status message.
        sendAppMessage(codeParser.getResultCode(),
                40001003,
                info.getPlatformType(),
                info.uid,
                info.accessToken);
        notifyLoginStatus(codeParser.getResultCode());
    }

    /**
     * Decodes udpd into JSON and signs phoneNum with its "password" field. If that field is
     * absent, urlStr stays null, but the account name, UP, service record and phone number are
     * still written. An exception stops the remaining writes, is printed, and whatever urlStr
     * holds is returned.
     */
    private String saveRegisteredAccount(OpenplatformRegisterParser codeParser, String phoneNum, int type) {
        String urlStr = null;
        try {
            JSONObject keyObject = Util.decodeCredentials(codeParser.udpd);
            if (keyObject != null && keyObject.has("password")) {
                urlStr = Util.buildSignedUrl(phoneNum, keyObject.getString("password"));
            }
            CommonSetting.getInstance().setAccountName(phoneNum);
            CommonSetting.getInstance().setUP(urlStr);
            saveAccountToService(codeParser.nameCardInfo, type, urlStr, null, null, null);
            CommonSetting.getInstance().setPhoneNum(phoneNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlStr;
    }

    /**
     * Silently skips the dialog when KKService is not registered.
     */
    private void showRegisteredDialog(long userId, String token) {
        KKService service = (KKService) Router.getInstance().getService(KKService.class.getSimpleName());
        if (service == null) return;
        service.showRegisteredDialog(userId, token);
    }

    /**
     * Only code 402101 builds an abnormalLoginParam. Its flag is pwd != null, so saved-signature
     * logins with a null password report false. For any other code, param stays null in both
     * messages.
     */
    private void notifyAbnormalLogin(LoginParser loginParser, String accountName, String pwd, String u, int loginType) {
        abnormalLoginParam param = null;
        if (loginParser.getResultCode() == 402101L) {
            param = new abnormalLoginParam(accountName, pwd, u, loginType,
                    pwd != null, loginParser.phoneNum, loginParser.showPhoneNum, loginParser.userId, null);
        }
        HttpMessageDump.getInstance().sendNow(40000021,
                loginParser.getResultCode(),
                new Serializable[]{false, loginType, u, param});
        if (loginParser.getResultCode() == 0) { //登录成功
            HttpMessageDump.getInstance().sendImmediate(-65501);
        } else if (loginParser.getResultCode() != 1130121L) {
            // Every failure except 1130121 logs out of CommonSetting before sending -65420. That
            // message carries a flag telling whether the failure was 402101, plus the param.
            CommonSetting.getInstance().logout();
            HttpMessageDump.getInstance().sendImmediate(-65420,
                    new Serializable[]{
                            loginParser.getResultCode() == 402101L, param});
        }

        if (loginParser.getResultCode() == 402101L) {  //异常登录
            // Copied into a final local because param is reassigned above and the lambda needs an
            // effectively final value.
            abnormalLoginParam finalParam = param;
            KKCommonApplication.getInstance().getTopActivity((activity -> {
                // The safe-login screen opens unless the current top activity is the Loading
                // screen.
                if (!"com.galmeto.meshow.main.Loading".equals(activity.getClass().getName())) {
                    Util.openSafeLogin(finalParam);
                }
            }));
        }

    }

    /**
     * Used by login(). It reuses its arguments: url holds the username, phoneNum the secret and
     * password the extra. For example, login(3, "u1", "s", "e", cb) stores uid "u1" with type 3,
     * union id "s" and QQ token "e".
     */
    private void handleLoginResult(int type, String url, String phoneNum, String password, Callback1<LoginParser> callback, LoginParser loginParser) throws Exception {
        if (loginParser.getResultCode() == 0) {
            onLoginSuccess(loginParser.getResultCode(), loginParser.userProfileParser.cardInfo, loginParser.token,
                    loginParser.gtClientId, type);
            CommonSetting.getInstance().setUid(url, type);
            CommonSetting.getInstance().setWeChatUnionId(phoneNum);
            CommonSetting.getInstance().setQQToken(password);
            saveAccountToService(loginParser.userProfileParser.cardInfo, type, null, url, phoneNum, password);
        } else if (loginParser.getResultCode() == 1130108) {
            // bySelf compares the username with the stored uid.
            handleLoginBlack(loginParser.blackDesc, !url.equals(CommonSetting.getInstance().getUid()));
        } else if (loginParser.getResultCode() == 1130121L) {
            showRegisteredDialog(loginParser.userId, loginParser.token);
        } else if (loginParser.getResultCode() == 1130120L) {
            Util.showShortToastRes(R.string.oOO080O8);
        }
        KKCommon.setBackgroundState(false);
        notifyLoginStatus(loginParser.getResultCode());
        // The callback is optional. It runs last, after the status message, and receives the
        // parser whatever the result code.
        if (callback != null) {
            callback.accept(loginParser);
        }
    }

    /**
     * Shared status broadcast: 0 sends -65501, 1130121 sends nothing, and any other code sends
     * -65420 with a single false.
     */
    private void notifyLoginStatus(long code) {
        if (code == 0) {
            HttpMessageDump.getInstance().sendImmediate(-65501);
        } else if (code != 1130121L) {
            HttpMessageDump.getInstance().sendImmediate(-65420,
                    new Boolean[]{false});
        }
    }

    /**
     * Builds an AppMsgReq whose request type is messageId and whose parser comes pre-filled: code
     * holds the login type, message the account and extra the secret, with msgData as the result
     * code. It is handed straight to HttpMessageDump.dispatch, not queued on HttpTaskManager.
     */
    private void sendAppMessage(final long msgData, final int messageId, final int code, final String message, final String extra) {
        AppMsgReq req = new AppMsgReq() {
            @Override
            public int getRequestType() {
                return messageId;
            }

            @Override
            public AppMsgParser createParser() {
                AppMsgParser codeParser = new AppMsgParser();
                codeParser.setFlag(false);
                codeParser.setCode(code);
                codeParser.setMessage(message);
                codeParser.setExtra(extra);
                codeParser.setResultCode(msgData);
                return codeParser;
            }
        };
        req.setErrorCode(msgData);
        HttpMessageDump.getInstance().dispatch(req);

    }

    /**
     * Sends the result with first-login flag, background flag and account name, then the shared
     * status message.
     */
    private void dispatchLoginResult(long code, int msgId, int isFirstLogin, boolean bgStatus, String accountName) {
        HttpMessageDump.getInstance().sendNow(msgId, code,
                new Serializable[]{isFirstLogin, bgStatus, accountName});
        notifyLoginStatus(code);
    }

    /**
     * Each caller invokes this only inside its code-0 branch, so code is 0 here and the filter at
     * the end always receives true. The user id check runs before saveMyProfile, against the id
     * stored at that moment.
     */
    private void onLoginSuccess(long code, NameCardInfo info, String token, String gtClientId, int loginType) {
        if (info.getUserId() != CommonSetting.getInstance().getUserId())
            CommonSetting.getInstance().onPhoneInfoSended(false);

        Log.logTaskMessage(TAG, "==handleLoginResult token received");
        CommonSetting.getInstance().saveMyProfile(info);
        CommonSetting.getInstance().setToken(token);
        CommonSetting.getInstance().setLoginType(loginType);
        // Starts a heartbeat task with 0 and the isExamineVersion parameter, which defaults to 0.
        HttpTaskManager.getInstance()
                .enqueueTask(new TimeHeartBeatReq(0,
                        KKCommonApplication.getInstance().getIntOrDefault(KKType.AppParamType.isExamineVersion, 0)));
        // Clears the stored client id data, then sends whatever getClientId returns to KKService
        // if it is registered.
        CommonSetting.getInstance().setClientIdData("");
        // 发送ClientId
        KKService service = (KKService) Router.getInstance().getService(KKService.class.getSimpleName());
        if (service != null) {
            service.sendClientId(CommonSetting.getInstance().getClientId());
        }
        HttpTaskManager.getInstance().enqueueTask(new GetDynAndMatchCountReq());
        MeshowUtilActionEvent.setStatUser(CommonSetting.getInstance().getUserId(), true);
        HttpFilterManager.getInstance().getFilter().
                accept(code == 0);
    }

    /**
     * When bySelf is false, the dialog is shown with true and every account is logged out. When
     * bySelf is true, only the dialog is shown.
     */
    private void handleLoginBlack(LoginBlackDesc loginBlackDesc, boolean bySelf) {

        if (bySelf) {
            Util.showLoginBlackDialog(loginBlackDesc, false);
        } else {
            Util.showLoginBlackDialog(loginBlackDesc, true);
            Util.logoutAll();
        }
    }

    /**
     * 异常登录验证
     *
     * @param param 异常登录信息
     */
    public void verifyLogin(abnormalLoginParam param) {
        // While the recent-pause guard holds, the call logs and returns without changing the
        // background state or sending any request.
        if (KKCommon.wasRecentlyPaused()) {
            Log.logTaskMessage(TAG, "isLogining true");
            return;
        }
        KKCommon.setBackgroundState(true);
        HttpTaskManager.getInstance().enqueueTask(new LoginVerifyReq(param, (loginParser) -> {
            handleVerifyResult(param, loginParser);
        }));
    }

    /**
     * 处理注销请求
     */
    public void logout2() {
        // Each LogoutReq callback asks MeshowFragmentService to log out. This method does not
        // clear CommonSetting itself.
        HttpTaskManager.getInstance().enqueueTask(new LogoutReq(parser -> {
            MeshowFragmentService service = (MeshowFragmentService) Router.getInstance().getService(MeshowFragmentService.class.getSimpleName());
            if (service == null) return;
            service.logout();
        }));
    }


    /**
     * Uses the stored account name and a null password. The signature goes in as extra, so
     * loginWithAccount sends it verbatim when it is not empty.
     */
    public void loginWithSavedAccount(String signature, int loginType) {
        loginWithAccount(CommonSetting.getInstance().getAccountName(),
                null, signature, loginType);

    }

    public void login(int loginType, String username, String secret, String extra, Callback1<LoginParser> callback) {
        if (KKCommon.wasRecentlyPaused()) {
            Log.logTaskMessage(TAG, "isLogining true");
            return;
        }
        // An empty username stops the call with a toast before the background state or token is
        // touched.
        if (TextUtils.isEmpty(username)) {
            Util.showShortToastRes(R.string.〇88〇〇00o8);
            return;
        }
        KKCommon.setBackgroundState(true);
        // The token is cleared before the request goes out, so a failed login leaves no stale
        // token behind.
        CommonSetting.getInstance().setToken(null);
        HttpTaskManager.getInstance().enqueueTask(new LoginReq(loginType, username, secret, extra, (loginParser) ->
                handleLoginResult(loginType, username, secret, extra, callback, loginParser)));

    }

    public void loginWithPhoneCode(String phoneNum, final String code) {
        if (KKCommon.wasRecentlyPaused()) {
            Log.logTaskMessage(TAG, "isLogining true");
            return;
        }
        KKCommon.setBackgroundState(true);
        CommonSetting.getInstance().setToken(null);
        // Encryption is asynchronous; the request is queued only once the encrypted url comes
        // back.
        Util.encryptPhoneAndCallback(phoneNum, (url) -> {
            phoneLogin(code, phoneNum, url);
        });
    }

    /**
     * Repeats the saved-account login with the last stored login type.
     */
    public void loginWithPassword(String signature) {
        loginWithSavedAccount(signature, CommonSetting.getInstance().getLoginType());
    }


    /**
     * Passes url as the extra argument of login(), and reports the parsed result through
     * onLoginParsed.
     */
    public void loginAndReport(final int type, final String encryptedAccount, final String pwd, final String url) {
        login(type, encryptedAccount, pwd, url, (loginParser) -> {
            onLoginParsed(type, encryptedAccount, pwd, loginParser);
        });
    }

    /**
     * Unlike the other entry points, this does not clear the stored token before sending.
     */
    public void openPlatformLogin(OpenPlatformUserInfo info) {
        if (KKCommon.wasRecentlyPaused()) {
            Log.logTaskMessage(TAG, "isLogining true");
            return;
        }
        KKCommon.setBackgroundState(true);
        HttpTaskManager.getInstance().enqueueTask(new OpenplatformRegisterReq(info, (codeParser) -> {
            handleOpenPlatformRegisterResult(info, codeParser);
        }));
    }

    public void loginWithAccount(String username, String password, String extra, int type) {
        if (KKCommon.wasRecentlyPaused()) {
            Log.logTaskMessage(TAG, "isLogining true");
            return;
        }
        KKCommon.setBackgroundState(true);
        String u = null;
        // A non-empty extra is used as the login url verbatim. Otherwise one is signed from
        // username and password; for example, loginWithStoredType("abc", "") ends up calling
        // buildSignedUrl("abc", null).
        if (!TextUtils.isEmpty(extra)) {
            u = extra;
        } else {
            u = Util.buildSignedUrl(username, password);
        }
        CommonSetting.getInstance().setToken(null);
        // Copied into a final local because u is assigned twice and the lambda needs an
        // effectively final value.
        String url = u;
        HttpTaskManager.getInstance().enqueueTask(new LoginReq(u, type, (loginParser) -> {
            handleAccountLoginResult(type, url, username, password, loginParser);
        }));
    }

    /**
     * Passes secret as the username, with a null password, using the stored login type.
     */
    public void loginWithStoredType(String secret, String extra) {
        loginWithAccount(secret, null, extra, CommonSetting.getInstance().getLoginType());
    }
}
