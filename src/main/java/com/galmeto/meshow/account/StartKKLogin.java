/*
 * Runs an account-and-password login screen. onCreate registers the activity for HTTP message
 * callbacks, reads recent logins from UserLoginDBHelper for loginType and prefills the first
 * account; when that entry has a saved token, it also prefills a masked placeholder password. Text
 * watchers and focus listeners keep the clear buttons, the visibility toggle and the login button
 * in step with the two inputs. login() validates the fields and hands either the typed password or
 * the saved token to LoginManager, and the result comes back through onResponse. A popup list lets
 * the user pick or delete a recent account, and deletions refresh the list through MyHandler
 * message 48.
 */
package com.galmeto.meshow.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.login.LoginManager;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.findpwd.FindPwdPhoneOrIdActivity;
import com.galmeto.meshow.struct.LoginLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own dropdown click listener and as the HTTP callback registered in onCreate, so
 * onResponse receives login results for the activity's lifetime.
 */
public class StartKKLogin extends BaseActivity implements View.OnClickListener, IHttpCallback<Parser> {
    /**
     * Right-margin-5 layout params for the account clear button, applied when no dropdown arrow
     * sits beside it.
     */
    RelativeLayout.LayoutParams clearButtonParams;
    private CustomProgressDialog progressDialog;
    /**
     * savedToken is taken from a LoginLog's loginTime; while non-empty and the password is
     * unedited, login() uses loginWithStoredType instead of a password. messageDumpKey is the
     * registration key that onDestroy needs to unregister.
     */
    private String savedToken, messageDumpKey;
    /**
     * Set when a field gains focus and reset by login(), so each statistics event in login() is
     * sent at most once per focus.
     */
    boolean passwordFocused = false, accountFocused = false;
    /**
     * Dropdown rows with "name" and "drawable" keys, built by showAccountDropdown; MyAdapter holds
     * this same list, so removals show after notifyDataSetChanged.
     */
    List<HashMap<String, Object>> accountItems;
    private ImageButton dropdownButton, clearAccountButton, clearPasswordButton;
    private Button loginButton;
    private EditText accountInput, passwordInput;
    ListView listView;
    private UserLoginDBHelper loginDbHelper;
    /**
     * Passed to getLoginLogs, loginWithAccount and configMiddleUrl; the 11-character account limit
     * in accountWatcher applies only when it is -4.
     */
    private int loginType = -2;
    private View dropdownAnchor;
    MyAdapter adapter;
    private PopupWindow accountPopup;
    /**
     * passwordEdited decides in login() between the typed password and savedToken; popupShowing
     * mirrors whether accountPopup is on screen; passwordHidden tracks the visibility toggle.
     */
    private boolean popupShowing = false, passwordEdited = false,
            passwordHidden = true, firstFocus = true;
    private ArrayList<LoginLog> recentLogins = new ArrayList<>();// 历史记录存储类集合
    private TextView forgotPasswordView;
    private ImageView passwordVisibilityToggle;
    private View inputContainer;

    /**
     * Runs on any dismissal, including an outside touch, so the arrow icon and popupShowing stay
     * correct even when onDropdownClick did not close the popup.
     */
    private PopupWindow.OnDismissListener dismissListener = () -> {
        if (dropdownButton != null) {
            dropdownButton.setImageResource(R.drawable.kk_login_icon_arrowup_default);
            popupShowing = false;
        }
    };
    private MyHandler handler = new MyHandler(this);

    /**
     * Keeps only a weak reference to the activity, so queued or delayed messages do not keep a
     * finished activity reachable; messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<StartKKLogin> activityRef;

        public MyHandler(StartKKLogin activity) {
            this.activityRef = new WeakReference<StartKKLogin>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            final StartKKLogin activity = activityRef.get();

            if (activity == null) {

                return;

            }
            // The work is done in this dispatchMessage override; the super call to handleMessage
            // only keeps the base behaviour before the switch runs.
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent 200 ms after initViews focuses the empty account field, to open the soft
                // keyboard.
                case 2:
                    // 自动弹出输入键盘
                    Util.toggleSoftKeyboardCompat(activity);
                    break;
                // Sent by deleteRecentLogin after a row is removed. It redraws the list, and if no
                // accounts remain it closes the popup, clears both inputs, hides the dropdown
                // arrow and shrinks the clear button's right margin to 5 px.
                case 48:
                    activity.adapter.notifyDataSetChanged();
                    activity.accountPopup.update();
                    if (activity.accountItems == null || activity.accountItems.size() == 0) {
                        if (activity.accountPopup != null) {
                            activity.popupShowing = false;
                            activity.accountPopup.dismiss();
                            activity.accountPopup = null;
                        }
                        activity.accountInput.setText("");
                        activity.passwordInput.setText("");
                        activity.dropdownButton.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams closeButtonParams = (RelativeLayout.LayoutParams) activity.clearAccountButton
                                .getLayoutParams();
                        closeButtonParams.setMargins(0, 0, 5, 0);
                        activity.clearAccountButton.setLayoutParams(closeButtonParams);
                    }
                    break;
            }
        }
    }

    /**
     * Any change to the account text marks the password as edited, so after the account is
     * retyped, login() sends the typed password rather than savedToken.
     */
    private TextWatcher accountWatcher = new TextWatcher() {
        private CharSequence str;
        private int selectionStart;
        private int selectEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            passwordEdited = true;

            // Applies only when loginType is -4: if str is longer than 11, the character before
            // the caret is deleted and the text is reapplied with the caret kept at the old
            // selection start.
            if (loginType == -4) {// 输入的账号长度
                selectionStart = accountInput.getSelectionStart();
                selectEnd = accountInput.getSelectionEnd();
                if (str.length() > 11) {
                    s.delete(selectionStart - 1, selectEnd);
                    int tempSelection = selectionStart;
                    accountInput.setText(s);
                    accountInput.setSelection(tempSelection);
                }
            }
            // Emptying the account also clears the password; a non-empty account shows the clear
            // button only while the field has focus.
            if (accountInput.getText().length() <= 0) {
                clearAccountButton.setVisibility(View.GONE);
                passwordInput.setText("");
            } else {
                if (accountInput.hasFocus()) {
                    clearAccountButton.setVisibility(View.VISIBLE);

                }
                if (dropdownButton.getVisibility() == View.GONE) {
                    clearAccountButton.setLayoutParams(clearButtonParams);
                }
            }
            s.toString();
        }
    };

    /**
     * initLoginViews runs before either watcher is attached, so prefilling the account and
     * placeholder does not mark the password as edited or toggle the buttons.
     */
    private void initViews() {
        inputContainer = this.findViewById(R.id.kk_input_container);// 输入框
        dropdownAnchor = this.findViewById(R.id.kk_drop_down_list_anchor);
        // 关闭按钮
        ImageView closeButton = findViewById(R.id.kk_btn_back);
        if (null != closeButton) {
            closeButton.setOnClickListener(view -> onBackClick(view));
        }
        accountInput = findViewById(R.id.et_account); // 账号输入
        passwordInput = findViewById(R.id.et_password);// 密码输入
        loginButton = findViewById(R.id.kk_login_btn);

        // Needs accountInput, passwordInput and loginButton already found, because initLoginViews
        // writes to them.
        initLoginViews();

        accountInput.addTextChangedListener(accountWatcher);

        popupShowing = false;
        accountInput.setOnFocusChangeListener((v, focused) -> onAccountFocusChange(v, focused));
        passwordInput.setOnFocusChangeListener((v, focused) -> onPasswordFocusChange(v, focused));
        loginButton.setOnClickListener(view -> onLoginClick(view));
        accountInput.setOnTouchListener((v, event) -> onAccountTouch(v, event));

        findViewById(R.id.kk_drop_down_list_bottom_anchor).setOnClickListener(view -> hideKeyboard2(view));
        // Both fields empty means no recent login was prefilled, so focus goes to the account
        // field and the keyboard is scheduled.
        if (accountInput.getText().length() == 0 && passwordInput.getText().length() == 0) {
            accountInput.setCursorVisible(true);
            accountInput.requestFocus();
            accountInput.setFocusable(true);
            handler.sendEmptyMessageDelayed(2, 200);
        }
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Marks any password change, including setText calls made by this class, as an
                // edit; callers that prefill the placeholder reset passwordEdited afterwards.
                passwordEdited = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clearPasswordButton.setVisibility(View.VISIBLE);// 显示删除小圆点

                } else {
                    clearPasswordButton.setVisibility(View.GONE);
                }
                // The login button is enabled only when both fields are non-empty; for example,
                // clearing the password disables it again.
                if (accountInput.getText().length() > 0
                        && passwordInput.getText().length() > 0) {
                    loginButton.setEnabled(true); // 登录按钮可点击

                } else {
                    loginButton.setEnabled(false); // 登录按钮不可点击

                }
            }
        });
        // A prefilled account without a stored token leaves the password empty, so focus moves to
        // the password and login stays disabled.
        if (accountInput.getText().length() > 0 && passwordInput.getText().length() <= 0) {
            passwordInput.setCursorVisible(true);
            passwordInput.requestFocus();
            passwordInput.setFocusable(true);
            loginButton.setEnabled(false);
        }

    }

    /**
     * Reads loginDbHelper, so onCreate must set it before initViews calls this method.
     */
    private void initLoginViews() {

        dropdownButton = findViewById(R.id.kk_drop_down_list); // 下拉框键
        clearPasswordButton = findViewById(R.id.kk_pwd_clear_btn); // 密码清除按钮

        forgotPasswordView = findViewById(R.id.tv_forgot_password); // 忘记密码
        forgotPasswordView.setOnClickListener(view -> onForgotClick(view));

        clearAccountButton = findViewById(R.id.kk_account_clear_btn); // 账号清除按钮
        passwordVisibilityToggle = findViewById(R.id.iv_show_password);// 设置明文密码（小眼睛）
        recentLogins = loginDbHelper.getLoginLogs(loginType);
        dropdownButton.setOnClickListener(this);
        // The first entry of recentLogins prefills the screen; its loginIp goes into the account
        // field and its loginTime becomes savedToken.
        if (recentLogins.size() > 0) {
            dropdownButton.setVisibility(View.VISIBLE);
            LoginLog log = recentLogins.get(0);
            accountInput.setText(log.loginIp);

            savedToken = log.loginTime;
            if (!TextUtils.isEmpty(savedToken)) {
                // Shows PWD_PLACE and forces the masked password input type so the placeholder is
                // never displayed as plain text.
                passwordInput.setText(PWD_PLACE);
                passwordHidden = true;
                passwordVisibilityToggle.setVisibility(View.GONE);
                passwordVisibilityToggle
                        .setBackgroundResource(R.drawable.kk_show_password);
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                // configMiddleUrl is called only when a token was restored.
                MeshowSetting.getInstance().configMiddleUrl(loginType);
            } else {
                passwordInput.setText("");
            }

        } else {
            dropdownButton.setVisibility(View.GONE);
            passwordVisibilityToggle.setVisibility(View.GONE);
            loginButton.setEnabled(false);
        }
        clearAccountButton.setOnClickListener(view -> onClearAccountClick(view));

        clearPasswordButton.setOnClickListener(view -> onClearPasswordClick(view));

        clearButtonParams = (RelativeLayout.LayoutParams) clearAccountButton
                .getLayoutParams();
        clearButtonParams.setMargins(0, 0, 5, 0);
        // With the dropdown arrow visible, the clear button gets a 33 dp right margin so it sits
        // to the left of the arrow.
        if (dropdownButton.getVisibility() != View.GONE) {
            RelativeLayout.LayoutParams closeButtonParams = (RelativeLayout.LayoutParams) clearAccountButton
                    .getLayoutParams();
            closeButtonParams
                    .setMargins(0, 0, Util.dip2px(this, 33), 0);
            clearAccountButton.setLayoutParams(closeButtonParams);
        }

        // Resets the state after prefilling: the cursor is hidden, the password counts as unedited
        // and the clear button stays hidden until the user interacts.
        accountInput.setCursorVisible(false);
        passwordEdited = false;
        clearAccountButton.setVisibility(View.GONE);

        passwordVisibilityToggle.setOnClickListener(view -> onPasswordVisibilityToggle(view));
    }

    /**
     * Order matters: the callback is registered before any request can be sent, and loginDbHelper
     * is set before initViews reads recent logins.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.logNetwork(BaseActivity.TAG, "===1229  startKKlogin onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kk_login_username_n);
        // 注册回调（IHttpCallback）
        messageDumpKey = HttpMessageDump.getInstance().registerCallbackReturnKey(this);

        loginDbHelper = UserLoginDBHelper.getInstance();
        createProgressDialog();
        initViews();

    }

    /**
     * Creates the dialog on demand, because onDestroy sets progressDialog to null.
     */
    public void showLoginProgress() {
        createProgressDialog();
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // 关闭登录进度ProgressDialog
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void createProgressDialog() {
        if (null == progressDialog) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog
                    .setMessage(getString(R.string.kk_loading));
        }
    }

    /**
     * Dispatches on the expected code of the response: -65528 closes the screen, and 40000021 or
     * 40000022 carry a login result.
     */
    @Override
    public void onResponse(Parser parser) throws Exception {
        switch (parser.getExpectedCode()) {
            case -65528: {
                // 关闭StartKKLogin
                onBackPressed();
                break;
            }

            case 40000021:
            case 40000022: {
                dismissProgressDialog();
                long code = parser.getResultCode();
                // Result 0 is success: the account name, the UP value and the user id taken from
                // AppMsgParser.getCode() go to submitOperation with operation 2, then a toast is
                // shown and the screen finishes.
                if (code == 0) {
                    String up = CommonSetting.getInstance().getUP();
                    String accountName = CommonSetting.getInstance()
                            .getAccountName();
                    int userId = ((AppMsgParser) parser).getCode();
                    loginDbHelper.submitOperation(accountName, up, userId,
                            2);
                    Util.showShortToastRes(R.string.login_success);
                    finish();
                } else {
                    // 1130121 finishes silently, and 1130120, 1070103 and 1130108 show nothing.
                    // 402101 is only logged and 1130110 gets an info dialog; any other code gets a
                    // dialog whose button retries the login. Dialogs appear only while the
                    // activity is still valid.
                    if (code == 1130121) {

                        finish();
                    } else if (code == 1130120) {

                    } else if (Util.isActivityValid(this)) {
                        // 显示服务器返回的错误码消息
                        if (code == 402101) {
                            Log.logError(TAG, "msg:LOGIN_ACCOUNT_PROTECT", null);
                        } else if (code == 1130110) {
                            Util.showInfoDialog(this,
                                    ErrorCode.getErrorMessage(code));
                        } else if (code == 1070103
                                || code == 1130108) {

                        } else {
                            String errorMessage = ErrorCode.getErrorMessage(code);
                            KKDialog alertDialog = new KKDialog.Builder(
                                    this).setSubMessage(errorMessage)
                                    .setFirstButtonRes2(R.string.login_confirm_btn,
                                            dialog -> onRetryLogin(dialog)).create2();
                            alertDialog.show();
                        }
                    }
                }
                break;
            }
        }

    }

    /**
     * Calls submitOperation with operation 1 and the chosen account, then drops dropdown rows
     * whose name matches it without regard to case.
     */
    private void deleteRecentLogin(ArrayList<LoginLog> storeLoginLog, final int position, KKDialog dialog) {
        String percent = storeLoginLog.get(position).loginIp;
        loginDbHelper.submitOperation(percent, null, 0,
                1);
        if (accountItems != null && accountItems.size() > 0) {
            for (int i = 0; i < accountItems.size(); i++) {
                if (((String) accountItems.get(i).get("name")).equalsIgnoreCase(percent)) {
                    accountItems.remove(i);
                }
            }
        }
        // Runs only when accountItems still has rows after that removal. It removes the first
        // exact match from storeLoginLog and, if entries remain, prefills the first one with an
        // empty password; otherwise message 48 resets the inputs.
        if ((accountItems != null && accountItems.size() > 0) && storeLoginLog.size() > 0) {
            for (int i = 0; i < storeLoginLog.size(); i++) {
                if (storeLoginLog.get(i).loginIp.equals(percent)) {
                    storeLoginLog.remove(i);
                    if (storeLoginLog.size() > 0) {
                        accountInput.setText(storeLoginLog.get(0).loginIp);
                        passwordInput.setText("");
                    }
                    break;
                }
            }
        }
        Message msg = handler.obtainMessage(48);
        handler.sendMessage(msg);
    }

    private void onForgotClick(View view) {
        openFindPassword();
    }

    private void openFindPassword() {
        Intent intent = new Intent(this, FindPwdPhoneOrIdActivity.class);
        startActivity(intent);
    }


    /**
     * Page id "31" is the same page code used by the statistics events in login().
     */
    @Override
    protected void onResume() {
        // 统计账号登录页面
        BaseActivityCallback.pageId = "31";
        super.onResume();
    }

    /**
     * Dismisses the dialog and popup, unregisters the HTTP callback with the saved key and drops
     * pending messages 2 and 48 so none of them run after destruction.
     */
    @Override
    protected void onDestroy() {
        Log.logNetwork(BaseActivity.TAG, "===1229  startkklogin onDestroy");
        super.onDestroy();
        dismissProgressDialog();

        // 反注册回调（IHttpCallback），防止内存泄漏
        HttpMessageDump.getInstance().unregisterCallbackAsync(messageDumpKey);

        progressDialog = null;
        if (null != accountPopup) {
            accountPopup.dismiss();
            accountPopup = null;
        }
        savedToken = "";
        firstFocus = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.logNetwork(BaseActivity.TAG, "===1229  startKKlogin onNewIntent");
        super.onNewIntent(intent);
    }

    /**
     * Invoked from the error dialog's confirm button; it repeats the same login path as the login
     * button.
     */
    private void onRetryLogin(KKDialog alertDialog) {
        login();
        showLoginProgress();
    }

    /**
     * Display a dialog to allow the user to decide whether to clear the
     * information of current account
     */
    @SuppressLint("ResourceAsColor")
    public void confirmDeleteLogin(final ArrayList<LoginLog> storeLoginLog, final int position) {
        // The confirm button calls deleteRecentLogin with the same list and position passed in.
        KKDialog deleteMyNameDialog = new KKDialog.Builder(this)
                .setMessageRes(2131820759).setFirstButtonRes(R.string.kk_ethnic_deletion_confirmation, dialog -> deleteRecentLogin(storeLoginLog, position, dialog))
                .create2();
        deleteMyNameDialog.show();
    }


    /**
     * Twelve masked characters shown in place of a stored credential; while passwordEdited is
     * false and savedToken is set, login() sends the token instead. Its length of 12 also passes
     * the 6-character check in validateInput.
     */
    private static final String PWD_PLACE = "************";


    private void onLoginClick(View view) {
        login();
    }

    /**
     * Returns without a request if validation fails; otherwise it shows progress, hides the
     * keyboard and sends one login request. The result arrives asynchronously in onResponse.
     */
    public void login() {
        if (!validateInput()) {
            return;
        }
        showLoginProgress();
        Util.hideSoftInputFromEdit(this, passwordInput);
        String account = accountInput.getText().toString();

        String password;
        // 密码框编辑过则用输入的密码登录
        if (passwordEdited) {
            password = passwordInput.getText().toString();
            LoginManager.getInstance().loginWithAccount(account, password,
                    null, loginType);

        } else if (!TextUtils.isEmpty(savedToken)) {
            // login with saved token

            LoginManager.getInstance().loginWithStoredType(account, savedToken);

        } else {
            password = passwordInput.getText().toString();
            LoginManager.getInstance().loginWithAccount(account, password,
                    null, loginType);
        }
        // 添加统计
        if (accountFocused) {
            accountFocused = false;
            MeshowUtilActionEvent.insertParams("31", "3102",
                    "name", accountInput.getText().toString());
        }
        if (passwordFocused) {
            passwordFocused = false;
            MeshowUtilActionEvent.insertNormalPage(this, "31", "3103");
        }
        MeshowUtilActionEvent.insertNormalPage(this, "31", "3105");
    }

    private void hideKeyboard2(View view) {
        Util.hideSoftInputFromEdit(this, accountInput);
        Util.hideSoftInputFromEdit(this, passwordInput);
    }

    /**
     * Validate user input
     */
    private boolean validateInput() {
        boolean check = true;
        String account = accountInput.getText().toString();

        String password = passwordInput.getText().toString();
        boolean accountValid = null != account && account.length() >= 3;
        boolean passwordValid = null != password && password.length() >= 6;
        if (!accountValid) {
            Util.showToast(getString(R.string.forget_password_please_input_email));
            accountInput.requestFocus();
        } else if (!passwordValid) {
            passwordInput.requestFocus();
            Util.showToast(getString(R.string.forget_password_please_input_email));
        }
        check = accountValid && passwordValid;
        return check;
    }


    /**
     * Shows the clear button on focus only when the account is non-empty and firstFocus is false;
     * losing focus always hides it.
     */
    private void onAccountFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            accountFocused = true;
            int s2 = accountInput.getText().length();
            if (s2 > 0) {
                if (!firstFocus) {
                    clearAccountButton.setVisibility(View.VISIBLE);

                    firstFocus = false;
                }
                if (dropdownButton.getVisibility() == View.GONE) {
                    clearAccountButton.setLayoutParams(clearButtonParams);

                }
            } else {
                clearAccountButton.setVisibility(View.GONE);
            }
        } else {
            clearAccountButton.setVisibility(View.GONE);
        }
    }

    /**
     * Switches between the visible and masked password input types and their toggle icons, then
     * moves the caret to the end of whichever field has focus.
     */
    private void onPasswordVisibilityToggle(View view) {
        if (passwordHidden) {
            passwordHidden = false;
            passwordVisibilityToggle
                    .setBackgroundResource(R.drawable.kk_hide_password);
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordHidden = true;
            passwordVisibilityToggle
                    .setBackgroundResource(2131233771);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        if (passwordInput.hasFocus() && passwordInput.getText() != null) {
            passwordInput.setSelection(passwordInput.getText().length());
        }
        if (accountInput.hasFocus() && accountInput.getText() != null) {
            accountInput.setSelection(accountInput.getText().length());
        }
    }

    /**
     * Marks actionTriggered on the base activity callback before closing through the superclass
     * back handling.
     */
    private void onBackClick(View view) {
        ((BaseActivityCallback) callback).actionTriggered.set(true);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        onDropdownClick(view);
    }

    /**
     * Builds the popup lazily from recentLogins and toggles it. Closing sets accountPopup to null,
     * so the next open rebuilds the rows from the current list.
     */
    private void onDropdownClick(View view) {
        if (recentLogins == null || recentLogins.size() < 0) {
            return;
        }
        if (accountPopup == null) {
            showAccountDropdown(recentLogins);
        }
        if (!popupShowing) {
            // Opens below dropdownAnchor, offset 10 dp down, and hides the clear button and cursor
            // while the list is open.
            accountPopup.showAsDropDown(dropdownAnchor, 0, Util.dpToPxDensity(10));
            clearAccountButton.setVisibility(View.GONE);
            accountInput.setCursorVisible(false);
            dropdownButton
                    .setImageResource(R.drawable.kk_login_icon_arrowdown_default);
            popupShowing = true;
        } else {
            // 消失
            popupShowing = false;
            accountPopup.dismiss();
            accountPopup = null;
            dropdownButton
                    .setImageResource(R.drawable.kk_login_icon_arrowup_default);
        }
    }

    /**
     * Clearing the account also clears the password, here and through accountWatcher, so a saved
     * placeholder cannot stay paired with a different account.
     */
    private void onClearAccountClick(View view) {
        accountInput.setText("");
        passwordInput.setText("");
        accountInput.requestFocus();
    }

    private void onPasswordFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            passwordFocused = true;
            passwordVisibilityToggle.setVisibility(View.VISIBLE);
            if (passwordInput.getText().length() > 0) {
                clearPasswordButton.setVisibility(View.VISIBLE);
            } else {
                clearPasswordButton.setVisibility(View.GONE);
            }
        } else {
            clearPasswordButton.setVisibility(View.GONE);
            passwordVisibilityToggle.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false so the EditText still handles the touch itself; it only resets popupShowing,
     * shows the clear button for non-empty text and restores the cursor.
     */
    private boolean onAccountTouch(View v, MotionEvent event) {
        popupShowing = false;
        if (accountInput.getText().length() > 0) {
            clearAccountButton.setVisibility(View.VISIBLE);
        }
        accountInput.setCursorVisible(true);
        return false;
    }

    /**
     * Setting passwordEdited forces the next login to use the typed password instead of
     * savedToken.
     */
    private void onClearPasswordClick(View v) {
        loginButton.setEnabled(false);
        passwordInput.setText("");
        passwordInput.requestFocus();
        passwordVisibilityToggle.setVisibility(View.VISIBLE);
        passwordEdited = true;
    }


    /**
     * The popup width is the input container's width minus 60 dp, so the container must already be
     * laid out. The popup is focusable and closes on outside touches, and dismissListener resets
     * the arrow icon.
     */
    private void showAccountDropdown(final ArrayList<LoginLog> storeLoginLog) {
        accountItems = new ArrayList<>();
        for (int i = 0; i < storeLoginLog.size(); i++) {
            HashMap<String, Object> item = new HashMap<>();
            String name = storeLoginLog.get(i).loginIp;
            item.put("name", name);
            item.put("drawable", R.drawable.kk_login_icon_delete_default);
            accountItems.add(item);
        }
        adapter = new MyAdapter(this, accountItems,
                R.layout.listviewitem, new String[]{"name",
                "drawable"}, new int[]{R.id.name,
                R.id.ib_delete_account});

        listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(this.getResources().getColor(R.color.rgb_e3)));
        Util.dip2px(this, 10);
        accountPopup = new PopupWindow(listView, inputContainer.getWidth()
                - Util.dpToPxDensity(60), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        accountPopup.setOutsideTouchable(true);
        accountPopup.setBackgroundDrawable(getResources().getDrawable(2131100958));
        accountPopup.setFocusable(true);
        accountPopup.setOnDismissListener(dismissListener);
        popupShowing = false;
    }

    class ViewHolder {
        private TextView nameText;
        private ImageButton deleteButton;
    }

    /**
     * Backed by the same list object as accountItems, so getCount reflects deletions once
     * notifyDataSetChanged runs; getItem returns the position itself.
     */
    class MyAdapter extends SimpleAdapter {
        private List<HashMap<String, Object>> items;

        public MyAdapter(Context context, List<HashMap<String, Object>> data,
                         int resource, String[] items, int[]
                                 resourceId) {
            super(context, data, resource, items, resourceId);
            this.items = data;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int item) {
            return item;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        /**
         * Recycles rows through ViewHolder and reattaches both click listeners on every bind, so
         * each listener captures the row's current position.
         */
        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {

            ViewHolder holder;
            System.out.println(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(StartKKLogin.this)
                        .inflate(R.layout.listviewitem,
                                parent, false);
                holder.deleteButton = convertView
                        .findViewById(R.id.ib_delete_account);
                holder.nameText = convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            holder.nameText.setText(items.get(position).get("name")
                    .toString());
            holder.nameText.setOnClickListener(view -> onAccountItemClick(position, view));

            holder.deleteButton.setOnClickListener(view -> onDeleteItemClick(position, view));

            return convertView;
        }

        /**
         * The position indexes recentLogins, so dropdown rows must stay in the same order as that
         * list.
         */
        private void onDeleteItemClick(int position, View view) {
            if (recentLogins.size() > 0) {
                confirmDeleteLogin(recentLogins,
                        position);
            }
        }

        /**
         * Setting the account text fires accountWatcher, and setting PWD_PLACE fires the password
         * watcher; both set passwordEdited to true, so it is reset to false only after the
         * placeholder is written.
         */
        private void onAccountItemClick(int position, View view) {
            String name = recentLogins.get(position).loginIp;
            accountInput.setText(name);
            MeshowUtilActionEvent.insertParams("31", "3107",
                    "param", name);
            // In debug mode any row restores its token; otherwise only position 0 does. For
            // example, a release build picking position 1 clears the password, so the user must
            // type it.
            if (ReleaseConfig.getDebugMode() ? (position >= 0)
                    : (position == 0)) {
                savedToken = recentLogins.get(position).loginTime;
                if (!TextUtils.isEmpty(savedToken)) {
                    passwordInput.setText(PWD_PLACE);
                    passwordHidden = true;
                    passwordEdited = false;
                    passwordVisibilityToggle.setVisibility(View.GONE);
                    passwordVisibilityToggle
                            .setBackgroundResource(R.drawable.kk_show_password);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            } else {
                passwordInput.setText("");
            }
            MeshowSetting.getInstance().configMiddleUrl(loginType);

            if (accountPopup != null) {
                if (dropdownButton != null) {
                    dropdownButton
                            .setImageResource(R.drawable.kk_login_icon_arrowup_default);
                }
                popupShowing = false;
                accountPopup.dismiss();
                accountPopup = null;
            }
        }
    }

}
