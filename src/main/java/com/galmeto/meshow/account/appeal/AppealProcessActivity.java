/*
 * Collects an account appeal form and submits it in two network steps. The reason, ID-number and
 * charge-record fields, plus any number of phone and account rows, each re-check whether the
 * submit button should be enabled. Each charge row opens AppealChargeHistoryActivity, and the
 * ChargeInfo it returns is kept in that row's tag. On submit, the contact, ID number and phone
 * entries are first sent for batch encryption. The encrypted values are then decoded by position
 * into the AccountAppealData, which is sent with AppealAccountReq.
 */
package com.galmeto.meshow.account.appeal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.DataListParser;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.BatchEncryptPhoneOrIdCardReq;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.AppealAccountReq;
import com.galmeto.meshow.struct.AccountAppealData;
import com.galmeto.meshow.struct.AppealModeConf;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.View.OnClickListener;

/**
 * 账号申诉：填写账号申诉申请信息
 */
public class AppealProcessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code used to launch AppealChargeHistoryActivity; onActivityResult handles only
     * results that carry this code.
     */
    private static final int REQ_CODE_ADD_CHARGE = 2;

    /**
     * One watcher shared by the reason field and every phone and account row, so any edit in them
     * re-runs updateSubmitState.
     */
    private TextWatcher textWatcher;
    private Button submitButton;

    private LinearLayout phoneContainer, accountContainer, chargeContainer;
    private EditInputLayout reasonInput, idCardInput;
    private View addChargeButton;// 添加充值记录
    /**
     * Each add and remove handler keeps a row list and its matching input list in step by adding
     * or removing the exact same objects.
     */
    private List<View> phoneRows = new ArrayList<View>();
    private List<View> accountRows = new ArrayList<View>();
    private List<View> chargeRows = new ArrayList<View>();
    /**
     * The phone and account lists hold EditInputLayout objects and chargeTexts holds TextView
     * objects; hasAnyInput relies on each list holding a single type.
     */
    private List<View> phoneInputs = new ArrayList<View>();
    private List<View> accountInputs = new ArrayList<View>();
    private List<View> chargeTexts = new ArrayList<View>();
    /**
     * This is the charge row whose editor is open. onActivityResult writes the returned ChargeInfo
     * into its tag and text. It is set only when a row is clicked, so a result arriving without a
     * click is ignored.
     */
    private View pendingChargeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_appeal_process_activity);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created on the first showProgress call and reused for every later submit.
     */
    private CustomProgressDialog progressDialog;

    private void initViews() {
        initTitleBar(getString(R.string.kk_accout_appeal_title));
        submitButton = findViewById(R.id.submit_btn);
        phoneContainer = findViewById(R.id.phone_list);
        accountContainer = findViewById(R.id.account_list);
        chargeContainer = findViewById(R.id.charge_list);
        reasonInput = findViewById(R.id.why_appeal);
        idCardInput = findViewById(R.id.owner_card);
        findViewById(R.id.owner_video_example).setOnClickListener(this);
        findViewById(R.id.owner_card_example).setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // 申诉原因
        reasonInput.getEditext().setTextSize(16);
        // The reason is kept to a single line of at most 20 characters.
        reasonInput.getEditext().setSingleLine();
        reasonInput.setMaxLength(20);
        reasonInput.getEditext().setHint(R.string.kk_appeal_process_hint1);

        // 身份证号
        idCardInput.getEditext().setTextSize(16);
        idCardInput.getEditext().setHint(R.string.kk_appeal_process_hint4);
        idCardInput.getEditext().setSingleLine();
        // The 18-character cap is also enforced by the InputTextWatcher attached below.
        idCardInput.setMaxLength(18);

        // Must exist before any phone or account row is added, because each new row registers this
        // same instance.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        };

        reasonInput.getEditext().addTextChangedListener(textWatcher);

        // The ID field uses InputTextWatcher instead of the shared watcher. It strips every
        // character except digits, x and X, trims to 18 characters, and calls updateSubmitState
        // itself.
        idCardInput.getEditext().addTextChangedListener(new InputTextWatcher(idCardInput.getEditext(), "[^0-9xX]", 18));

        findViewById(R.id.add_phone).setOnClickListener(this);
        findViewById(R.id.add_account).setOnClickListener(this);
        addChargeButton = findViewById(R.id.add_charge);
        addChargeButton.setOnClickListener(this);// 添加充值记录
    }

    /**
     * 控制添加充值记录按钮的显示隐藏
     * 充值记录不能超过20条
     */
    private void updateAddChargeVisibility() {
        // Guards against a call made before initViews has looked up the container.
        if (chargeContainer == null) return;
        // Counts the rows actually shown, so removing a row from a full list of 20 makes the add
        // button visible again.
        if (chargeContainer.getChildCount() >= 20) {
            addChargeButton.setVisibility(View.GONE);
        } else {
            addChargeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stored as the tag of a charge row. It is filled in onActivityResult, read back when the row
     * is reopened for editing, and serialised to JSON in submitAppeal.
     */
    private class ChargeInfo {
        public String chargeTime;
        public int paymentMode;
        public String paymentName;
        public long amount;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_ADD_CHARGE) {
            // A RESULT_OK result is assumed to carry extras. Cancelled results leave the row's tag
            // and text as they were.
            if (resultCode == RESULT_OK && pendingChargeView != null) {
                Bundle extras = data.getExtras();
                ChargeInfo chargeInfo = new ChargeInfo();
                chargeInfo.chargeTime = extras.getString("charge_time");
                AppealModeConf mode = (AppealModeConf) extras.getSerializable("charge_mode");
                // With no mode, paymentMode stays 0 and paymentName stays null. Because of the
                // value 0, reopening the row later passes no mode (see addChargeRow).
                if (mode != null) {
                    chargeInfo.paymentMode = mode.paymentMode;
                    chargeInfo.paymentName = mode.paymentName;
                }
                chargeInfo.amount = extras.getLong("charge_amount");

                pendingChargeView.setTag(chargeInfo);
                TextView tView = pendingChargeView.findViewById(R.id.charge_text);
                // Example: an amount of 100 with an empty payment name shows the time, three
                // spaces, "100" followed by the coin name, and three trailing spaces.
                tView.setText(chargeInfo.chargeTime + "   " + chargeInfo.amount + getString(R.string.kk_coin_name) + "   " + (TextUtils.isEmpty(chargeInfo.paymentName) ? "" : chargeInfo.paymentName));
                // Filling the row's text makes chargeTexts non-empty, which can enable the submit
                // button.
                updateSubmitState();
            }
        }
    }

    /**
     * Adds a phone row that accepts only numbers, up to 11 digits. The row is inflated without a
     * parent and attached to phoneContainer only after it is configured.
     */
    private void addPhoneRow() {
        final View rowView = LayoutInflater.from(this).inflate(R.layout.kk_appeal_process_input_item_layout, null);
        phoneRows.add(rowView);
        final EditInputLayout inputLayout = rowView.findViewById(R.id.input_layout);
        phoneInputs.add(inputLayout);
        inputLayout.getEditext().setTextSize(16);
        inputLayout.getEditext().setPadding(0, 0, Util.dpToPxDensity(15), 0);
        inputLayout.getEditext().setHint(R.string.kk_appeal_process_hint3);
        inputLayout.getEditext().setInputType(InputType.TYPE_CLASS_NUMBER);
        inputLayout.getEditext().setSingleLine();
        inputLayout.setMaxLength(11);
        inputLayout.getEditext().addTextChangedListener(textWatcher);
        phoneContainer.addView(rowView);

        // The handler captures this row and its input so it can remove exactly these objects from
        // the container and from both lists.
        rowView.findViewById(R.id.remove).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneContainer.removeView(rowView);
                phoneRows.remove(rowView);
                phoneInputs.remove(inputLayout);
                updateSubmitState();
            };
        });
    }

    /**
     * Same as addPhoneRow, except the hint differs, there is no numeric input type, and the length
     * limit is 16.
     */
    private void addAccountRow() {
        final View rowView = LayoutInflater.from(this).inflate(R.layout.kk_appeal_process_input_item_layout, null);
        accountRows.add(rowView);
        final EditInputLayout inputLayout = rowView.findViewById(R.id.input_layout);
        accountInputs.add(inputLayout);
        inputLayout.getEditext().setTextSize(16);
        inputLayout.getEditext().setPadding(0, 0, Util.dpToPxDensity(15), 0);
        inputLayout.getEditext().setHint(R.string.kk_appeal_process_hint2);
        inputLayout.getEditext().setSingleLine();
        inputLayout.setMaxLength(16);
        inputLayout.getEditext().addTextChangedListener(textWatcher);
        accountContainer.addView(rowView);

        rowView.findViewById(R.id.remove).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                accountContainer.removeView(rowView);
                accountRows.remove(rowView);
                accountInputs.remove(inputLayout);
                updateSubmitState();
            }

        });
    }

    /**
     * Adds a blank charge row. Clicking it opens the charge editor, prefilled from the row's
     * ChargeInfo tag when one exists, and the result comes back through onActivityResult.
     */
    private void addChargeRow() {
        final View rowView = LayoutInflater.from(this).inflate(R.layout.kk_appeal_process_charge_item_layout, null);
        chargeRows.add(rowView);
        final TextView chargeText = rowView.findViewById(R.id.charge_text);
        chargeTexts.add(chargeText);

        rowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records which row is being edited before the editor starts, so the result is
                // written to this row.
                pendingChargeView = v;
                if (v.getTag() != null) {
                    ChargeInfo info = (ChargeInfo) v.getTag();
                    Intent intent = new Intent(AppealProcessActivity.this, AppealChargeHistoryActivity.class);
                    // Only non-default values are passed. An empty time, a zero amount or a zero
                    // mode leaves that field unset in the editor.
                    if (!TextUtils.isEmpty(info.chargeTime)) {
                        intent.putExtra("charge_time", info.chargeTime);
                    }
                    if (info.amount > 0) {
                        intent.putExtra("charge_amount", info.amount);
                    }
                    if (info.paymentMode > 0) {
                        intent.putExtra("charge_mode", new AppealModeConf(info.paymentMode, info.paymentName));
                    }
                    startActivityForResult(intent, REQ_CODE_ADD_CHARGE);

                } else {
                    Intent intent = new Intent(AppealProcessActivity.this, AppealChargeHistoryActivity.class);
                    startActivityForResult(intent, REQ_CODE_ADD_CHARGE);
                }
            }
        });
        chargeContainer.addView(rowView);
        // Hides the add button once this row brings the count to 20.
        updateAddChargeVisibility();

        rowView.findViewById(R.id.remove).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeContainer.removeView(rowView);
                chargeRows.remove(rowView);
                chargeTexts.remove(chargeText);
                updateAddChargeVisibility();
                updateSubmitState();
            }
        });
    }

    /**
     * Enables submit as soon as any single field or row has text. It does no validation;
     * submitAppeal later requires the contact, the ID number and at least one phone.
     */
    private void updateSubmitState() {
        boolean partialEditText = !TextUtils.isEmpty(reasonInput.getText()) || !TextUtils.isEmpty(idCardInput.getText())
            || hasAnyInput(phoneInputs) || hasAnyInput(accountInputs) || hasAnyInput(chargeTexts);
        submitButton.setEnabled(partialEditText);
    }

    /**
     * Picks the cast from the first element and applies it to all, so each list must hold a single
     * type. An empty list returns false.
     */
    private boolean hasAnyInput(List<View> views) {
        if (views.isEmpty()) {
            return false;
        } else {
            for (View view : views) {
                if (views.get(0) instanceof EditInputLayout) {
                    if (!TextUtils.isEmpty(((EditInputLayout) view).getText())) {
                        return true;
                    }
                } else {
                    if (!TextUtils.isEmpty(((TextView) view).getText())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The two example views only hide the soft keyboard. The add buttons also hide it before
        // inflating a new row.
        switch (v.getId()) {
            case R.id.submit_btn:
                submitAppeal();
                break;
            case R.id.add_phone:
                Util.hideSoftInput(this);
                addPhoneRow();
                break;
            case R.id.add_account:
                Util.hideSoftInput(this);
                addAccountRow();
                break;
            case R.id.add_charge:
                Util.hideSoftInput(this);
                addChargeRow();
                break;
            case R.id.owner_video_example:
            case R.id.owner_card_example:
                Util.hideSoftInput(this);
                break;
            default:
        }
    }

    private void submitAppeal() {
        // The progress dialog is shown before validation. If the encryption guard below fails, no
        // request is sent and the dialog is dismissed.
        showProgress();
        final AccountAppealData appealData = new AccountAppealData();
        // The contact number and user id come from the launching intent, with the user id
        // defaulting to 0 when absent.
        appealData.contact = getIntent().getStringExtra("appeal_phone");
        appealData.appealId = getIntent().getLongExtra("appeal_userid", 0L);
        appealData.reason = reasonInput.getText();
        // The ID number is sent in the description field.
        appealData.description = idCardInput.getText();

        // Joins the non-empty phone entries with commas and then drops the trailing comma. For
        // example, "a", "" and "b" give "a,b", and no entries give "".
        StringBuilder sb = new StringBuilder();
        for (View view : phoneInputs) {
            EditInputLayout inputLayout = (EditInputLayout) view;
            if (!TextUtils.isEmpty(inputLayout.getText())) {
                sb.append(inputLayout.getText()).append(",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        appealData.accountNo = sb.toString();

        // Account entries are joined the same way and sent in the title field.
        sb = new StringBuilder();
        for (View view : accountInputs) {
            EditInputLayout inputLayout = (EditInputLayout) view;
            if (!TextUtils.isEmpty(inputLayout.getText())) {
                sb.append(inputLayout.getText()).append(",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        appealData.title = sb.toString();

        // Only charge rows that have a ChargeInfo tag are sent. When there are none, imageList is
        // left unset instead of being set to an empty array.
        JSONArray jsonArray = new JSONArray();
        for (View view : chargeRows) {
            if (view.getTag() != null) {
                ChargeInfo info = (ChargeInfo) view.getTag();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("amount", info.amount);
                    jsonObject.put("chargeTime", info.chargeTime);
                    jsonObject.put("paymentMode", info.paymentMode);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (jsonArray.length() > 0) {
            appealData.imageList = jsonArray;
        }

        // All three are required: the contact, the ID number, and at least one non-empty phone. If
        // any is missing, the progress dialog closes with no message.
        if (!TextUtils.isEmpty(appealData.contact) && !TextUtils.isEmpty(appealData.description) && !TextUtils.isEmpty(appealData.accountNo)) {
            // The order is contact, then ID number, then the phones filtered exactly as for
            // accountNo. handleEncryptedResult decodes the response by this same position.
            ArrayList<String> encryptPhoneOrIdCards = new ArrayList<>();
            encryptPhoneOrIdCards.add(appealData.contact);
            encryptPhoneOrIdCards.add(appealData.description);

            for (View view : phoneInputs) {
                EditInputLayout inputLayout = (EditInputLayout) view;
                if (!TextUtils.isEmpty(inputLayout.getText())) {
                    encryptPhoneOrIdCards.add(inputLayout.getText());
                }
            }

            // The appeal is sent only from this callback, after the encryption response arrives.
            HttpTaskManager.getInstance().enqueueTask(new BatchEncryptPhoneOrIdCardReq(encryptPhoneOrIdCards, dataListParser -> handleEncryptedResult(appealData, dataListParser)));
        } else {
            dismissProgress();
        }
    }

    /**
     * The response is decoded by position: index 0 is the contact, 1 is the ID number, and 2
     * onward are the phones, rejoined with commas. For example, [c, id, p1, p2] gives accountNo
     * "p1,p2". A failed or empty result sends nothing and dismisses the progress dialog.
     */
    private void handleEncryptedResult(AccountAppealData appealData, DataListParser<String> dataListParser) throws Exception {
        if (dataListParser.isSuccess()) {
            ArrayList<String> encryptedList = (ArrayList<String>) dataListParser.getData();
            if (encryptedList != null && encryptedList.size() > 0) {
                StringBuilder phones = new StringBuilder();
                for (int i = 0; i < encryptedList.size(); i++) {
                    String encryptedString = encryptedList.get(i);
                    if (i == 0) {
                        appealData.contact = encryptedString; // first is phone number used to contact
                    } else if (i == 1) {
                        appealData.description = encryptedString; // second is id number used to identify
                    } else {
                        phones.append(encryptedString);
                        // No comma follows the last element. If the response has only two
                        // elements, accountNo becomes "".
                        if (i != encryptedList.size() - 1) {
                            phones.append(",");
                        }
                    }
                }

                // Replaces the plaintext phone list built in submitAppeal. The title and the
                // charge list are sent as they were built.
                appealData.accountNo = phones.toString();

                // On success, opens AppealCompleteActivity with the returned value as
                // "appeal_code", reports RESULT_OK to the caller and closes this screen.
                HttpTaskManager.getInstance().enqueueTask(new AppealAccountReq(this, appealData, new IHttpCallback<SingleValueParser<String>>() {
                    @Override
                    public void onResponse(SingleValueParser<String> appealParser) throws Exception {
                        dismissProgress();
                        if (appealParser.isSuccess()) {
                            Intent intent = new Intent(AppealProcessActivity.this, AppealCompleteActivity.class);
                            intent.putExtra("appeal_code", appealParser.getValue());
                            startActivity(intent);
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            // Each listed result code gets its own response. The too-frequently
                            // code shows a toast and closes the screen, one code opens the query
                            // dialog, and two codes show a toast and keep the form open. Any other
                            // code only dismisses the progress dialog.
                            if (appealParser.getResultCode() == 5101010904L) {
                                Util.showShortToastRes(R.string.kk_accout_appeal_too_frequently);
                                finish();
                            } else if (appealParser.getResultCode() == 5101010901L) {
                                showQueryDialog();
                            } else if (appealParser.getResultCode() == 5101010902L) {
                                Util.showShortToastAsync(getString(R.string.kk_accout_appeal_repeated));
                            } else if (appealParser.getResultCode() == 5101010903L) {
                                Util.showShortToastAsync(getString(R.string.kk_accout_appeal_id_found_failure));
                            }
                        }
                    }
                }));
                // Returns so that the dismiss below is skipped; the appeal callback dismisses the
                // dialog itself.
                return;
            }
        }
        // Reached when encryption fails or returns no data, so no appeal request is sent.
        dismissProgress();
    }

    /**
     * Only the first button is given an action; the second button is given text only.
     */
    private void showQueryDialog() {
        KKDialog.Builder dialogBuilder = new KKDialog.Builder(this)
                .setSubMessageRes(R.string.kk_accout_appeal_execution)
                .setFirstButtonRes2(R.string.kk_ok_now, (dialog) -> {
                    navigateToResultQuery(dialog);
                })
                .setSecondButtonTextRes(R.string.kk_accout_appeal_query_20)
                .setCancelableOnTouchOutside(true);
        KKDialog kkDialog = dialogBuilder.create2();
        kkDialog.show();
    }

    /**
     * Opens the result query screen while leaving this form on the back stack.
     */
    private void navigateToResultQuery(KKDialog dialog) {
        Intent intent = new Intent(AppealProcessActivity.this, AppealResultQueryActivity.class);
        startActivity(intent);
    }

    /**
     * The dialog cannot be cancelled by a touch or the back key, so it stays up until
     * dismissProgress runs. The isShowing check prevents showing it twice.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.setMessage(getString(R.string.kk_load_on_handle));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * On every change, this watcher removes the characters matched by the pattern, moves the caret
     * to the end, trims the text to maxLength, and re-checks the submit state.
     */
    class InputTextWatcher implements TextWatcher {
        /**
         * Null when the pattern string is empty, in which case filter returns the text unchanged.
         */
        private Pattern pattern;
        private EditText editText;
        /**
         * A value of 0 or less turns off trimming in afterTextChanged.
         */
        private int maxLength = 0;
        private int currentLength = 0;
        int selectionEnd = 0;

        /**
         * 构造器
         *
         * @param patternStr 用于过滤文本的正则表达式
         */
        public InputTextWatcher(EditText editText, String patternStr, int maxLength) {
            // 初始化正则表达式对象，不过有可能为null
            if (!TextUtils.isEmpty(patternStr)) {
                this.pattern = Pattern.compile(patternStr);
            }
            this.maxLength = maxLength;
            this.editText = editText;
        }

        /**
         * 过滤文本
         *
         * @param text 要过滤的文本内容
         * @return 被正则表达式 过滤后的文本内容
         */
        public String filter(String text) {
            // Every match is removed. For example, "12a3x" with "[^0-9xX]" gives "123x".
            if (pattern != null)
                return pattern.matcher(text).replaceAll("");// 用正则表达式过滤文本
            else
                return text;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This value is used only when editText is null; otherwise it is replaced below by the
            // actual length.
            currentLength = before + count;
            if (editText != null) {
                String sourceText = editText.getText().toString();
                String filtedText = filter(sourceText);
                if (!sourceText.equals(filtedText)) {
                    // setText triggers this watcher again. On that pass the text is already
                    // filtered, so the texts are equal and no further setText happens.
                    editText.setText(filtedText);
                }
                // The caret always moves to the end, even when nothing was filtered out.
                editText.setSelection(editText.length());// 设置光标在最后
                currentLength = editText.length();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: if 19 characters are present with the caret at the end, this deletes from
            // 18 to 19, leaving 18 characters.
            if (maxLength > 0 && currentLength > maxLength) {
                selectionEnd = editText.getSelectionEnd();//获取输入框当前的光标位置
                s.delete(maxLength, selectionEnd);
            }
            // Runs after trimming, so the submit state reflects the final text.
            updateSubmitState();
        }
    }
}
