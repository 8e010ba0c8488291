/*
 * An Android screen where the user types a new password twice and sends it to the server. onCreate
 * registers the activity for HTTP responses and keeps the returned tag. It then calls initViews to
 * find the views and wire the click handlers, then bindListeners to add focus, text and eye-toggle
 * listeners. Text edits enable or disable submit and update the per-field strength indicators
 * computed by PasswordUtil. Submit checks the input, enqueues a SetPasswordReq and shows a
 * progress dialog; onResponse closes the dialog, and on success updates MeshowSetting and closes
 * the screen. onDestroy unregisters with the saved tag.
 */
package com.galmeto.meshow.main.more;

/**
 * Acts both as the activity and as the HTTP callback, so the server's reply to the password
 * request arrives in onResponse on this same instance.
 */
public class SetPassword extends com.galmeto.kkcommon.activity.BaseActivity implements com.galmeto.kkcommon.sns.httpnew.IHttpCallback<com.galmeto.kkcommon.sns.http.parser.Parser> {
    private  android.widget.ImageButton clearButton;
    private  android.widget.ImageButton confirmClearButton;
    private  android.widget.TextView confirmStrengthText;
    private  android.widget.TextView strengthText;
    private  android.widget.EditText confirmPasswordField;
    /**
     * Starts true and is flipped by each tap on the confirm field's eye icon; it decides which
     * input type and icon the next tap switches to.
     */
    private  boolean confirmPasswordHidden;
    private  android.widget.ImageView confirmPasswordEye;
    private  android.widget.ImageView confirmStrengthIcon;
    private  android.widget.EditText newPasswordField;
    private  android.widget.ImageView strengthIcon;
    private  android.widget.ImageView firstPasswordEye;
    /**
     * Same toggle state as confirmPasswordHidden, but for the new-password field and its eye icon.
     */
    private  boolean passwordHidden;
    private  android.widget.TextView submitButton;
    /**
     * Key returned when this activity registers as a callback in onCreate; onDestroy passes it
     * back to unregister, and skips that if it is null or empty.
     */
    private  java.lang.String requestTag;
    /**
     * Stays null until a submit passes every check; onResponse checks for null before dismissing,
     * because a response can arrive without this screen having opened a dialog.
     */
    private  android.app.ProgressDialog progressDialog;

    /**
     * Both fields start hidden, which matches the password input type initViews sets on the
     * new-password field.
     */
    public SetPassword() {
        this.passwordHidden = true;
        this.confirmPasswordHidden = true;
    }

    /**
     * Must run after initViews, because every listener here uses views that initViews looks up;
     * with the order swapped the first call on a null field would throw.
     */
    private void bindListeners() {
        // On focus the eye icon always shows, but the clear button and strength indicator show
        // only if the field already has text; on losing focus all four are hidden, so only the
        // focused field shows its controls.
        this.newPasswordField.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View view, boolean hasFocus) {
                if (hasFocus) {
                    SetPassword.this.firstPasswordEye.setVisibility(android.view.View.VISIBLE);
                    if (SetPassword.this.newPasswordField.getText().length() > 0) {
                        SetPassword.this.clearButton.setVisibility(android.view.View.VISIBLE);
                        SetPassword.this.strengthIcon.setVisibility(android.view.View.VISIBLE);
                        SetPassword.this.strengthText.setVisibility(android.view.View.VISIBLE);
                    } else {
                        SetPassword.this.clearButton.setVisibility(android.view.View.GONE);
                    }
                } else {
                    SetPassword.this.clearButton.setVisibility(android.view.View.GONE);
                    SetPassword.this.firstPasswordEye.setVisibility(android.view.View.GONE);
                    SetPassword.this.strengthIcon.setVisibility(android.view.View.GONE);
                    SetPassword.this.strengthText.setVisibility(android.view.View.GONE);
                }
            }
        });
        // Runs after every edit, including the programmatic setText("") from the clear button, so
        // clearing also hides the clear button, disables submit and hides the strength indicator.
        this.newPasswordField.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void afterTextChanged(android.text.Editable editable) {
                if (SetPassword.this.newPasswordField.getText().length() > 0) {
                    SetPassword.this.clearButton.setVisibility(android.view.View.VISIBLE);
                } else {
                    SetPassword.this.clearButton.setVisibility(android.view.View.GONE);
                }
                // Submit is enabled only when both fields hold at least 6 characters
                if (SetPassword.this.newPasswordField.getText().length() > 5 && SetPassword.this.confirmPasswordField.getText().length() > 5) {
                    SetPassword.this.submitButton.setEnabled(true);
                } else {
                    SetPassword.this.submitButton.setEnabled(false);
                }
                // An empty field sends -1, which showPasswordStrength treats as hide; any other
                // text gets a level from PasswordUtil, which showPasswordStrength draws for 0, 1
                // or 2.
                java.lang.String text = editable.toString();
                if (!android.text.TextUtils.isEmpty(text)) {
                    byte strength = com.galmeto.meshow.util.PasswordUtil.getPasswordStrength(text);
                    SetPassword.this.showPasswordStrength(strength);
                } else {
                    SetPassword.this.showPasswordStrength((byte) -1);
                }
            }

            @Override
            public void beforeTextChanged(java.lang.CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(java.lang.CharSequence sequence, int start, int before, int count) {}
        });
        this.confirmPasswordField.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View view, boolean hasFocus) {
                if (hasFocus) {
                    SetPassword.this.confirmPasswordEye.setVisibility(android.view.View.VISIBLE);
                    if (SetPassword.this.confirmPasswordField.getText().length() > 0) {
                        SetPassword.this.confirmClearButton.setVisibility(android.view.View.VISIBLE);
                        SetPassword.this.confirmStrengthIcon.setVisibility(android.view.View.VISIBLE);
                        SetPassword.this.confirmStrengthText.setVisibility(android.view.View.VISIBLE);
                    } else {
                        SetPassword.this.confirmClearButton.setVisibility(android.view.View.GONE);
                    }
                } else {
                    SetPassword.this.confirmClearButton.setVisibility(android.view.View.GONE);
                    SetPassword.this.confirmPasswordEye.setVisibility(android.view.View.GONE);
                    SetPassword.this.confirmStrengthIcon.setVisibility(android.view.View.GONE);
                    SetPassword.this.confirmStrengthText.setVisibility(android.view.View.GONE);
                }
            }
        });
        // Mirrors the new-password watcher for the confirm field, so the submit state is
        // recomputed whichever field changes.
        this.confirmPasswordField.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void afterTextChanged(android.text.Editable editable) {
                if (SetPassword.this.confirmPasswordField.getText().length() > 0) {
                    SetPassword.this.confirmClearButton.setVisibility(android.view.View.VISIBLE);
                } else {
                    SetPassword.this.confirmClearButton.setVisibility(android.view.View.GONE);
                }
                // Example: new field "abcdef" (6 chars) and confirm "abcde" (5 chars) keeps submit
                // disabled; typing one more confirm character makes both lengths greater than 5
                // and enables it.
                if (SetPassword.this.newPasswordField.getText().length() > 5 && SetPassword.this.confirmPasswordField.getText().length() > 5) {
                    SetPassword.this.submitButton.setEnabled(true);
                } else {
                    SetPassword.this.submitButton.setEnabled(false);
                }
                java.lang.String text = editable.toString();
                if (!android.text.TextUtils.isEmpty(text)) {
                    byte strength = com.galmeto.meshow.util.PasswordUtil.getPasswordStrength(text);
                    // The confirm field's strength is computed from its own text alone; it is not
                    // compared against the new password here.
                    SetPassword.this.showConfirmPasswordStrength(strength);
                } else {
                    SetPassword.this.showConfirmPasswordStrength((byte) -1);
                }
            }

            @Override
            public void beforeTextChanged(java.lang.CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(java.lang.CharSequence sequence, int start, int before, int count) {}
        });
        // Each tap flips passwordHidden and switches the field between a visible-password type and
        // a masked text-password type, along with the matching icon.
        this.firstPasswordEye.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                if (SetPassword.this.passwordHidden) {
                    SetPassword.this.passwordHidden = false;
                    SetPassword.this.firstPasswordEye.setBackgroundResource(2131233778);
                    SetPassword.this.newPasswordField.setInputType(android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    SetPassword.this.passwordHidden = true;
                    SetPassword.this.firstPasswordEye.setBackgroundResource(2131233774);
                    SetPassword.this.newPasswordField.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the caret, so it is put back at the end of the
                // current text to let typing continue where it was.
                if (SetPassword.this.newPasswordField.getText() != null) {
                    SetPassword.this.newPasswordField.setSelection(SetPassword.this.newPasswordField.getText().length());
                }
            }
        });
        // Same toggle as the first eye, acting on confirmPasswordHidden and the confirm field.
        this.confirmPasswordEye.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                if (SetPassword.this.confirmPasswordHidden) {
                    SetPassword.this.confirmPasswordHidden = false;
                    SetPassword.this.confirmPasswordEye.setBackgroundResource(2131233778);
                    SetPassword.this.confirmPasswordField.setInputType(android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    SetPassword.this.confirmPasswordHidden = true;
                    SetPassword.this.confirmPasswordEye.setBackgroundResource(2131233774);
                    SetPassword.this.confirmPasswordField.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                if (SetPassword.this.confirmPasswordField.getText() != null) {
                    SetPassword.this.confirmPasswordField.setSelection(SetPassword.this.confirmPasswordField.getText().length());
                }
            }
        });
        return;
    }

    /**
     * Looks up every view the listeners need and wires the back, clear and submit click handlers;
     * the submit button starts disabled until the text watchers enable it.
     */
    private void initViews() {
        ((android.widget.TextView) this.findViewById(2131298506)).setText(2131823464);
        ((android.widget.ImageView) this.findViewById(2131298602)).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // finish() only schedules the close, so the page event below is still recorded in
                // the same click.
                SetPassword.this.finish();
                com.galmeto.kkcommon.util.MeshowUtilActionEvent.insertNormalPage(SetPassword.this, "25", "98");
            }
        });
        // Only the new-password field gets its password input type here; the eye handlers set both
        // fields' types on later taps.
        this.newPasswordField = (android.widget.EditText) this.findViewById(2131298474);
        this.confirmPasswordField = (android.widget.EditText) this.findViewById(2131298468);
        this.newPasswordField.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.clearButton = (android.widget.ImageButton) this.findViewById(2131298473);
        this.confirmClearButton = (android.widget.ImageButton) this.findViewById(2131298467);
        this.firstPasswordEye = (android.widget.ImageView) this.findViewById(2131298475);
        this.confirmPasswordEye = (android.widget.ImageView) this.findViewById(2131298469);
        this.strengthIcon = (android.widget.ImageView) this.findViewById(2131298476);
        this.strengthText = (android.widget.TextView) this.findViewById(2131298477);
        this.confirmStrengthIcon = (android.widget.ImageView) this.findViewById(2131298471);
        this.confirmStrengthText = (android.widget.TextView) this.findViewById(2131298472);
        // Clearing with setText("") fires the field's TextWatcher, which then updates the clear
        // button, submit state and strength indicator.
        this.clearButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                SetPassword.this.newPasswordField.setText("");
            }
        });
        this.confirmClearButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                SetPassword.this.confirmPasswordField.setText("");
            }
        });
        this.submitButton = (android.widget.TextView) this.findViewById(2131300349);
        this.submitButton.setClickable(true);
        // Disabled here and enabled only by the text watchers once both fields have more than 5
        // characters.
        this.submitButton.setEnabled(false);
        this.submitButton.setText(2131827163);
        android.content.res.ColorStateList submitTextColors = this.getResources().getColorStateList(2131101063);
        this.submitButton.setTextColor(submitTextColors);
        this.submitButton.setVisibility(android.view.View.VISIBLE);
        // Checks run in a fixed order and the first failure shows its message and stops: match,
        // minimum length, maximum length, format, network. Only input that passes all of them is
        // sent.
        this.submitButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                java.lang.String password = SetPassword.this.newPasswordField.getText().toString();
                java.lang.String confirmPassword = SetPassword.this.confirmPasswordField.getText().toString();
                com.galmeto.kkcommon.util.Util.hideSoftInput(SetPassword.this, SetPassword.this.newPasswordField);
                // The mismatch check comes first, so two different passwords report a mismatch
                // even if one of them is also too short.
                if (!password.equals(confirmPassword)) {
                    com.galmeto.kkcommon.util.Util.showShortToast(SetPassword.this.getString(2131820861));
                    return;
                }
                // Accepted length is 6 to 16 characters inclusive: a 17-character password fails
                // the check below, and a 6-character one passes both. The limit is also passed
                // into the message string.
                if (password.length() < 6) {
                    SetPassword.this.newPasswordField.requestFocus();
                    com.galmeto.kkcommon.util.Util.showShortToast(SetPassword.this.getString(2131827489, 6));
                    return;
                }
                if (password.length() > 16) {
                    SetPassword.this.newPasswordField.requestFocus();
                    com.galmeto.kkcommon.util.Util.showShortToast(SetPassword.this.getString(2131827490, 16));
                    return;
                }
                // When the format check returns false the handler stops here and shows no message
                // of its own.
                if (!com.galmeto.kkcommon.util.Util.checkPasswordFormat(password, SetPassword.this)) {
                    return;
                }
                // Network type 0 means there is no connection
                if (com.galmeto.kkcommon.util.Util.getNetworkType(SetPassword.this) == 0) {
                    com.galmeto.kkcommon.util.Util.showShortToastRes(2131822245);
                    return;
                }
                // The request runs through the shared task manager; its result comes back through
                // onResponse, matched by the expected code checked there.
                com.galmeto.kkcommon.sns.httpnew.HttpTaskManager.getInstance().enqueueTask(new com.galmeto.meshow.http.SetPasswordReq(SetPassword.this, password));
                // The dialog is opened after the request is queued and kept in the field so
                // onResponse can dismiss it.
                SetPassword.this.progressDialog = com.galmeto.kkcommon.util.Util.showProgressDialog(SetPassword.this, null, SetPassword.this.getString(2131826537), false, false);
            }
        });
        return;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        com.galmeto.kkcommon.util.MeshowUtilActionEvent.insertNormalPage(this, "25", "97");
        return;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestTag = com.galmeto.kkcommon.sns.httpnew.HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        this.setContentView(2131493979);
        this.initViews();
        this.bindListeners();
        return;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!android.text.TextUtils.isEmpty(this.requestTag)) {
            com.galmeto.kkcommon.sns.httpnew.HttpMessageDump.getInstance().unregisterCallbackAsync(this.requestTag);
        }
        return;
    }

    @Override
    public void onResponse(com.galmeto.kkcommon.sns.http.parser.Parser parser) throws java.lang.Exception
    {
        if (parser.getExpectedCode() == 40000012) {
            if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
                this.progressDialog.dismiss();
            }
            // On failure the screen stays open with a toast, so the user can edit and submit
            // again. On success three MeshowSetting flags are updated before the screen closes.
            if (!parser.isSuccess()) {
                com.galmeto.kkcommon.util.Util.showShortToastRes(2131826098);
            } else {
                com.galmeto.kkcommon.util.Util.showShortToastRes(2131826099);
                com.galmeto.meshow.MeshowSetting.getInstance().setHasPassword(true);
                com.galmeto.meshow.MeshowSetting.getInstance().setNeedSetPassword(false);
                com.galmeto.meshow.MeshowSetting.getInstance().setDefPassword(false);
                this.finish();
            }
        }
        return;
    }

    @Override
    protected void onResume()
    {
        // Records the page event each time the screen comes to the front, including its first
        // display after onCreate.
        super.onResume();
        com.galmeto.kkcommon.util.MeshowUtilActionEvent.insertNormalPage(this, "25", "99");
        return;
    }

    /**
     * Maps a strength level to the confirm field's indicator: -1 hides the icon and text, while 0,
     * 1 and 2 each show them with their own icon, label and color. Any other value matches no case
     * and leaves the indicator as it was.
     */
    public void showConfirmPasswordStrength(byte strength)
    {
        switch (strength) {
            case -1:
                this.confirmStrengthIcon.setVisibility(android.view.View.GONE);
                this.confirmStrengthText.setVisibility(android.view.View.GONE);
                break;
            case 0:
                this.confirmStrengthIcon.setVisibility(android.view.View.VISIBLE);
                this.confirmStrengthText.setVisibility(android.view.View.VISIBLE);
                com.galmeto.kkcommon.util.GlideUtil.loadResource(this.confirmStrengthIcon, 2131233781);
                this.confirmStrengthText.setText(2131826748);
                this.confirmStrengthText.setTextColor(this.getResources().getColor(2131100771));
                break;
            case 1:
                this.confirmStrengthIcon.setVisibility(android.view.View.VISIBLE);
                this.confirmStrengthText.setVisibility(android.view.View.VISIBLE);
                com.galmeto.kkcommon.util.GlideUtil.loadResource(this.confirmStrengthIcon, 2131233779);
                this.confirmStrengthText.setText(2131822311);
                this.confirmStrengthText.setTextColor(this.getResources().getColor(2131100865));
                break;
            case 2:
                this.confirmStrengthIcon.setVisibility(android.view.View.VISIBLE);
                this.confirmStrengthText.setVisibility(android.view.View.VISIBLE);
                com.galmeto.kkcommon.util.GlideUtil.loadResource(this.confirmStrengthIcon, 2131233780);
                this.confirmStrengthText.setText(2131826355);
                this.confirmStrengthText.setTextColor(this.getResources().getColor(2131099929));
                break;
            default:
        }
        return;
    }

    /**
     * Same mapping as showConfirmPasswordStrength, applied to the new-password field's indicator.
     * For example, level 1 shows the icon, loads the second image through GlideUtil and sets the
     * matching label and color.
     */
    public void showPasswordStrength(byte strength)
    {
        switch (strength) {
            case -1:
                this.strengthIcon.setVisibility(android.view.View.GONE);
                this.strengthText.setVisibility(android.view.View.GONE);
                break;
            case 0:
                this.strengthIcon.setVisibility(android.view.View.VISIBLE);
                this.strengthText.setVisibility(android.view.View.VISIBLE);
                com.galmeto.kkcommon.util.GlideUtil.loadResource(this.strengthIcon, 2131233781);
                this.strengthText.setText(2131826748);
                this.strengthText.setTextColor(this.getResources().getColor(2131100771));
                break;
            case 1:
                this.strengthIcon.setVisibility(android.view.View.VISIBLE);
                this.strengthText.setVisibility(android.view.View.VISIBLE);
                com.galmeto.kkcommon.util.GlideUtil.loadResource(this.strengthIcon, 2131233779);
                this.strengthText.setText(2131822311);
                this.strengthText.setTextColor(this.getResources().getColor(2131100865));
                break;
            case 2:
                this.strengthIcon.setVisibility(android.view.View.VISIBLE);
                this.strengthText.setVisibility(android.view.View.VISIBLE);
                com.galmeto.kkcommon.util.GlideUtil.loadResource(this.strengthIcon, 2131233780);
                this.strengthText.setText(2131826355);
                this.strengthText.setTextColor(this.getResources().getColor(2131099929));
                break;
            default:
        }
        return;
    }
}
