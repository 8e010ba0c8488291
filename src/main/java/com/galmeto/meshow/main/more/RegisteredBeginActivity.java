/*
 * Runs a screen that collects identity details for user verification and submits them. On creation
 * it fetches the user's verification info and chooses one of four modes: name and ID card, phone
 * and SMS code, a password check followed by phone and code, or phone and code alone. Text
 * watchers reformat or filter each field and re-evaluate whether submit is allowed through
 * updateSubmitState. On submit the phone and ID card are encrypted by one batch request, and the
 * results go into a DrawDownReq whose success opens RegisteredSuccessActivity. A Timer drives a
 * 60-second SMS resend countdown, which is cancelled when the screen is destroyed.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.http.parser.DataListParser;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.BatchEncryptPhoneOrIdCardReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.CheckPasswordReq;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.http.DrawDownReq;
import com.galmeto.meshow.http.GetUserVerifyInfoReq;
import com.galmeto.meshow.room.sns.req.SendSmsReq;
import com.galmeto.meshow.struct.UserVerifyInfo;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * 实名认证起始页
 */
public class RegisteredBeginActivity extends BaseActivity {
    /**
     * Root view that takes focus away from the fields when the user touches outside them.
     */
    private LinearLayout rootLayout;
    private TextView titleView;
    private LinearLayout nameIdContainer;
    private LinearLayout phoneCodeContainer;
    private RelativeLayout passwordContainer;

    private EditInputLayout realNameLayout;
    private EditInputLayout idCardLayout;
    private EditInputLayout phoneLayout;
    private EditInputLayout codeLayout;
    private EditInputLayout passwordLayout;

    private EditText realNameEdit;
    private EditText idCardEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private TextView getCodeButton;
    private TextView submitButton;
    private ImageView passwordToggle;

    /**
     * Mode chosen in onUserVerifyInfo: 1 for name and ID card, 2 and 4 for phone and code, 3 for
     * password and then phone and code. It stays 4 until the verify-info response succeeds, and
     * updateSubmitState and onSubmitClick both branch on it.
     */
    private int identityType = 4;
    /**
     * Starts true while the password field is masked; togglePasswordVisibility flips it and uses
     * the old value to decide which input type to apply next.
     */
    private boolean passwordVisible = true;
    /**
     * Set only after a successful CheckPasswordReq in mode 3; from then on submit goes to
     * encryption and updateSubmitState checks the phone and code fields.
     */
    private boolean passwordChecked = false;

    /**
     * Seconds left before another SMS may be requested. The timer task changes it on the UI
     * thread, and canGetCode reads it, so the get-code button stays off while it is above zero.
     */
    private int countdown;
    /**
     * Recreated for each successful SMS send and cancelled in stopCountdown, which also runs from
     * onDestroy.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Builds the views first, then starts the verify-info request, because the response handler
     * writes to those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493007);
        initViews();
        loadUserVerifyInfo();
    }

    private void initViews() {
        // This local title belongs to the top bar; the field titleView is a different view,
        // assigned below.
        TextView titleView = findViewById(2131298506);
        titleView.setText(2131821750);
        ImageView backButton = findViewById(2131298602);
        backButton.setOnClickListener(view -> onBackClick(view));

        rootLayout = findViewById(2131300516);
        // Any touch on the root hides the keyboard and moves focus off the fields.
        rootLayout.setOnTouchListener((view, motionEvent) -> onRootTouch(view, motionEvent));

        this.titleView = findViewById(2131301592);
        nameIdContainer = findViewById(2131299310);
        phoneCodeContainer = findViewById(2131299748);
        passwordContainer = findViewById(2131298857);

        submitButton = findViewById(2131296621);
        // Submit starts disabled; only updateSubmitState turns it on, once the active mode's
        // fields pass their checks.
        setSubmitEnabled(false);
        submitButton.setOnClickListener(view -> onSubmitClick(view));

        initIdentityViews();
        initPhoneCodeViews();
        initPasswordViews();
    }

    /**
     * Name and ID card fields for mode 1, each limited by an InputTextWatcher that also
     * recalculates the submit state.
     */
    private void initIdentityViews() {
        realNameLayout = findViewById(2131296466);
        idCardLayout = findViewById(2131296467);

        realNameEdit = realNameLayout.getEditext();
        idCardEdit = idCardLayout.getEditext();

        realNameEdit.setOnClickListener(view -> onRealNameClick(view));
        idCardEdit.setOnClickListener(view -> onIdCardClick(view));

        realNameEdit.setOnFocusChangeListener((view, hasFocus) -> onRealNameFocusChange(view, hasFocus));
        idCardEdit.setOnFocusChangeListener((view, hasFocus) -> onIdCardFocusChange(view, hasFocus));

        realNameEdit.setTextSize(16f);
        Util.setSymbolFilter(realNameEdit);
        realNameLayout.setHint(getString(2131823091));
        // The name watcher has no regex, so it only trims the text to 16 characters.
        realNameEdit.addTextChangedListener(new InputTextWatcher(realNameEdit, null, 16));

        idCardEdit.setTextSize(16f);
        idCardLayout.setHint(getString(2131823090));
        // Removes any character that is not a digit, x or X, and keeps at most 18 characters.
        idCardEdit.addTextChangedListener(new InputTextWatcher(idCardEdit, "[^0-9xX]", 18));
    }

    /**
     * Sets up the phone and SMS-code fields and the get-code button used in modes 2, 3 (after the
     * password check) and 4.
     */
    private void initPhoneCodeViews() {
        phoneLayout = findViewById(2131296468);
        codeLayout = findViewById(2131296470);

        phoneEdit = phoneLayout.getEditext();
        codeEdit = codeLayout.getEditext();

        phoneEdit.setOnClickListener(view -> onPhoneClick(view));
        codeEdit.setOnClickListener(view -> onCodeClick(view));

        phoneEdit.setOnFocusChangeListener((view, hasFocus) -> onPhoneFocusChange(view, hasFocus));
        codeEdit.setOnFocusChangeListener((view, hasFocus) -> onCodeFocusChange(view, hasFocus));

        phoneEdit.setTextSize(16f);
        phoneLayout.setHint(getString(2131823084));
        phoneEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneEdit.setLines(1);
        // IME "next" on the phone field moves focus to the code field.
        phoneEdit.setNextFocusDownId(codeEdit.getId());
        // 13 characters hold an 11-digit number plus the two spaces inserted by the formatter
        // below; canGetCode and updateSubmitState both test for exactly 13.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // Rebuilds the text as groups of 3-4-4 digits and writes it back only if it changed.
            // Writing it back fires this watcher again, but then the text already matches and the
            // loop ends.
            @Override
            public void onTextChanged(CharSequence data, int startePos, int before, int count) {
                // 按 3-4-4 格式在手机号中插入空格
                StringBuilder stringBuilder = new StringBuilder();
                // Spaces are kept only at indexes 3 and 8, where the formatter puts them; spaces
                // anywhere else are dropped. When the builder reaches length 4 or 9 and ends in a
                // digit, a space is inserted before that digit.
                for (int i = 0; i < data.length(); i++) {
                    if (i == 3 || i == 8 || data.charAt(i) != ' ') {
                        stringBuilder.append(data.charAt(i));
                        if ((stringBuilder.length() == 4 || stringBuilder.length() == 9)
                                && stringBuilder.charAt(stringBuilder.length() - 1) != ' ') {
                            stringBuilder.insert(stringBuilder.length() - 1, ' ');
                        }
                    }
                }
                // Worked case: typing the fourth digit gives "1381". The builder becomes "138 1",
                // startePos is 3 and before is 0, and the char at 3 is a space, so index = 3 + 1 +
                // 1 = 5, the end of the text.
                if (!stringBuilder.toString().equals(data.toString())) {
                    int index = startePos + 1;
                    // If the edit position now holds an inserted space, the cursor steps past it
                    // on insertion (before == 0) and back over it on deletion.
                    if (stringBuilder.charAt(startePos) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        // For a one-character deletion with no space at the edit position, the
                        // cursor goes back to the edit position.
                        if (before == 1) {
                            index--;
                        }
                    }
                    phoneEdit.setText(stringBuilder.toString());
                    phoneEdit.setSelection(index);
                }
            }

            // Runs after every phone edit, including the rewrite by the formatter, so both buttons
            // follow the formatted length.
            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
                if (canGetCode()) {
                    setGetCodeEnabled(true);
                } else {
                    setGetCodeEnabled(false);
                }
            }
        });

        codeEdit.setTextSize(16f);
        codeLayout.setHint(getString(2131821443));
        codeEdit.setLines(1);
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Six characters, the same length updateSubmitState requires for the code.
        codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
            }
        });

        getCodeButton = findViewById(2131297654);
        // Get-code starts disabled until the phone field holds a full 13-character number.
        setGetCodeEnabled(false);
        getCodeButton.setOnClickListener(view -> onGetCodeClick(view));
    }

    /**
     * Password field for mode 3, masked at first, with a toggle that shows or hides it.
     */
    private void initPasswordViews() {
        passwordLayout = findViewById(2131296469);
        passwordEdit = passwordLayout.getEditext();
        passwordToggle = findViewById(2131297990);

        passwordEdit.setOnClickListener(view -> onPasswordClick(view));
        passwordEdit.setOnFocusChangeListener((view, hasFocus) -> onPasswordFocusChange(view, hasFocus));

        passwordEdit.setTextSize(16f);
        passwordLayout.setHint(getString(2131823083));
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setLines(1);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
            }
        });

        passwordToggle.setOnClickListener(view -> togglePasswordVisibility(view));
    }

    /**
     * Asks the server for the user's verification info; the response decides which fields are
     * shown.
     */
    private void loadUserVerifyInfo() {
        HttpTaskManager.getInstance().enqueueTask(new GetUserVerifyInfoReq(this, parser -> onUserVerifyInfo(parser)));
    }

    /**
     * A failed response returns at once, leaving identityType at 4 and the layout untouched.
     */
    private void onUserVerifyInfo(ObjectValueParser<UserVerifyInfo> parser) throws Exception {
        if (!parser.isSuccess()) {
            return;
        }

        UserVerifyInfo info = parser.getValue();
        // Mode order: verifyStatus 2 gives mode 1; otherwise a non-empty identify phone in the
        // user profile gives 2; otherwise a saved password gives 3; if none of these, 4.
        if (info != null && info.verifyStatus == 2) {
            identityType = 1;
        } else {
            String phone = null;
            if (MeshowSetting.getInstance().getUserProfile() != null) {
                phone = MeshowSetting.getInstance().getUserProfile().getIdentifyPhone();
            }
            if (!TextUtils.isEmpty(phone)) {
                identityType = 2;
            } else {
                if (CommonSetting.getInstance().hasPassWord()) {
                    identityType = 3;
                } else {
                    identityType = 4;
                }
            }
        }

        // Each mode shows one input group, hides the other two, sets the title and submit text,
        // and clears the fields it shows.
        switch (identityType) {
            case 1:
                titleView.setText(2131821749);
                nameIdContainer.setVisibility(View.VISIBLE);
                phoneCodeContainer.setVisibility(View.GONE);
                passwordContainer.setVisibility(View.GONE);
                submitButton.setText(2131826323);
                realNameEdit.setText("");
                idCardEdit.setText("");
                break;
            case 2:
                titleView.setText(2131821749);
                nameIdContainer.setVisibility(View.GONE);
                phoneCodeContainer.setVisibility(View.VISIBLE);
                passwordContainer.setVisibility(View.GONE);
                phoneLayout.setHint(getString(2131823084));
                submitButton.setText(2131826323);
                phoneEdit.setText("");
                codeEdit.setText("");
                break;
            case 3:
                titleView.setText(2131821749);
                nameIdContainer.setVisibility(View.GONE);
                phoneCodeContainer.setVisibility(View.GONE);
                passwordContainer.setVisibility(View.VISIBLE);
                phoneLayout.setHint(getString(2131821444));
                submitButton.setText(2131827309);
                passwordEdit.setText("");
                break;
            case 4:
                titleView.setText(2131826869);
                nameIdContainer.setVisibility(View.GONE);
                phoneCodeContainer.setVisibility(View.VISIBLE);
                passwordContainer.setVisibility(View.GONE);
                phoneLayout.setHint(getString(2131821444));
                submitButton.setText(2131826323);
                phoneEdit.setText("");
                codeEdit.setText("");
                break;
        }
    }

    /**
     * The click handlers below only make the clicked field's cursor visible.
     */
    private void onRealNameClick(View view) {
        realNameEdit.setCursorVisible(true);
    }

    private void onIdCardClick(View view) {
        idCardEdit.setCursorVisible(true);
    }

    private void onPhoneClick(View view) {
        phoneEdit.setCursorVisible(true);
    }

    private void onCodeClick(View view) {
        codeEdit.setCursorVisible(true);
    }

    private void onPasswordClick(View view) {
        passwordEdit.setCursorVisible(true);
    }

    /**
     * Returning false leaves the touch unconsumed. Requesting focus on the root takes it from the
     * current field, whose focus handler then hides its clear button.
     */
    private boolean onRootTouch(View view, MotionEvent motionEvent) {
        Util.hideSoftInput(this);
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.requestFocus();
        return false;
    }

    /**
     * The clear button shows only when the field gains focus with text in it, and is hidden
     * whenever focus is lost; the four handlers below follow the same rule.
     */
    private void onRealNameFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            realNameLayout.hideClearButton();
        } else {
            String editContent = realNameEdit.getText().toString();
            if (!TextUtils.isEmpty(editContent) && hasFocus) {
                realNameLayout.showClearButton();
            }
        }
    }

    private void onIdCardFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            idCardLayout.hideClearButton();
        } else {
            String editContent = idCardEdit.getText().toString();
            if (!TextUtils.isEmpty(editContent) && hasFocus) {
                idCardLayout.showClearButton();
            }
        }
    }

    private void onPhoneFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            phoneLayout.hideClearButton();
        } else {
            String editContent = phoneEdit.getText().toString();
            if (!TextUtils.isEmpty(editContent) && hasFocus) {
                phoneLayout.showClearButton();
            }
        }
    }

    private void onCodeFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            codeLayout.hideClearButton();
        } else {
            String editContent = codeEdit.getText().toString();
            if (!TextUtils.isEmpty(editContent) && hasFocus) {
                codeLayout.showClearButton();
            }
        }
    }

    private void onPasswordFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            passwordLayout.hideClearButton();
        } else {
            String editContent = passwordEdit.getText().toString();
            if (!TextUtils.isEmpty(editContent) && hasFocus) {
                passwordLayout.showClearButton();
            }
        }
    }

    private void onGetCodeClick(View view) {
        requestSmsCode();
    }

    /**
     * Checks canGetCode again because the button state can lag the countdown. It strips the
     * formatter's spaces, then has Util encrypt the 11 digits and send the SMS from its callback.
     */
    private void requestSmsCode() {
        if (!canGetCode()) {
            return;
        }

        String phone = phoneEdit.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        Util.encryptPhoneAndCallback(phone, encryptedPhone -> sendSms(encryptedPhone));
    }

    /**
     * The encrypted phone and the value 61 are passed into SendSmsReq as they are.
     */
    private void sendSms(String encryptedPhone) {
        HttpTaskManager.getInstance().enqueueTask(
                new SendSmsReq(this, parser -> onSendSmsResponse(parser), encryptedPhone, 61));
    }

    /**
     * On success it starts the countdown and shows a toast; on failure two specific result codes
     * get their own toasts and any other code shows the message from ErrorCode.
     */
    private void onSendSmsResponse(RcParser parser) throws Exception {
        if (parser.isSuccess()) {
            // Reset before scheduling so that canGetCode turns false at once.
            countdown = 60;
            // A timer cannot be reused after cancel(). If a timer already exists, this cancels it
            // and creates a new timer and a new task to schedule.
            if (timer == null) {
                timer = new Timer();
            } else {
                timer.cancel(); // 先取消之前的定时器
                timer = new Timer();
                // A TimerTask cannot be scheduled twice, so the old task is dropped and the check
                // below creates a new one.
                timerTask = null;
            }
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the timer's own thread, so the view updates are posted
                        // to the UI thread.
                        runOnUiThread(() -> updateCountdown());
                    }

                    // Trace: the first tick runs at once and shows 60, then counts down to 59.
                    // After 60 ticks, 0 is reached; the next tick restores the plain label,
                    // re-enables the button if the phone is still complete, and stops the timer.
                    // The final decrement leaves countdown at -1, which still passes canGetCode's
                    // <= 0 test.
                    private void updateCountdown() {
                        if (countdown > 0) {
                            getCodeButton.setText(getString(2131820654) + "(" + countdown + ")");
                            setGetCodeEnabled(false);
                        } else {
                            getCodeButton.setText(getString(2131820654));
                            if (canGetCode()) {
                                setGetCodeEnabled(true);
                            } else {
                                setGetCodeEnabled(false);
                            }
                            stopCountdown();
                        }
                        countdown--;
                    }
                };
            }
            // Fires at delay 0 and then every 1000 ms until stopCountdown cancels it.
            timer.scheduleAtFixedRate(timerTask, 0, 1000);
            Util.showShortToastRes(2131820847);
        } else {
            if (parser.getResultCode() == 1220016L) {
                Util.showShortToastRes(2131823085);
            } else if (parser.getResultCode() == 1220009L) {
                Util.showShortToastRes(2131826936);
            } else {
                Util.showShortToastAsync(ErrorCode.getErrorMessage(parser.getResultCode()));
            }
        }
    }

    /**
     * Cancels both timer and task and nulls them, so a later SMS success builds fresh ones; it is
     * safe to call more than once.
     */
    private void stopCountdown() {
        countdown = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * In mode 3 the first submit only checks the password; once passwordChecked is set, later
     * submits go to encryption like the other modes.
     */
    private void onSubmitClick(View view) {
        if (identityType == 3 && !passwordChecked) {
            checkPassword();
            return;
        }
        encryptAndVerify();
    }

    private void checkPassword() {
        String password = passwordEdit.getText().toString();
        IHttpCallback<RcParser> callback = new IHttpCallback<RcParser>() {
            @Override
            public void onResponse(RcParser parser) throws Exception {
                if (parser.isSuccess()) {
                    // A passed check switches the screen to the phone-and-code layout, clears
                    // those fields, and recalculates submit, which then falls into the
                    // passwordChecked branch.
                    passwordChecked = true;
                    titleView.setText(2131826869);
                    nameIdContainer.setVisibility(View.GONE);
                    phoneCodeContainer.setVisibility(View.VISIBLE);
                    passwordContainer.setVisibility(View.GONE);
                    phoneLayout.setHint(getString(2131821444));
                    submitButton.setText(2131826323);
                    phoneEdit.setText("");
                    codeEdit.setText("");
                    updateSubmitState();
                } else {
                    Util.showShortToastRes(2131825183);
                }
            }
        };
        HttpTaskManager.getInstance().enqueueTask(new CheckPasswordReq(this, password, callback));
    }

    /**
     * Collects the phone (spaces removed) and the ID card and sends the non-empty ones in one
     * batch encryption request.
     */
    private void encryptAndVerify() {
        String phone = phoneEdit.getText().toString().replace(" ", "");
        String idCard = idCardEdit.getText().toString();

        // Order matters: the phone is added before the ID card, and onEncryptResponse takes
        // encrypted values off the front in that same order.
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(phone)) {
            list.add(phone);
        }
        if (!TextUtils.isEmpty(idCard)) {
            list.add(idCard);
        }

        BatchEncryptPhoneOrIdCardReq req = new BatchEncryptPhoneOrIdCardReq(list,
                parser -> onEncryptResponse(list, phone, idCard, parser));
        HttpTaskManager.getInstance().enqueueTask(req);
    }

    /**
     * Matches encrypted values back to their inputs by position and then sends the verification
     * request.
     */
    private void onEncryptResponse(ArrayList<String> list, String phone, String idCard,
            DataListParser<String> parser) throws Exception {
        if (parser.isSuccess()) {
            ArrayList<String> encryptedList = null;
            try {
                encryptedList = (ArrayList) parser.getData();
                // A null result, or a count that differs from what was sent, ends the flow with no
                // message.
                if (encryptedList == null || encryptedList.size() != list.size()) {
                    return;
                }
                // Example: in mode 1 the phone is empty, so the list holds only the ID card;
                // encryptedPhone becomes "" and the single result goes to encryptedIdCard.
                String encryptedPhone = TextUtils.isEmpty(phone) ? "" : encryptedList.remove(0);
                String encryptedIdCard = TextUtils.isEmpty(idCard) ? "" : encryptedList.remove(0);
                // Mode 1 sends type 1; modes 2, 3 and 4 all send type 2, along with the real name,
                // the encrypted values and the raw SMS code.
                DrawDownReq req = new DrawDownReq(this, identityType == 1 ? 1 : 2,
                        realNameEdit.getText().toString(),
                        encryptedIdCard,
                        encryptedPhone,
                        codeEdit.getText().toString(),
                        parser1 -> onRegisterResponse(parser1));
                HttpTaskManager.getInstance().enqueueTask(req);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Success opens the success screen and closes this one. Each listed failure code shows its own
     * toast; any other failure code shows nothing.
     */
    private void onRegisterResponse(RcParser parser) throws Exception {
        if (parser.isSuccess()) {
            startActivity(new Intent(this, RegisteredSuccessActivity.class));
            finish();
            return;
        }
        if (parser.getResultCode() == 5101011402L) {
            Util.showShortToastRes(2131822093);
        } else if (parser.getResultCode() == 5101011403L) {
            Util.showShortToastRes(2131822095);
        } else if (parser.getResultCode() == 5101011405L) {
            Util.showShortToastRes(2131822097);
        } else if (parser.getResultCode() == 5101011407L) {
            Util.showShortToastRes(2131822090);
        } else if (parser.getResultCode() == 5101011408L) {
            Util.showShortToastRes(2131822092);
        } else if (parser.getResultCode() == 5101011409L) {
            Util.showShortToastRes(2131822096);
        } else if (parser.getResultCode() == 5101011410L) {
            Util.showShortToastRes(2131822091);
        } else if (parser.getResultCode() == 5101011411L) {
            Util.showShortToastRes(2131822094);
        }
    }

    /**
     * Sets the enabled state and picks the matching text color resource.
     */
    private void setSubmitEnabled(boolean isEnabled) {
        submitButton.setEnabled(isEnabled);
        if (isEnabled) {
            submitButton.setTextColor(ContextCompat.getColor(this, 2131099970));
        } else {
            submitButton.setTextColor(ContextCompat.getColor(this, 2131100303));
        }
    }

    private void setGetCodeEnabled(boolean isEnabled) {
        getCodeButton.setEnabled(isEnabled);
        if (isEnabled) {
            getCodeButton.setTextColor(ContextCompat.getColor(this, 2131099970));
        } else {
            getCodeButton.setTextColor(ContextCompat.getColor(this, 2131100958));
        }
    }

    /**
     * True only when the formatted phone is exactly 13 characters and no countdown is running.
     */
    private boolean canGetCode() {
        String phone = phoneEdit.getText().toString();
        return !TextUtils.isEmpty(phone) && phone.length() == 13 && countdown <= 0;
    }

    /**
     * Recalculates whether submit is allowed for the current mode, using the same length rules as
     * the input filters.
     */
    private void updateSubmitState() {
        boolean isEnabled = false;
        switch (identityType) {
            case 1:
                String realName = realNameEdit.getText().toString();
                String idCard = idCardEdit.getText().toString();
                // ID card lengths that pass are 15 or 18: at least 15, 16 and 17 rejected below,
                // and at most 18 because of the watcher.
                isEnabled = !TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCard) && idCard.length() >= 15;
                if (idCard.length() == 16 || idCard.length() == 17) {
                    isEnabled = false;
                }
                break;
            case 2:
            case 4:
                String phone = phoneEdit.getText().toString();
                String code = codeEdit.getText().toString();
                isEnabled = !TextUtils.isEmpty(phone) && phone.length() == 13 && !TextUtils.isEmpty(code) && code.length() == 6;
                break;
            case 3:
                // Before the password is checked, any non-empty password enables submit;
                // afterwards the phone-and-code rule of modes 2 and 4 applies.
                if (passwordChecked) {
                    String passwordPhone = phoneEdit.getText().toString();
                    String passwordCode = codeEdit.getText().toString();
                    isEnabled = !TextUtils.isEmpty(passwordPhone) && passwordPhone.length() == 13 && !TextUtils.isEmpty(passwordCode) && passwordCode.length() == 6;
                } else {
                    isEnabled = !TextUtils.isEmpty(passwordEdit.getText().toString());
                }
                break;
        }
        setSubmitEnabled(isEnabled);
    }

    /**
     * A true flag switches the field to visible text and clears the flag; a false flag switches it
     * back to masked text.
     */
    private void togglePasswordVisibility(View view) {
        if (passwordVisible) {
            passwordVisible = false;
            passwordToggle.setBackgroundResource(2131233775);
            passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordVisible = true;
            passwordToggle.setBackgroundResource(2131233771);
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Moves the cursor to the end of the text after the input type changes.
        if (passwordEdit.hasFocus() && passwordEdit.getText() != null) {
            passwordEdit.setSelection(passwordEdit.getText().length());
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so no further ticks are posted to a destroyed screen.
        stopCountdown();
    }

    /**
     * Removes characters matching an optional regex and trims the text to maxLength, then
     * recalculates the submit state.
     */
    class InputTextWatcher implements TextWatcher {
        private int maxLength = 0;
        private int currentLength = 0;
        int selectionEnd = 0;
        private EditText editText;
        private Pattern pattern;

        /**
         * An empty or null regex leaves pattern null, so no characters are removed.
         */
        public InputTextWatcher(EditText editText, String contentRegex, int maxLength) {
            if (!TextUtils.isEmpty(contentRegex)) {
                pattern = Pattern.compile(contentRegex);
            }
            this.maxLength = maxLength;
            this.editText = editText;
        }

        /**
         * Deletes every match of the pattern; with no pattern the text is returned unchanged.
         */
        public String applyPattern(String content) {
            if (pattern != null) {
                return pattern.matcher(content).replaceAll("");
            } else {
                return content;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This first value is replaced below whenever editText is set, which it is for both
            // watchers created here.
            currentLength = before + count;
            if (editText != null) {
                String text = editText.getText().toString();
                String replaceText = applyPattern(text);
                // setText fires this watcher again; on that pass the text already matches, so it
                // is not set a third time.
                if (!text.equals(replaceText)) {
                    editText.setText(replaceText);
                }

                // The cursor always goes to the end, so input after filtering continues at the
                // tail.
                editText.setSelection(editText.length());
                // 重置currentLength的值
                currentLength = editText.length();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }


        @Override
        public void afterTextChanged(Editable s) {
            // Example: pasting 20 characters into the ID card field makes currentLength 20, so the
            // characters from 18 up to the cursor are deleted, leaving 18.
            if (maxLength > 0 && currentLength > maxLength) {
                selectionEnd = editText.getSelectionEnd();
                s.delete(maxLength, selectionEnd);
            }
            // Runs after every change, including those made by filtering and trimming.
            updateSubmitState();
        }
    }
}
