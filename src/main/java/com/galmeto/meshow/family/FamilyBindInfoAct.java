/*
 * Runs the screen where a user applies to form a family: the server's application record decides
 * which panel shows, and the two forms then fill and send that same record. The family form takes
 * name, leader name, phone, password, ID number and two uploaded images. Its submit button checks
 * the ID and phone, then opens the business form; that form's submit button sends phone and ID for
 * batch encryption and then posts the whole application. All steps share the familyInfo bean,
 * which inputs, image uploads and server replies write into. uploadType sends each upload result
 * to the right image, and pageStep decides what Back does.
 */
package com.galmeto.meshow.family;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.DataListParser;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.reqtask.BatchEncryptPhoneOrIdCardReq;
import com.galmeto.kkcommon.struct.FamilyApplyInfoBean;
import com.galmeto.kkcommon.util.FileUtils;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.kkcommon.widget.ReportContextMenu;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.ApplyFamilyReq;
import com.galmeto.meshow.http.GetApplyFamilyReq;
import com.galmeto.meshow.payee.verifyIdCard.VerifyCameraActivity;
import com.galmeto.upload.MeshowUploadManager;
import com.galmeto.upload.MeshowUploadOption;
import com.galmeto.upload.UploadStat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Activity holding both application forms plus the panels chosen by the server's application
 * state.
 */
public class FamilyBindInfoAct extends BaseActivity {
    /**
     * Application record shared by every step: set from the server reply, then overwritten by form
     * input, upload URLs and encrypted values before ApplyFamilyReq sends it.
     */
    private FamilyApplyInfoBean familyInfo;
    private LinearLayout noApplyLayout;
    private LinearLayout rejectedLayout;
    private LinearLayout applyLayout;
    private LinearLayout formLayout;
    private LinearLayout pendingLayout;
    private LinearLayout submittedLayout;
    private ImageView statusIcon;
    private TextView statusTitle;
    private TextView operatorIdText;
    private TextView messageText;
    private Button resetButton;
    private Button familySubmitButton;
    private CustomProgressDialog progressDialog;

    //家族信息
    private EditInputLayout familyNameInput;
    private EditInputLayout leaderNameInput;
    private EditInputLayout phoneInput;
    private EditInputLayout idNumInput;
    private EditText passwordInput;
    private ImageButton clearPasswordButton;
    private ImageView passwordToggle;
    private ImageView idCardImage;
    private ImageView profileImage;

    //企业信息
    private EditInputLayout companyInput;
    private EditInputLayout managerInput;
    private EditInputLayout licenseInput;
    private ImageView licenseImage;
    private EditInputLayout bankCardInput;
    private EditInputLayout bankInput;
    private EditInputLayout addressInput;
    private Button businessSubmitButton;
    /**
     * 保存的合成图路径
     */
    private String mergeImagePath;
    /**
     * Final with a constant initializer so it counts as a constant expression and can be a case
     * label in onActivityResult; also passed to the camera activity.
     */
    private final int cameraRequestCode = 5;
    /**
     * Same as cameraRequestCode, for the gallery picker; the two values must differ or
     * onActivityResult could not tell the sources apart.
     */
    private final int galleryRequestCode = 6;
    /**
     * Written when an image is tapped and read only when the upload reply arrives in
     * onImageUploaded.
     */
    private volatile int uploadType;// 0 身份证,1 头像,2 营业执照
    private int pageStep; //界面翻页步骤,大于0时返回键回到家族信息界面
    /**
     * Created lazily by getUploadStat and reused for every upload from this screen.
     */
    private UploadStat uploadStat;
    /**
     * Starts true to match the password field's default hidden state; flipped by
     * togglePasswordVisible.
     */
    private boolean passwordHidden = true;

    /**
     * Views are looked up first, then listeners and initial visibility are set, and only then is
     * the server record requested. The form watchers read familyInfo, which stays null until the
     * reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_family_info_layout_act);
        initViews();
        bindListeners();
        loadFamilyInfo();
    }

    /**
     * Both submit buttons start disabled; only updateFamilySubmitState and
     * updateBusinessSubmitState turn them on later.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText(R.string.kk_family_info_setting_title_name);

        noApplyLayout = findViewById(R.id.no_apply_layout);
        messageText = findViewById(R.id.message_text);

        rejectedLayout = findViewById(R.id.rejected_layout);
        resetButton = findViewById(R.id.reset_button);

        applyLayout = findViewById(R.id.apply_layout);

        formLayout = findViewById(R.id.family_apply_view);
        statusIcon = findViewById(R.id.status_icon);
        statusTitle = findViewById(R.id.status_title);

        pendingLayout = findViewById(R.id.apply_pending_layout);
        operatorIdText = findViewById(R.id.operator_id_text);
        familyNameInput = findViewById(R.id.family_name_input);
        leaderNameInput = findViewById(R.id.family_leader_input);
        phoneInput = findViewById(R.id.phone_input);
        passwordInput = findViewById(R.id.password_edit_text);
        clearPasswordButton = findViewById(R.id.clear_password_button);
        passwordToggle = findViewById(R.id.password_visible);
        idNumInput = findViewById(R.id.id_num_input);
        idCardImage = findViewById(R.id.identification_id_card);
        profileImage = findViewById(R.id.profile_image);
        familySubmitButton = findViewById(R.id.apply_submit_button);
        familySubmitButton.setEnabled(false);

        submittedLayout = findViewById(R.id.apply_submitted_layout);
        companyInput = findViewById(R.id.company_name_input);
        managerInput = findViewById(R.id.manager_input);
        licenseInput = findViewById(R.id.business_license_input);
        licenseImage = findViewById(R.id.business_license);
        bankCardInput = findViewById(R.id.bank_card_input);
        bankInput = findViewById(R.id.company_bank_input);
        addressInput = findViewById(R.id.company_address_input);
        businessSubmitButton = findViewById(R.id.business_submit_button);
        businessSubmitButton.setEnabled(false);
    }

    /**
     * Besides wiring listeners, this hides every state panel, so nothing shows until
     * onFamilyInfoLoaded picks one.
     */
    private void bindListeners() {
        findViewById(R.id.back_btn).setOnClickListener(this::onBackClick);

        noApplyLayout.setVisibility(View.GONE);
        rejectedLayout.setVisibility(View.GONE);
        applyLayout.setVisibility(View.GONE);

        formLayout.setVisibility(View.GONE);
        statusIcon.setImageResource(R.drawable.kk_btn_green_ok);
        statusTitle.setTextColor(ResourceUtil.getColor2(R.color.kk_green_color));

        resetButton.setOnClickListener(this::onResetClick);

        pendingLayout.setVisibility(View.GONE);
        // Length caps are 8 for family name, 15 for leader name, 13 for phone (11 digits plus two
        // spaces) and 18 for ID number.
        familyNameInput.getEditext().setSingleLine();
        familyNameInput.setMaxLength(8);
        familyNameInput.getEditext().setHint("请输入家族名称");
        familyNameInput.getEditext().addTextChangedListener(familyTextWatcher);
        leaderNameInput.getEditext().setSingleLine();
        leaderNameInput.setMaxLength(15);
        leaderNameInput.getEditext().setHint("请输入家族长姓名");
        leaderNameInput.getEditext().addTextChangedListener(familyTextWatcher);
        phoneInput.getEditext().setSingleLine();
        phoneInput.setMaxLength(13);
        phoneInput.getEditext().setHint("请输入家族长手机号");
        phoneInput.getEditext().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Formats the phone as 3-4-4 digits with spaces at indexes 3 and 8, rebuilding the text on
        // each change.
        phoneInput.getEditext().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field needs no formatting; afterTextChanged still runs and updates the
                // button.
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                String phone;
                StringBuilder str = new StringBuilder();
                int len = s.length();
                // Spaces are dropped except at indexes 3 and 8, and every other character is
                // copied. A space is inserted whenever the result reaches length 4 or 9 without
                // one.
                for (int i = 0; i < len; i++) {
                    if((i == 3 || i == 8) || s.charAt(i) != ' '){
                        str.append(s.charAt(i));
                        //当字符长度为4或9且最后一字符不为" "时，在最后一个字符前插入" "
                        if ((str.length() == 4 || str.length() == 9)
                                && str.charAt(str.length()-1) != ' '){
                            // Typing "1381" with no spaces: after the fourth digit the builder
                            // holds "1381", so a space goes in before the last digit, giving "138
                            // 1".
                            str.insert(str.length()-1, ' ');
                        }
                    }
                }
                // For "1381" typed at start 3, the result "138 1" differs from the input. The
                // index starts at 4, the character at 3 is a space and before is 0, so the cursor
                // moves to 5, past the new digit.
                phone = str.toString();
                //经过循环后str与s相同，说明已经加入“ ”；str与s不同，应设置str到s中，并且要改变光标位置
                if(!phone.equals(s.toString())){
                    int index = start + 1;//光标默认所在位置
                    //新字符串中此位置为“ ”，光标需跳过空格移一位
                    if (phone.charAt(start) == ' ') {
                        // Deleting the '3' from "138 1234" gives "18 1234" with start 1 and before
                        // 1. The rebuilt text is "181 234", and the cursor moves from 2 back to 1,
                        // where the deleted digit was.
                        if (before == 0) {//向后移动
                            index++;
                        } else {//向前移动
                            index--;
                        }
                    } else if (before == 1) {//新字符串中此位置不为“ ” && before == 1时，表示当前删除字符,向前移动一位
                        index--;
                    }
                    // setText fires this watcher again. The rebuilt text then already equals its
                    // input, so nothing changes and the nesting stops after one level.
                    phoneInput.getEditext().setText(phone);
                    phoneInput.getEditext().setSelection(index);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateFamilySubmitState();
            }
        });

        idNumInput.getEditext().setSingleLine();
        idNumInput.setMaxLength(18);
        idNumInput.getEditext().setHint("请输入家族长身份证号");
        idNumInput.getEditext().addTextChangedListener(familyTextWatcher);
        passwordInput.setHint("6-16位数字字母组合");
        passwordInput.setMaxEms(16);
        // The clear and eye buttons show only while the password field has focus, and the clear
        // button only when text is present.
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    passwordToggle.setVisibility(View.VISIBLE);
                    if(passwordInput.getText().length()>0){
                        clearPasswordButton.setVisibility(View.VISIBLE);
                    }else{
                        clearPasswordButton.setVisibility(View.GONE);
                    }
                }else{
                    clearPasswordButton.setVisibility(View.GONE);
                    passwordToggle.setVisibility(View.GONE);
                }
            }
        });
        clearPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordInput.setText("");
            }
        });

        // The clear button follows the text even while focused, since focus changes alone would
        // not hide it after clearing.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (passwordInput.getText().length() > 0) {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                } else {
                    clearPasswordButton.setVisibility(View.GONE);
                }
                updateFamilySubmitState();
            }
        });
        passwordToggle.setOnClickListener(this::togglePasswordVisible);

        idCardImage.setOnClickListener(this::onIdCardClick);
        profileImage.setOnClickListener(this::onProfileImageClick);
        familySubmitButton.setOnClickListener(this::onSubmitFamilyClick);

        companyInput.getEditext().setSingleLine();
        companyInput.getEditext().setHint("请输入企业名称");
        companyInput.getEditext().addTextChangedListener(businessTextWatcher);
        managerInput.getEditext().setSingleLine();
        managerInput.getEditext().setHint("请输入法人姓名");
        managerInput.getEditext().addTextChangedListener(businessTextWatcher);
        licenseInput.getEditext().setSingleLine();
        licenseInput.getEditext().setHint("请输入营业执照号");
        licenseInput.getEditext().addTextChangedListener(businessTextWatcher);
        licenseImage.setOnClickListener(this::onLicenseImageClick);
        bankCardInput.getEditext().setSingleLine();
        bankCardInput.getEditext().setHint("请输入企业银行卡号");
        bankCardInput.getEditext().addTextChangedListener(businessTextWatcher);
        bankInput.getEditext().setSingleLine();
        bankInput.getEditext().setHint("请输入企业开户银行");
        bankInput.getEditext().addTextChangedListener(businessTextWatcher);
        addressInput.getEditext().setSingleLine();
        addressInput.getEditext().setHint("请输入企业开户网点");
        addressInput.getEditext().addTextChangedListener(businessTextWatcher);
        businessSubmitButton.setOnClickListener(this::submitBusinessInfo);
    }

    private void loadFamilyInfo() {
        // A missing extra gives 0, which showPendingView treats as having no operator to show.
        long operatorId = getIntent().getLongExtra("key_operator", 0);
        HttpTaskManager.getInstance().enqueueTask(new GetApplyFamilyReq(this, CommonSetting.getInstance().getUserId(), parser ->  onFamilyInfoLoaded(operatorId, parser)));
    }


    /**
     * A failed request or an unknown state leaves every panel hidden. State -1 shows the family
     * form, 0 the applyLayout panel, 1 the message panel and 2 the rejected panel with its reset
     * button.
     */
    private void onFamilyInfoLoaded(long operatorId, ObjectValueParser parser) throws Exception {
        if (parser.isSuccess()) {
            familyInfo = (FamilyApplyInfoBean) parser.getValue();
            // Copied into the bean because showFamilyInfo and showPendingView read it from there,
            // not from the intent.
            familyInfo.operatorId = operatorId;
            switch (familyInfo.state) {
                case -1:
                    showFamilyInfo();
                    break;
                case 0:
                    showApplyForm();
                    break;
                case 1:
                    showPendingView();
                    break;
                case 2:
                    showRejectedView();
                    break;
            }
        }
    }

    /**
     * Shows the family form step: pending section visible, submitted section hidden, status drawn
     * gray. pageStep is left unchanged, so Back from here leaves the screen once the count reaches
     * zero.
     */
    private void showFamilyInfo() {
        noApplyLayout.setVisibility(View.GONE);
        rejectedLayout.setVisibility(View.GONE);
        applyLayout.setVisibility(View.GONE);

        formLayout.setVisibility(View.VISIBLE);
        pendingLayout.setVisibility(View.VISIBLE);
        submittedLayout.setVisibility(View.GONE);
        statusIcon.setImageResource(R.drawable.kk_btn_gray_ok);
        statusTitle.setTextColor(ResourceUtil.getColor2(R.color.kk_gray_color));

        // Fields are filled only when the stored value is non-empty, so blank server values don't
        // erase what the user typed. Each setText fires that field's watcher, which also formats
        // the phone and updates the button.
        operatorIdText.setText(Util.getResString(R.string.kk_family_operator_name) + familyInfo.operatorId);
        if (!TextUtils.isEmpty(familyInfo.familyName)) {
            familyNameInput.getEditext().setText(familyInfo.familyName);
        }
        if (!TextUtils.isEmpty(familyInfo.familyLeaderName)) {
            leaderNameInput.getEditext().setText(familyInfo.familyLeaderName);
        }
        if (!TextUtils.isEmpty(familyInfo.phone)) {
            phoneInput.getEditext().setText(familyInfo.phone);
        }
        if (!TextUtils.isEmpty(familyInfo.password)) {
            passwordInput.setText(familyInfo.password);
        }
        if (!TextUtils.isEmpty(familyInfo.idNum)) {
            idNumInput.getEditext().setText(familyInfo.idNum);
        }
        if (!TextUtils.isEmpty(familyInfo.idNumImg)) {
            // Without a stored image URL, the placeholder drawable is shown;
            // updateFamilySubmitState keeps the button off until both URLs exist.
            GlideUtil.loadWithSize(this, Util.dp2px(170.0f), Util.dp2px(106.0f), familyInfo.idNumImg, idCardImage);
        } else {
            idCardImage.setImageResource(R.drawable.kk_bank_id_card);
        }
        if (!TextUtils.isEmpty(familyInfo.profileImg)) {
            GlideUtil.loadWithSize(this, Util.dp2px(170.0f), Util.dp2px(106.0f), familyInfo.profileImg, profileImage);
        } else {
            profileImage.setImageResource(R.drawable.kk_bank_id_card1);
        }
    }

    /**
     * Each show* view other than the form steps resets pageStep to 0, so Back then leaves the
     * activity.
     */
    private void showApplyForm() {
        pageStep = 0;
        noApplyLayout.setVisibility(View.GONE);
        rejectedLayout.setVisibility(View.GONE);
        applyLayout.setVisibility(View.VISIBLE);

        formLayout.setVisibility(View.GONE);
    }

    private void showRejectedView() {
        pageStep = 0;
        noApplyLayout.setVisibility(View.GONE);
        rejectedLayout.setVisibility(View.VISIBLE);
        applyLayout.setVisibility(View.GONE);

        formLayout.setVisibility(View.GONE);
    }

    private void showPendingView() {
        pageStep = 0;
        noApplyLayout.setVisibility(View.VISIBLE);

        // The message needs both a family name and a positive operator id; otherwise the text is
        // cleared.
        if (!TextUtils.isEmpty(familyInfo.familyName) && familyInfo.operatorId > 0) {
            messageText.setText(Util.getStringWithArgs(R.string.kk_family_msg, familyInfo.familyName, familyInfo.operatorId));
        } else {
            messageText.setText("");
        }
        rejectedLayout.setVisibility(View.GONE);
        applyLayout.setVisibility(View.GONE);

        formLayout.setVisibility(View.GONE);
    }

    /**
     * Moves to the business form and raises pageStep, so one Back press returns to showFamilyInfo.
     */
    private void showSubmittedView() {
        pageStep += 1;
        noApplyLayout.setVisibility(View.GONE);
        rejectedLayout.setVisibility(View.GONE);
        applyLayout.setVisibility(View.GONE);

        formLayout.setVisibility(View.VISIBLE);
        pendingLayout.setVisibility(View.GONE);
        submittedLayout.setVisibility(View.VISIBLE);
        statusIcon.setImageResource(R.drawable.kk_btn_green_ok);
        statusTitle.setTextColor(ResourceUtil.getColor2(R.color.kk_green_color));

        // As with the family form, only non-empty stored values are written, so a user who goes
        // back and returns keeps these entries.
        if (!TextUtils.isEmpty(familyInfo.companyName)) {
            companyInput.getEditext().setText(familyInfo.companyName);
        }
        if (!TextUtils.isEmpty(familyInfo.manager)) {
            managerInput.getEditext().setText(familyInfo.manager);
        }
        if (!TextUtils.isEmpty(familyInfo.businessLicense)) {
            licenseInput.getEditext().setText(familyInfo.businessLicense);
        }
        if (!TextUtils.isEmpty(familyInfo.bankCard)) {
            bankCardInput.getEditext().setText(familyInfo.bankCard);
        }
        if (!TextUtils.isEmpty(familyInfo.bank)) {
            bankInput.getEditext().setText(familyInfo.bank);
        }
        if (!TextUtils.isEmpty(familyInfo.address)) {
            addressInput.getEditext().setText(familyInfo.address);
        }
    }

    /**
     * Shared by the family text fields that have no other watcher; phone and password watchers
     * call the same update directly.
     */
    TextWatcher familyTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            updateFamilySubmitState();
        }
    };

    /**
     * Phone length counts the spaces the formatter adds, so 13 is the full 3-4-4 form. Password
     * must be 6 to 16 characters, and both image URLs must be set by upload replies. It reads
     * familyInfo, so it relies on onFamilyInfoLoaded having run.
     */
    private void updateFamilySubmitState() {
        Log.logTaskMessage("FamilyBindInfoAct","enableNextBtn");
        boolean enable = familyNameInput.getText().length() > 0
                && leaderNameInput.getText().length() > 0
                && phoneInput.getText().length() <= 13
                && phoneInput.getText().length() > 0
                && passwordInput.getText().length() > 5
                && passwordInput.getText().length() < 17
                && idNumInput.getText().length() > 0
                && !TextUtils.isEmpty(familyInfo.idNumImg)
                && !TextUtils.isEmpty(familyInfo.profileImg);
        familySubmitButton.setEnabled(enable);
    }

    TextWatcher businessTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            updateBusinessSubmitState();
        }
    };

    private void updateBusinessSubmitState() {
        // Needs all six business fields non-empty and a license image URL from a finished upload.
        boolean enable = companyInput.getText().length() > 0
                && managerInput.getText().length() > 0
                && licenseInput.getText().length() > 0
                && bankCardInput.getText().length() > 0
                && bankInput.getText().length() > 0
                && addressInput.getText().length() > 0
                && !TextUtils.isEmpty(familyInfo.businessLicenseImg);
        businessSubmitButton.setEnabled(enable);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * The rejected panel's reset button goes back to the family form, filled again from
     * familyInfo.
     */
    private void onResetClick(View view) {
        showFamilyInfo();
    }

    private void onIdCardClick(View view) {
        uploadType = 0;
        showImageSourceMenu(cameraRequestCode, galleryRequestCode);
    }

    private void onProfileImageClick(View view) {
        uploadType = 1;
        showImageSourceMenu(cameraRequestCode, galleryRequestCode);
    }

    /**
     * Spaces from the phone formatter are stripped before checking. The ID check runs first, so
     * with both wrong only the ID warning shows.
     */
    private void onSubmitFamilyClick(View view) {
        if(Util.isIdCardNumber(idNumInput.getText().replace(" ", ""))){
            if(Util.isPhoneNumber(phoneInput.getText().replace(" ", ""))){
                collectFamilyInput();
            }else{
                Util.showShortToastRes(R.string.kk_family_apply_phone_warning);
            }
        }else{
            Util.showShortToastRes(R.string.kk_family_apply_id_number_warning);
        }
    }

    /**
     * Reads index 0 as phone and 1 as ID, matching the order submitBusinessInfo builds. On failure
     * or fewer than two items nothing is sent, and the plain values stay in familyInfo.
     */
    private void onEncryptedResult(DataListParser parser) throws Exception {
        if (parser.isSuccess()) {
            //加密成功后，提交家族申请
            List<String> bodyData = (ArrayList<String>) parser.getData();
            if (bodyData != null && bodyData.size() > 1) {
                familyInfo.phone = bodyData.get(0);
                familyInfo.idNum = bodyData.get(1);
                // Posts familyInfo holding the encrypted phone and ID in place of the typed ones.
                HttpTaskManager.getInstance().enqueueTask(new ApplyFamilyReq(this, familyInfo, parser1 ->  onApplyResult(parser1)));
            }
        }
    }

    /**
     * On failure, the plain phone and ID are read back from the inputs. Without this, the next
     * submit would encrypt the already-encrypted values a second time.
     */
    private void onApplyResult(RcParser parser) throws Exception {
        if (parser.isSuccess()) {
            showApplyForm();
        } else {
            familyInfo.phone = phoneInput.getText().replace(" ", "");
            familyInfo.idNum = idNumInput.getText().replace(" ", "");
            Util.showShortToastRes(R.string.kk_family_apply_error);
        }
    }

    /**
     * Only copies values and moves to the business step; nothing is sent to the server here.
     */
    private void collectFamilyInput() {
        familyInfo.familyName = familyNameInput.getText();
        familyInfo.familyLeaderName = leaderNameInput.getText();
        familyInfo.phone = phoneInput.getText().replace(" ", "");
        familyInfo.password = passwordInput.getText().toString().replace(" ", "");
        familyInfo.idNum = idNumInput.getText().replace(" ", "");
        // Advances pageStep through showSubmittedView, so Back returns to this form.
        showSubmittedView();
    }

    private void onLicenseImageClick(View view) {
        uploadType = 2;
        showImageSourceMenu(cameraRequestCode, galleryRequestCode);
    }

    /**
     * Business fields are stored first, then phone and ID are sent for encryption; the actual
     * application goes out in onEncryptedResult.
     */
    private void submitBusinessInfo(View view) {
        familyInfo.companyName = companyInput.getText();
        familyInfo.manager = managerInput.getText();
        familyInfo.businessLicense = licenseInput.getText();
        familyInfo.bankCard = bankCardInput.getText();
        familyInfo.bank = bankInput.getText();
        familyInfo.address = addressInput.getText();
        // Both values must be present, since the encryption reply is read by position.
        if(!TextUtils.isEmpty(familyInfo.phone) && !TextUtils.isEmpty(familyInfo.idNum)){
            ArrayList<String> enString = new ArrayList<>();
            enString.add(familyInfo.phone);
            enString.add(familyInfo.idNum);
            HttpTaskManager.getInstance().enqueueTask(new BatchEncryptPhoneOrIdCardReq(enString, parser -> onEncryptedResult(parser)));
        }
    }

    private void showImageSourceMenu(int cameraCode, int galleryCode) {
        // Needs external storage and a loaded user profile; either missing gives a toast and no
        // menu.
        if(!Util.hasSdcard()){
            Util.showShortToastRes(R.string.kk_gllby_sdcard_never_ask_again);
            return;
        }
        if(MeshowSetting.getInstance().getUserProfile() == null){
            Util.showShortToastRes(R.string.kk_wish_add_copy_media_tips);
            return;
        }
        // The menu is captured by the item lambdas so each choice can dismiss it after starting
        // its activity.
        ReportContextMenu menu = new ReportContextMenu(this);
        menu.addItem(R.string.kk_gallery_camera_shot, R.color.kk_base_color,
                        v -> onCameraItemClick(cameraCode, menu, v))
                .addItem(R.string.kk_gallery_mobile_albums, R.color.kk_base_color,
                        v -> onGalleryItemClick(galleryCode, menu, v))
                .show();
    }

    private void onCameraItemClick(int cameraCode, ReportContextMenu menu, View v) {
        pickCameraAvatar(cameraCode);
        menu.dismiss();
    }

    private void onGalleryItemClick(int galleryCode, ReportContextMenu menu, View v) {
        pickGalleryAvatar(galleryCode);
        menu.dismiss();
    }

    /**
     * Swaps both the eye icon and the input type; the cursor is then put at the end of the
     * existing text.
     */
    private void togglePasswordVisible(View v) {
        if(passwordHidden) {
            passwordHidden = false;
            passwordToggle.setBackgroundResource(R.drawable.kk_eye_open1);
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        } else {
            passwordHidden = true;
            passwordToggle.setBackgroundResource(R.drawable.kk_eye_close1);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // 光标移动到文本末尾位置
        if (passwordInput.getText() != null) {
            passwordInput.setSelection(passwordInput.getText().length());
        }
    }

    /**
     * The camera screen returns the saved image path as the "img_path" extra, read in
     * handleCameraResult.
     */
    private void pickCameraAvatar(int requestCode) {
        Log.logTaskMessage("FamilyBindInfoAct","pickCameraAvatar");
        prepareImageDir();

        Intent intent = new Intent(this, VerifyCameraActivity.class);
        try {
            // If no activity can handle the intent, the exception is printed and the tap does
            // nothing.
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs its work only on the first pick: it creates Global.imageDir and a DCIM/Camera folder
     * under the app's directory.
     */
    private void prepareImageDir() {
        if (mergeImagePath != null) {
            return;
        }
        File file = new File(Global.imageDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        mergeImagePath = Global.imageDir + "merge.jpg";
        new File(FileUtils.getMeShowDirectoryPath() + "/DCIM/Camera").mkdirs();
    }

    /**
     * Before KitKat a GET_CONTENT chooser is used; later versions pick straight from MediaStore
     * external images. Both send their result to requestCode.
     */
    private void pickGalleryAvatar(int requestCode) {
        Log.logTaskMessage("FamilyBindInfoAct","pickGalleryAvatar");
        prepareImageDir();
        // 选择图片
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent getAlbum = new Intent();
            getAlbum.setAction("android.intent.action.GET_CONTENT");
            getAlbum.setType("image/*");
            startActivityForResult(Intent.createChooser(getAlbum, "选择图片"), requestCode);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), requestCode);
        }
    }

    /**
     * Returns early only when the result is not OK and no data came back. For gallery picks, a
     * result without a content Uri is also ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent Data) {
        super.onActivityResult(requestCode, resultCode, Data);
        if (resultCode != RESULT_OK && Data == null) {
            return;
        }
        switch (requestCode) {
            // The camera path reads an extra from Data, while the gallery path needs
            // Data.getData().
            case cameraRequestCode: {
                runOnUiThread(() -> handleCameraResult(Data));
                break;
            }
            case galleryRequestCode: {
                if(Data.getData() == null){
                    return;
                }
                runOnUiThread(() -> handleGalleryResult(Data));
                break;
            }
        }
    }

    /**
     * Shows the progress dialog before upload; every later path ends in dismissProgress, through
     * onImageUploaded or showErrorToast.
     */
    private void handleCameraResult(final Intent Data) {
        showProgress();
        final String mImagePath = Data.getStringExtra("img_path");
        handleImagePath(mImagePath);
    }

    private void handleGalleryResult(final Intent Data) {
        showProgress();
        // Copies the picked content Uri into a cache file so the uploader gets a plain file path;
        // an empty result is reported in handleImagePath.
        final String picPath = Util.copyUriToCache(this, Data.getData());
        handleImagePath(picPath);
    }

    /**
     * An empty path shows the load-failed toast, which also closes the progress dialog opened by
     * the caller.
     */
    private void handleImagePath(String picPath) {
        if (TextUtils.isEmpty(picPath)) {
            showErrorToast(R.string.kk_load_pic_failed);
            return;
        }
        uploadImage(picPath);
    }

    /**
     * One callback object serves all uploads. Both outcomes move to the UI thread before touching
     * views.
     */
    private UploadStat getUploadStat() {
        if (uploadStat != null) {
            return uploadStat;
        }
        uploadStat = new UploadStat() {
            @Override
            public void onSuccess(JSONObject resp) {
                runOnUiThread(() -> handleUploadResult(resp));
            }

            @Override
            public void onFailure(Throwable error, JSONObject response) {
                runOnUiThread(() -> showUploadError());
            }

            private void handleUploadResult(JSONObject resp) {
                onImageUploaded(resp);
            }

            private void showUploadError() {
                showErrorToast(R.string.kk_upload_head_failed);
            }
        };
        return uploadStat;
    }

    /**
     * Every upload uses the shared callback; which image it fills is decided later from
     * uploadType.
     */
    private void uploadImage(String filePath) {
        MeshowUploadOption uploadOption = new MeshowUploadOption(this,
                21, filePath, getUploadStat());
        MeshowUploadManager.getInstance().uploadFile(uploadOption);
    }

    /**
     * The image width is half the window minus 45dp. For example, a 1080px window at density 3
     * gives (1080 - 135) / 2 = 472px.
     */
    private void onImageUploaded(JSONObject resp) {
        final int Width = (Global.windowWidth - Util.dp2px(45.0f)) / 2;
        switch (uploadType) {
            case 0:
                // An empty url leaves the earlier value and image in place, but the submit state
                // is still recomputed.
                if(!TextUtils.isEmpty(resp.optString("url"))){
                    familyInfo.idNumImg = resp.optString("url");
                    GlideUtil.loadWithSize(this, Width, Util.dp2px(106.0f), familyInfo.idNumImg, idCardImage);
                }
                Log.logNetwork("FamilyBindInfoAct","num img == " + familyInfo.idNumImg);
                updateFamilySubmitState();
                break;
            case 1:
                if(!TextUtils.isEmpty(resp.optString("url"))){
                    familyInfo.profileImg = resp.optString("url");
                    GlideUtil.loadWithSize(this, Width, Util.dp2px(106.0f), familyInfo.profileImg, profileImage);
                }
                Log.logNetwork("FamilyBindInfoAct","profile img == " + familyInfo.profileImg);
                updateFamilySubmitState();
                break;
            case 2:
                if(!TextUtils.isEmpty(resp.optString("url"))){
                    familyInfo.businessLicenseImg = resp.optString("url");
                    GlideUtil.loadWithSize(this, Width, Util.dp2px(106.0f), familyInfo.businessLicenseImg, licenseImage);
                }
                Log.logNetwork("FamilyBindInfoAct","license img == " + familyInfo.businessLicenseImg);
                updateBusinessSubmitState();
                break;
        }
        // Runs after every case, closing the dialog opened in handleCameraResult or
        // handleGalleryResult.
        dismissProgress();
    }

    /**
     * Closes the progress dialog first. A resource id of 0 falls back to the default failure text.
     */
    private void showErrorToast(int errorResId) {
        dismissProgress();
        if (errorResId == 0) {
            errorResId = R.string.kk_set_portrait_failed;
        }
        Util.showShortToastRes(errorResId);
    }

    /**
     * The dialog is created once and reused. It can't be cancelled by touch or Back, so it stays
     * until a result or an error dismisses it.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.setMessage(getString(R.string.kk_setting_uploading_portrait));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * While pageStep is above 0, Back goes down one step and shows the family form instead of
     * closing the activity.
     */
    @Override
    public void onBackPressed() {
        if(pageStep > 0){
            pageStep -= 1;
            showFamilyInfo();
        }else {
            super.onBackPressed();
        }
    }

}
