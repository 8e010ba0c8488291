/*
 * Lets a signed-in user change their password, or set one when MeshowSetting.needSetPassword() is
 * true. Three password fields each have a clear button and a show/hide toggle. Text watchers
 * enable the title-bar confirm button only while all three fields hold six or more characters, and
 * the new and confirm fields show a strength badge from PasswordUtil. Tapping confirm runs
 * submitReset, which validates the input, shows a progress dialog that cannot be cancelled and
 * enqueues SetPasswordReq or ResetPasswordReq on HttpTaskManager. The activity registers itself
 * with HttpMessageDump in onCreate and unregisters in onDestroy; onResponse dismisses the dialog
 * and finishes the page on success.
 */
package com.galmeto.meshow.main.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.UserLoginDBHelper;
import com.galmeto.meshow.http.ResetPasswordReq;
import com.galmeto.meshow.http.SetPasswordReq;
import com.galmeto.meshow.retrievepw.VerifyCodeActivity;
import com.galmeto.meshow.util.PasswordUtil;

/**
 * 重置密码
 */
public class ResetPassword extends BaseActivity implements IHttpCallback<Parser> {

    /**
     * Old password field and its controls; the clear button follows the text length in the watcher
     * and is hidden whenever the field loses focus.
     */
    private EditText oldPwdEdit;
    private ImageButton oldPwdClearButton;
    private ImageView oldPwdToggleIcon;

    private EditText newPwdEdit;
    private ImageButton newPwdClearButton;
    private ImageView newPwdToggleIcon;

    private EditText confirmPwdEdit;
    private ImageButton confirmPwdClearButton;
    private ImageView confirmPwdToggleIcon;

    private LinearLayout forgotPasswordLayout;

    // 密码显示状态
    private boolean oldPwdHidden = true;
    /**
     * Each flag starts true to match the masked input and flips on every tap of its toggle icon,
     * which decides the icon and input type the next tap applies.
     */
    private boolean newPwdHidden = true;
    private boolean confirmPwdHidden = true;

    /**
     * Strength badge for the new password, filled by updateNewPwdStrength and hidden again when
     * the field loses focus.
     */
    private ImageView newPwdStrengthIcon;
    private TextView newPwdStrengthText;
    /**
     * Key returned when this activity registers as an HTTP callback; onDestroy passes it back to
     * unregister and then clears it.
     */
    private String dumpTag;
    /**
     * Built during activity construction, so its posts run on the main thread; onDestroy drops
     * anything still queued on it.
     */
    private Handler handler = new Handler();
    /**
     * The title bar's right button, reused as the confirm button; it starts disabled and only the
     * three text watchers enable it.
     */
    private TextView submitButton;
    /**
     * Strength badge for the confirm field, driven by that field's own text, not by whether it
     * matches the new password.
     */
    private ImageView confirmPwdStrengthIcon; 
    private TextView confirmPwdStrengthText;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_reset_password);
        // Registered before any request can be sent, so every reply for this page has a callback
        // to reach.
        dumpTag = HttpMessageDump.getInstance().registerCallbackReturnKey(this);

        // Order matters: initTitleBar2 binds submitButton and initViews binds the fields, and
        // setupListeners dereferences both, so it must run last.
        initTitleBar2();
        initViews();
        setupListeners();

        // 检查网络状态
        if (Util.getNetworkState(this) == 0) {
            // Only a toast; the page still opens, and submitReset checks the network again before
            // sending.
            Util.showToast(R.string.kk_no_net);
        }
        MeshowSetting.getInstance().needSetPassword();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending posts, such as the deferred handlePasswordChanged, so nothing queued runs
        // against the destroyed activity.
        handler.removeCallbacksAndMessages(null);
        HttpMessageDump.getInstance().unregisterCallbackAsync(dumpTag);
        dumpTag = null;

    }

    @Override
    protected void onResume() {
        // onResume fires on every return to this page, so the exposure event is logged each time
        // it becomes visible, not once per creation.
        super.onResume();
        // 曝光埋点：记录进入重置密码页面
        MeshowUtilActionEvent.insertNormalPage(this, "161", "99");
    }

    private void initTitleBar2() {
        // 设置标题
        TextView titleText = (TextView) findViewById(R.id.title);
        titleText.setText(R.string.kk_reset_password);

        // 设置返回按钮
        ImageView backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the anonymous listener, this is the listener, so the event call passes
                // ResetPassword.this as the context.
                finish();
                // 点击埋点：记录点击返回按钮
                MeshowUtilActionEvent.insertNormalPage(ResetPassword.this, "161", "98");
            }
        });

        // 设置确定按钮
        submitButton = (TextView) findViewById(R.id.right_btn);
        // Visible and clickable but disabled; the color selector set below lets its text color
        // follow the enabled state.
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setClickable(true);
        submitButton.setEnabled(false);

        ColorStateList colorStateList = getResources().getColorStateList(R.color.kk_btn_green_text_color_selector);

        submitButton.setTextColor(colorStateList);
        submitButton.setText(R.string.kk_dialog_ok);
    }

    private void initViews() {

        // 初始化旧密码输入框
        oldPwdEdit = (EditText) findViewById(R.id.et_old_pwd);
        // Casts must match the view types declared in kk_reset_password, or this throws a
        // ClassCastException at startup.
        oldPwdClearButton = (ImageButton) findViewById(R.id.cancel_old_pwd);
        oldPwdToggleIcon = (ImageView) findViewById(R.id.toggle_old_pwd);


        // 初始化新密码输入框
        newPwdEdit = (EditText) findViewById(R.id.et_new_pwd);
        newPwdClearButton = (ImageButton) findViewById(R.id.cancel_new_pwd);
        newPwdToggleIcon = (ImageView) findViewById(R.id.toggle_new_pwd);

        // 初始化确认密码输入框
        confirmPwdEdit = (EditText) findViewById(R.id.et_confirm_pwd);
        confirmPwdClearButton = (ImageButton) findViewById(R.id.cancel_confirm_pwd);
        confirmPwdToggleIcon = (ImageView) findViewById(R.id.toggle_confirm_pwd);

        // 初始化忘记密码布局
        forgotPasswordLayout = (LinearLayout) findViewById(R.id.ll_forget_pwd);

        // 初始化密码强度控件
        newPwdStrengthIcon = (ImageView) findViewById(R.id.iv_new_pwd_strength);
        // The badge views are not touched here; whatever visibility the layout gives them holds
        // until the first focus change or text change.
        newPwdStrengthText = (TextView) findViewById(R.id.tv_new_pwd_strength);
        confirmPwdStrengthIcon = (ImageView) findViewById(R.id.iv_confirm_pwd_strength);
        confirmPwdStrengthText = (TextView) findViewById(R.id.tv_confirm_pwd_strength);
    }

    @Override
    public void onBackPressed() {
        // Logged after super, so the event is recorded even though super.onBackPressed has already
        // started finishing the page.
        super.onBackPressed();
        // 返回键点击埋点：记录点击返回键
        MeshowUtilActionEvent.insertNormalPage(this, "161", "97");
    }

    private void setupListeners() {
        // 旧密码输入框事件
        oldPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only the focused field shows its toggle, and its clear button only when it holds
                // text; losing focus hides both.
                if (hasFocus) {
                    oldPwdToggleIcon.setVisibility(View.VISIBLE);
                    if (oldPwdEdit.getText().length() > 0) {
                        oldPwdClearButton.setVisibility(View.VISIBLE);
                    } else {
                        oldPwdClearButton.setVisibility(View.GONE);
                    }
                } else {
                    oldPwdClearButton.setVisibility(View.GONE);
                    oldPwdToggleIcon.setVisibility(View.GONE);
                }
            }
        });

        oldPwdClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") fires the text watcher, which hides this clear button and disables
                // submit because the field now has fewer than six characters.
                oldPwdEdit.setText("");
            }
        });

        oldPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button tracks length here even without a focus event, so typing the
                // first character shows it and deleting the last hides it.
                if (oldPwdEdit.getText().length() > 0) {
                    oldPwdClearButton.setVisibility(View.VISIBLE);
                } else {
                    oldPwdClearButton.setVisibility(View.GONE);
                }

                // 当所有输入框都有6位以上字符时启用 submitButton，否则禁用
                if (oldPwdEdit.getText().length() > 5 &&
                        newPwdEdit.getText().length() > 5 &&
                        confirmPwdEdit.getText().length() > 5) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }

        });

        oldPwdToggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swapping the input type switches between masked and plain text; the icon swaps
                // so it always shows the current state.
                if (oldPwdHidden) {
                    oldPwdHidden = false;
                    oldPwdToggleIcon.setBackgroundResource(R.drawable.kk_show_pw_icon);
                    oldPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    oldPwdHidden = true;
                    oldPwdToggleIcon.setBackgroundResource(R.drawable.kk_hide_pw_icon);
                    oldPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                if (oldPwdEdit.getText() != null) {
                    // Moves the caret back to the end of the text after the input type change, so
                    // further typing appends.
                    oldPwdEdit.setSelection(oldPwdEdit.getText().length());
                }
            }
        });

        // 新密码输入框事件
        newPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    newPwdToggleIcon.setVisibility(View.VISIBLE);
                    // Regaining focus re-shows the strength badge only when there is text; the
                    // badge keeps the level from the last update.
                    if (newPwdEdit.getText().length() > 0) {
                        newPwdClearButton.setVisibility(View.VISIBLE);
                        newPwdStrengthIcon.setVisibility(View.VISIBLE);
                        newPwdStrengthText.setVisibility(View.VISIBLE);
                    } else {
                        newPwdClearButton.setVisibility(View.GONE);
                    }
                } else {
                    newPwdClearButton.setVisibility(View.GONE);
                    newPwdToggleIcon.setVisibility(View.GONE);

                    // 失去焦点时隐藏密码强度
                    newPwdStrengthIcon.setVisibility(View.GONE);
                    newPwdStrengthText.setVisibility(View.GONE);
                }
            }
        });

        newPwdClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPwdEdit.setText("");
            }
        });

        newPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same clear-button rule as the old password field, applied to the new one.
                if (newPwdEdit.getText().length() > 0) {
                    newPwdClearButton.setVisibility(View.VISIBLE);
                } else {
                    newPwdClearButton.setVisibility(View.GONE);
                }

                // 当所有输入框都有6位以上字符时启用 submitButton，否则禁用
                if (oldPwdEdit.getText().length() > 5 &&
                        newPwdEdit.getText().length() > 5 &&
                        confirmPwdEdit.getText().length() > 5) {
                    // Enabled only when this field and the other two all pass the six-character
                    // check; each watcher repeats the check because an edit to any one field can
                    // cross the threshold.
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }

                // 检测密码强度
                String password = s.toString();
                if (!TextUtils.isEmpty(password)) {
                    byte strength = PasswordUtil.getPasswordStrength(password);
                    updateNewPwdStrength(strength);
                } else {
                    // The cast is needed because updateNewPwdStrength takes a byte, and -1 is the
                    // hide case in its switch.
                    updateNewPwdStrength((byte) -1);
                }
            }
        });

        newPwdToggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newPwdHidden) {
                    newPwdHidden = false;
                    newPwdToggleIcon.setBackgroundResource(R.drawable.kk_show_pw_icon);
                    newPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    newPwdHidden = true;
                    newPwdToggleIcon.setBackgroundResource(R.drawable.kk_hide_pw_icon);
                    newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                if (newPwdEdit.getText() != null) {
                    newPwdEdit.setSelection(newPwdEdit.getText().length());
                }
            }
        });

        // 确认密码输入框事件
        confirmPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    confirmPwdToggleIcon.setVisibility(View.VISIBLE);
                    // Mirrors the new-password field: the badge comes back on focus only when the
                    // confirm field holds text.
                    if (confirmPwdEdit.getText().length() > 0) {
                        confirmPwdClearButton.setVisibility(View.VISIBLE);
                        confirmPwdStrengthIcon.setVisibility(View.VISIBLE);
                        confirmPwdStrengthText.setVisibility(View.VISIBLE);
                    } else {
                        confirmPwdClearButton.setVisibility(View.GONE);
                    }
                } else {
                    confirmPwdClearButton.setVisibility(View.GONE);
                    confirmPwdToggleIcon.setVisibility(View.GONE);
                    confirmPwdStrengthIcon.setVisibility(View.GONE);
                    confirmPwdStrengthText.setVisibility(View.GONE);
                }
            }
        });

        confirmPwdClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPwdEdit.setText("");
            }
        });

        confirmPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (confirmPwdEdit.getText().length() > 0) {
                    confirmPwdClearButton.setVisibility(View.VISIBLE);
                } else {
                    confirmPwdClearButton.setVisibility(View.GONE);
                }

                // For example, old six characters, new six characters, confirm five: the check
                // fails and submit stays disabled until confirm gets its sixth character.
                if (oldPwdEdit.getText().length() > 5 &&
                        newPwdEdit.getText().length() > 5 &&
                        confirmPwdEdit.getText().length() > 5) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }

                // 检测密码强度
                String password = s.toString();
                // Scores the confirm field's own text, so two different passwords of equal
                // strength show the same badge.
                if (!TextUtils.isEmpty(password)) {
                    byte strength = PasswordUtil.getPasswordStrength(password);
                    updateConfirmPwdStrength(strength);
                } else {
                    updateConfirmPwdStrength((byte) -1);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All validation and sending happens in submitReset; the button being enabled only
                // means the length threshold was met.
                submitReset();
            }
        });

        confirmPwdToggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmPwdHidden) {
                    confirmPwdHidden = false;
                    confirmPwdToggleIcon.setBackgroundResource(R.drawable.kk_show_pw_icon);
                    // Same toggle logic as the other two fields, keeping its own hidden flag.
                    confirmPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    confirmPwdHidden = true;
                    confirmPwdToggleIcon.setBackgroundResource(R.drawable.kk_hide_pw_icon);
                    confirmPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                if (confirmPwdEdit.getText() != null) {
                    confirmPwdEdit.setSelection(confirmPwdEdit.getText().length());
                }
            }
        });

        // The lambda forwards the view so onForgotPasswordClick keeps the click-handler signature.
        forgotPasswordLayout.setOnClickListener(v->{
            onForgotPasswordClick(v);
        });

    }

    private void onForgotPasswordClick(View v) {
        Log.d(TAG, MeshowSetting.getInstance().getPhoneNum() + "getPhoneNum");
        // The check reads getPhoneNum, while the extras carry the profile's identify phone and its
        // display form.
        if (!TextUtils.isEmpty(MeshowSetting.getInstance().getPhoneNum())) {
            Intent intent = new Intent(ResetPassword.this, VerifyCodeActivity.class);
            // The SMS type is passed as the literal 40000010 and the caller's simple class name as
            // FromWhere; the screen starts with request code 1.
            intent.putExtra("phoneSmsType", 40000010);
            intent.putExtra("FromWhere", ResetPassword.class.getSimpleName());
            intent.putExtra("phone", MeshowSetting.getInstance().getUserProfile().getIdentifyPhone());
            intent.putExtra("showPhone", MeshowSetting.getInstance().getUserProfile().getShowIdentifyPhone());
            startActivityForResult(intent, 1);
            // 点击埋点：记录进入忘记密码但跳转到验证码页面
            MeshowUtilActionEvent.insertNormalPage(ResetPassword.this, "79", "7901");
        } else {
            // With no stored phone number there is no verification route, so the user is sent to
            // the customer service screen instead.
            startActivity(new Intent(ResetPassword.this, CustomerServiceActivity.class));
        }
    }

    private void submitReset() {
        // Hides the keyboard before any toast or dialog, so the messages that follow are not
        // covered.
        if (confirmPwdEdit != null)
            Util.hideSoftInput(this, confirmPwdEdit);

        // 检查网络状态
        if (Util.getNetworkState(this) == 0) {
            // Checked again at submit time because the network state may have changed since
            // onCreate.
            Util.showToast(R.string.kk_no_net);
            return;
        }

        // Both paths need a stored phone; this reads getPhone, which is a separate call from the
        // getPhoneNum used by the forgot-password path.
        String phone = MeshowSetting.getInstance().getPhone();
        if (TextUtils.isEmpty(phone)) {
            Util.showToast(R.string.kk_phone_not_found);
            return;
        }

        // When a password must be set, only the new field is read and validated, and
        // SetPasswordReq carries it alone; the old and confirm fields are not checked.
        if (MeshowSetting.getInstance().needSetPassword()) {
            String newPwd = newPwdEdit.getText().toString();
            if (!Util.isValidPassword(newPwd, this)) {
                return;
            }
            showProgressDialog(getString(R.string.kk_dialog_waiting_msg));
            HttpTaskManager.getInstance().enqueueTask(new SetPasswordReq(ResetPassword.this, newPwd));
        } else {
            String oldPwd = oldPwdEdit.getText().toString();
            // An empty or short old password is rejected first; the message is formatted with the
            // minimum length 6.
            if (TextUtils.isEmpty(oldPwd) || oldPwd.length() < 6) {
                oldPwdEdit.requestFocus();
                Util.showToastMessage(getString(R.string.kk_register_failed_invalid_info, 6));
                return;
            }

            String newPwd = newPwdEdit.getText().toString();
            if (TextUtils.isEmpty(newPwd) || newPwd.length() < 6) {
                newPwdEdit.requestFocus();
                Util.showToastMessage(getString(R.string.kk_register_failed_invalid_info, 6));
                return;
            }

            // Checked before the format check, so reusing the old password gives the no-change
            // message: old abc123 and new abc123 stop here.
            if (newPwd.equals(oldPwd)) {
                newPwdEdit.requestFocus();
                Util.showToast(R.string.kk_password_no_change);
                return;
            }

            // On false, returns without a message of its own here.
            if (!Util.isValidPassword(newPwd, this)) {
                return;
            }

            String confirmPwd = confirmPwdEdit.getText().toString();
            // The confirm field is compared last, so a mismatch only shows once every other check
            // has passed.
            if (!newPwd.equals(confirmPwd)) {
                confirmPwdEdit.requestFocus();
                Util.showToast(R.string.kk_modify_ps_new_old_no_same);
                return;
            }

            // Only the old password is encoded, keyed by the user id turned into a string, for
            // example 12345 becomes "12345"; the new password is sent as typed.
            String encodedOldPwd = Util.encodePassword(String.valueOf(MeshowSetting.getInstance().getUserId()), oldPwd);
            // The dialog appears only after every check passes, so no early return leaves it
            // showing.
            showProgressDialog(getString(R.string.kk_dialog_waiting_msg));
            HttpTaskManager.getInstance().enqueueTask(new ResetPasswordReq(ResetPassword.this, encodedOldPwd, newPwd));
        }
    }

    // 更新密码强度显示的 UI 方法
    public void updateNewPwdStrength(byte level) {
        // Level 0 shows weak in red, 1 medium in orange, 2 strong in green, and -1 hides the
        // badge; any other value matches no case and leaves the badge as it was.
        switch (level) {
            case 0:
                newPwdStrengthIcon.setVisibility(View.VISIBLE);
                newPwdStrengthText.setVisibility(View.VISIBLE);

                GlideUtil.loadResource(newPwdStrengthIcon, R.drawable.kk_setting_input_ps_weak_icon);
                newPwdStrengthText.setText(R.string.kk_password_strength_low);
                newPwdStrengthText.setTextColor(getResources().getColor(R.color.pw_status_red_color));
                break;
            case 1:
                newPwdStrengthIcon.setVisibility(View.VISIBLE);
                newPwdStrengthText.setVisibility(View.VISIBLE);
                GlideUtil.loadResource(newPwdStrengthIcon, R.drawable.kk_setting_input_ps_medium_icon);
                newPwdStrengthText.setText(R.string.kk_password_strength_medium);
                newPwdStrengthText.setTextColor(getResources().getColor(R.color.pw_status_orange_color));
                break;
            case 2:
                newPwdStrengthIcon.setVisibility(View.VISIBLE);
                newPwdStrengthText.setVisibility(View.VISIBLE);

                GlideUtil.loadResource(newPwdStrengthIcon, R.drawable.kk_setting_input_ps_strong_icon);
                newPwdStrengthText.setText(R.string.kk_password_strength_high);
                newPwdStrengthText.setTextColor(getResources().getColor(R.color.pw_status_green_color));
                break;
            case -1:
                newPwdStrengthIcon.setVisibility(View.GONE);
                newPwdStrengthText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Same mapping as updateNewPwdStrength, applied to the confirm field's badge views.
     */
    public void updateConfirmPwdStrength(byte level) {
        switch (level) {
            case 0:
                confirmPwdStrengthIcon.setVisibility(View.VISIBLE);
                confirmPwdStrengthText.setVisibility(View.VISIBLE);
                GlideUtil.loadResource(confirmPwdStrengthIcon, R.drawable.kk_setting_input_ps_weak_icon);
                confirmPwdStrengthText.setText(R.string.kk_password_strength_low);
                confirmPwdStrengthText.setTextColor(getResources().getColor(R.color.pw_status_red_color));
                break;
            case 1:
                confirmPwdStrengthIcon.setVisibility(View.VISIBLE);
                confirmPwdStrengthText.setVisibility(View.VISIBLE);
                GlideUtil.loadResource(confirmPwdStrengthIcon, R.drawable.kk_setting_input_ps_medium_icon);
                confirmPwdStrengthText.setText(R.string.kk_password_strength_medium);
                confirmPwdStrengthText.setTextColor(getResources().getColor(R.color.pw_status_orange_color));
                break;
            case 2:
                confirmPwdStrengthIcon.setVisibility(View.VISIBLE);
                confirmPwdStrengthText.setVisibility(View.VISIBLE);
                GlideUtil.loadResource(confirmPwdStrengthIcon, R.drawable.kk_setting_input_ps_strong_icon);
                confirmPwdStrengthText.setText(R.string.kk_password_strength_high);
                confirmPwdStrengthText.setTextColor(getResources().getColor(R.color.pw_status_green_color));
                break;
            case -1:
                confirmPwdStrengthIcon.setVisibility(View.GONE);
                confirmPwdStrengthText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Created lazily on first use and kept for the life of the activity.
     */
    private CustomProgressDialog progressDialog;

    public void createProgressDialog(String message) {
        // The message is set only when the dialog is first built; a later showProgressDialog("B")
        // after ("A") still shows "A".
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.setMessage(message);
            // Neither back nor an outside touch closes it, so only dismissProgressDialog removes
            // it once a reply arrives.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
    }

    public void showProgressDialog(String message) {
        createProgressDialog(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Calling this when the dialog was never built or is already closed does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResponse(Parser parser) throws Exception {
        // Dispatches on the parser's expected code; codes other than the two handled below are
        // ignored and leave the dialog showing.
        switch (parser.getExpectedCode()) {
            case 40000008:
                // Dismissed before the success check, so a failed reply closes the dialog and
                // leaves the page open with the fields unchanged.
                dismissProgressDialog();
                if (parser.isSuccess()) {
                    Util.showToast(R.string.kk_reset_success);
                    long userId = MeshowSetting.getInstance().getUserId();
                    // Records an operation for the current user id in UserLoginDBHelper before the
                    // page closes.
                    UserLoginDBHelper.getInstance().submitOperation(userId, null, 0, 3);
                    // The caller receives RESULT_OK when this page finishes.
                    setResult(RESULT_OK);
                    // Posted rather than called inline, so handlePasswordChanged runs after
                    // onResponse returns and after finish has been requested.
                    handler.post(() -> {
                        Util.handlePasswordChanged();
                    });
                    finish();
                }
                break;
            case 40000012:
                dismissProgressDialog();
                if (parser.isSuccess()) {
                    // On success this code only closes the page; it shows no toast and sets no
                    // result.
                    finish();
                }
                break;
        }
    }
}
