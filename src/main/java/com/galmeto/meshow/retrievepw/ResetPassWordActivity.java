/*
 * Lets the user type and confirm a new password, then submits it with SetPasswordReq. onCreate
 * registers this activity with HttpMessageDump and keeps the returned key in dumpId until
 * onDestroy unregisters it. It then wires the views before the listeners, because setupListeners
 * uses the fields that initViews assigns. Text watchers on both fields drive the clear buttons,
 * the strength hints and whether submit is enabled, and focus listeners show or hide the same
 * controls. Submitting validates and compares the two fields, shows a progress dialog and waits
 * for onResponse. Leaving through the title back arrow or the back key may log out and bring
 * MainActivity forward, depending on the intent extras.
 */
package com.galmeto.meshow.retrievepw;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.StartKKLogin;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.http.SetPasswordReq;
import com.galmeto.meshow.main.Loading;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.util.PasswordUtil;

public class ResetPassWordActivity extends BaseActivity implements IHttpCallback<Parser> {

    // UI controls
    private EditText passwordInput;         // 密码输入框
    private EditText confirmInput;          // 确认密码输入框
    private TextView submitButton;          // 提交按钮
    private TextView passwordStrengthText;  // 密码强度文字
    private TextView confirmStrengthText;   // 确认密码强度文字
    private ImageButton clearPasswordButton; // 清除密码按钮
    private ImageButton confirmClearButton;  // 清除确认密码按钮
    private ImageView passwordStrengthIcon;  // 密码强度图标
    private ImageView confirmStrengthIcon;   // 确认密码强度图标
    private ImageView passwordToggleButton;  // 密码显示切换按钮
    private ImageView confirmToggleButton;   // 确认密码显示切换按钮

    // State tracking
    private boolean passwordVisible = true;  // 为 true 时密码处于隐藏状态
    private boolean confirmVisible = true;   // 为 true 时确认密码处于隐藏状态

    // Dialog and request
    private CustomProgressDialog progressDialog;
    /**
     * Key from registerCallbackReturnKey in onCreate; onDestroy needs it to unregister and then
     * sets it to null.
     */
    private String dumpId;
    /**
     * Attaches the focus, text and click listeners to the controls that initViews found, so it
     * must run after initViews or every field is still null.
     */
    private void setupListeners() {
        // 密码输入框焦点变化监听
        passwordInput.setOnFocusChangeListener((v, hasFocus) -> onPasswordFocusChanged(v, hasFocus));

        // 密码输入框文本变化监听
        passwordInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Reads both fields rather than only s, so the submit state is worked out again
            // whichever field changed.
            public void afterTextChanged(Editable s) {
                if (passwordInput.getText().length() > 0) {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                } else {
                    clearPasswordButton.setVisibility(View.GONE);
                }

                // Both fields need more than 5 characters: "abc12" (5) keeps submit disabled,
                // while "abc123" (6) in both fields enables it, even when the two differ. The
                // match check happens later, in submitNewPassword.
                if (passwordInput.getText().length() > 5
                        && confirmInput.getText().length() > 5) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }

                String newPassword = s.toString();
                // An empty field maps to -1, which hides the strength hint instead of rating an
                // empty string.
                if (!TextUtils.isEmpty(newPassword)) {
                    byte strength = PasswordUtil.getPasswordStrength(newPassword);
                    setPasswordStrength(strength);

                } else {

                    setPasswordStrength((byte) -1);
                }

            }
        });
        confirmInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the hint reappears only when the field has text. Losing focus hides the
                // toggle, the clear button and the hint together, and nothing changes the text.
                if (hasFocus) {

                    confirmToggleButton.setVisibility(View.VISIBLE);

                    if (confirmInput.getText().length() > 0) {
                        confirmClearButton.setVisibility(View.VISIBLE);

                        confirmStrengthIcon.setVisibility(View.VISIBLE);
                        confirmStrengthText.setVisibility(View.VISIBLE);
                    } else {
                        confirmClearButton.setVisibility(View.GONE);
                    }

                } else {
                    confirmClearButton.setVisibility(View.GONE);

                    confirmToggleButton.setVisibility(View.GONE);

                    confirmStrengthIcon.setVisibility(View.GONE);
                    confirmStrengthText.setVisibility(View.GONE);

                }
            }
        });

        // 确认密码输入框文本变化监听
        confirmInput.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (confirmInput.getText().length() > 0) {
                    confirmClearButton.setVisibility(View.VISIBLE);
                } else {
                    confirmClearButton.setVisibility(View.GONE);
                }

                // Same more-than-5-characters rule as the password watcher, so both watchers
                // always agree on the submit state.
                if (passwordInput.getText().length() > 5
                        && confirmInput.getText().length() > 5) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);

                }


                String newPassword = s.toString();
                if (!TextUtils.isEmpty(newPassword)) {
                    byte strength = PasswordUtil.getPasswordStrength(newPassword);
                    setConfirmStrength(strength);

                } else {

                    setConfirmStrength((byte) -1);
                }

            }
        });

        passwordToggleButton.setOnClickListener(v -> togglePasswordVisibility(v));
        confirmToggleButton.setOnClickListener(v -> toggleConfirmVisibility(v));
    }
    /**
     * Sends a fixed message code straight away through HttpMessageDump. It is called at the start
     * of returnToMainActivity, whether or not MainActivity is then opened.
     */
    private void stopMessageDump() {
        HttpMessageDump.getInstance().sendImmediate(-65528);
    }
    /**
     * Flips the visibility flag, the toggle icon and the input type together: the masked
     * text-password type or the visible-password variation.
     */
    private void togglePasswordVisibility(View v) {
        if (passwordVisible) {
            passwordVisible = false;
            passwordToggleButton.setBackgroundResource(2131233778);
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordVisible = true;
            passwordToggleButton.setBackgroundResource(2131233774);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // Puts the cursor back at the end of the text after the input type changes, so typing
        // continues after the existing characters.
        if (passwordInput.getText() != null)
            passwordInput.setSelection(passwordInput.getText().length());
    }
    /**
     * Same flip as togglePasswordVisibility, applied to the confirm field and tracked by
     * confirmVisible.
     */
    private void toggleConfirmVisibility(View v) {
        if (confirmVisible) {
            confirmVisible = false;
            confirmToggleButton.setBackgroundResource(2131233778);
            confirmInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            confirmVisible = true;
            confirmToggleButton.setBackgroundResource(2131233774);
            confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        if (confirmInput.getText() != null)
            confirmInput.setSelection(confirmInput.getText().length());
    }
    /**
     * Reuses the title bar's right text as the submit button and starts it disabled, so only the
     * text watchers can enable it.
     */
    private void initViews() {

        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(2131823464);

        ImageView back = (ImageView) findViewById(R.id.back_view);
        // When the extra from_verify equals StartKKLogin's simple name, a non-visitor is logged
        // out and MainActivity may be brought forward before finishing. The page event "161"/"98"
        // is recorded either way.
        back.setOnClickListener(view -> {
            if (TextUtils.equals(getIntent().getStringExtra("from_verify"),
                    StartKKLogin.class.getSimpleName())) {
                clearLoginSession();

                returnToMainActivity();
            }

            finish();

            MeshowUtilActionEvent.insertNormalPage(this, "161", "98");
        });

        findViewById(R.id.right_photo).setVisibility(View.INVISIBLE);

        submitButton = (TextView) findViewById(R.id.right_text);
        submitButton.setClickable(true);

        submitButton.setEnabled(false);
        submitButton.setText(2131827163);

        // A color state list picks the text color from the view's state, so enabling and disabling
        // submit changes how it looks.
        ColorStateList colors = getResources().getColorStateList(2131101063);
        submitButton.setTextColor(colors);
        submitButton.setVisibility(View.VISIBLE);

        submitButton.setOnClickListener(view -> onSubmitClicked(view));

        passwordInput = (EditText) findViewById(R.id.communicate_password_input);
        confirmInput = (EditText) findViewById(R.id.confirm_password_input);

        clearPasswordButton = (ImageButton) findViewById(R.id.communicate_clear_input);
        confirmClearButton = (ImageButton) findViewById(R.id.confirm_clear_input);
        passwordStrengthIcon = (ImageView) findViewById(R.id.communicate_pwhint_icon_yellow);
        passwordStrengthText = (TextView) findViewById(R.id.communicate_pwhint_yellow);
        confirmStrengthIcon = (ImageView) findViewById(R.id.confirm_pwhint_icon_yellow);
        confirmStrengthText = (TextView) findViewById(R.id.confirm_pwhint_yellow);

        clearPasswordButton.setOnClickListener(view -> clearPassword(view));

        // Setting empty text fires the confirm watcher, which hides the clear button, disables
        // submit and hides the strength hint.
        confirmClearButton.setOnClickListener(view -> confirmInput.setText(""));

        // The first field starts masked, matching passwordVisible = true. The confirm field's
        // initial type comes from the layout.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordToggleButton = (ImageView) findViewById(R.id.communicate_password_show);
        confirmToggleButton = (ImageView) findViewById(R.id.confirm_password_show);
    }

    /**
     * Like the confirm clear button, emptying the field runs its watcher, which hides the clear
     * button and hint and disables submit.
     */
    private void clearPassword(View v) {
        passwordInput.setText("");
    }
    /**
     * Stops the message dump every time, but opens MainActivity only when the login-origin extra
     * names Loading. FLAG_ACTIVITY_REORDER_TO_FRONT brings a running MainActivity instance forward
     * instead of stacking a new one.
     */
    private void returnToMainActivity() {
        stopMessageDump();

        String fromClass = getIntent().getStringExtra(UserLogin.loginFromKey);
        if (TextUtils.equals(fromClass, Loading.class.getSimpleName())) {
            Intent newIntent = new Intent(this, MainActivity.class);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(newIntent);
        }
    }
    /**
     * Mirrors the confirm field's focus handling for the first password field and its own toggle,
     * clear button and hint.
     */
    private void onPasswordFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {

            passwordToggleButton.setVisibility(View.VISIBLE);

            if (passwordInput.getText().length() > 0) {
                clearPasswordButton.setVisibility(View.VISIBLE);

                passwordStrengthIcon.setVisibility(View.VISIBLE);
                passwordStrengthText.setVisibility(View.VISIBLE);
            } else {
                clearPasswordButton.setVisibility(View.GONE);
            }

        } else {
            clearPasswordButton.setVisibility(View.GONE);
            passwordToggleButton.setVisibility(View.GONE);

            passwordStrengthIcon.setVisibility(View.GONE);
            passwordStrengthText.setVisibility(View.GONE);
        }
    }

    /**
     * Visitors are not logged out; only a signed-in account runs Util.logoutAll.
     */
    private void clearLoginSession() {
        if (!MeshowSetting.getInstance().isVisitor()) {
            Util.logoutAll();
        }
    }
    private void onSubmitClicked(View v) {
        submitNewPassword();
    }
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
    /**
     * Runs in order: hide the keyboard, check the password with Util.validatePassword, then check
     * that both fields match. For example, "abc123" and "abc124" get the mismatch toast and no
     * request is sent. Only after both checks pass does it show progress and queue SetPasswordReq,
     * whose answer arrives in onResponse.
     */
    protected void submitNewPassword() {

        Util.hideSoftInputFromEdit(this, passwordInput);

        if (!Util.validatePassword(passwordInput.getText().toString(), this))
            return;

        if (!passwordInput.getText().toString().equals(confirmInput.getText().toString())) {
            Util.showShortToastRes(2131820861);
            return;
        }

        showProgress(getString(2131827663));
        HttpTaskManager.getInstance().enqueueTask(
                new SetPasswordReq(this, passwordInput.getText().toString()));


    }
    /**
     * Because createProgressDialog sets the message only when it first builds the dialog, str
     * changes the text only on the first call.
     */
    public void showProgress(String str) {
        createProgressDialog(str);
        progressDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Records the same page event as the title back arrow, so both ways of leaving are logged
        // alike.
        MeshowUtilActionEvent.insertNormalPage(this, "161", "98");
    }
    // -1 表示输入为空，隐藏强度提示
    public void setConfirmStrength(byte strength) {
        switch (strength) {
            case 0:

                confirmStrengthIcon.setVisibility(View.VISIBLE);
                confirmStrengthText.setVisibility(View.VISIBLE);

                GlideUtil.loadResource(confirmStrengthIcon, 2131233781);
                confirmStrengthText.setText(2131826748);
                confirmStrengthText.setTextColor(getResources().getColor(2131100771));
                break;
            case 1:

                confirmStrengthIcon.setVisibility(View.VISIBLE);
                confirmStrengthText.setVisibility(View.VISIBLE);

                GlideUtil.loadResource(confirmStrengthIcon, 2131233779);
                confirmStrengthText.setText(2131822311);
                confirmStrengthText.setTextColor(getResources().getColor(2131100865));
                break;
            case 2:

                confirmStrengthIcon.setVisibility(View.VISIBLE);
                confirmStrengthText.setVisibility(View.VISIBLE);

                GlideUtil.loadResource(confirmStrengthIcon, 2131233780);
                confirmStrengthText.setText(2131826355);
                confirmStrengthText.setTextColor(getResources().getColor(2131099929));
                break;


            case -1:

                confirmStrengthIcon.setVisibility(View.GONE);
                confirmStrengthText.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    // -1 表示输入为空，隐藏强度提示
    public void setPasswordStrength(byte strength) {
        switch (strength) {
            case 0:

                passwordStrengthIcon.setVisibility(View.VISIBLE);
                passwordStrengthText.setVisibility(View.VISIBLE);

                GlideUtil.loadResource(passwordStrengthIcon, 2131233781);
                passwordStrengthText.setText(2131826748);
                passwordStrengthText.setTextColor(getResources().getColor(2131100771));
                break;
            case 1:

                passwordStrengthIcon.setVisibility(View.VISIBLE);
                passwordStrengthText.setVisibility(View.VISIBLE);

                GlideUtil.loadResource(passwordStrengthIcon, 2131233779);
                passwordStrengthText.setText(2131822311);
                passwordStrengthText.setTextColor(getResources().getColor(2131100865));
                break;
            case 2:

                passwordStrengthIcon.setVisibility(View.VISIBLE);
                passwordStrengthText.setVisibility(View.VISIBLE);

                GlideUtil.loadResource(passwordStrengthIcon, 2131233780);
                passwordStrengthText.setText(2131826355);
                passwordStrengthText.setTextColor(getResources().getColor(2131099929));
                break;
            case -1:

                passwordStrengthIcon.setVisibility(View.GONE);
                passwordStrengthText.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493979);

        // Registers before the views are built, so the key exists for the whole life of the
        // screen.
        dumpId = HttpMessageDump.getInstance().registerCallbackReturnKey(this);

        initViews();
        setupListeners();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        HttpMessageDump.getInstance().unregisterCallbackAsync(dumpId);
        dumpId = null;
    }

    /**
     * Handles the back key like the title back arrow, except it records no page event. It returns
     * false for every key, back included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (TextUtils.equals(getIntent().getStringExtra("from_verify"),
                    StartKKLogin.class.getSimpleName())) {
                clearLoginSession();

                returnToMainActivity();
            }

            finish();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records page event "99" each time the screen comes forward; leaving records "98".
        MeshowUtilActionEvent.insertNormalPage(this, "161", "99");
    }

    /**
     * The progress dialog is dismissed for every response. Only a parser whose expected code
     * equals 40000012 is acted on. Success shows a toast, may bring MainActivity forward and
     * finishes; failure shows an error toast and keeps the screen open.
     */
    @Override
    public void onResponse(Parser parser) throws Exception {
        dismissProgress();
        if (parser.getExpectedCode() == 40000012) {
            if (parser.isSuccess()) {
                Util.showShortToastRes(2131827542);
                returnToMainActivity();
                finish();
            } else Util.showShortToastRes(2131826098);
        }
    }
    public void createProgressDialog(String str)
    {
        // The dialog is built once and reused. Touches outside it don't close it.
        if (progressDialog == null)
        {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.setMessage(str);
            progressDialog.setCanceledOnTouchOutside(false);
        }

    }
}
