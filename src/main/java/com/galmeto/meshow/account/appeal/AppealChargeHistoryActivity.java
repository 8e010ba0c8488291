/*
 * Collects the three details of a recharge being appealed (date, amount and payment mode) and
 * hands them back to the caller in a result Intent. onCreate wires the views, restores any values
 * the caller passed under the same extra keys, then fetches the payment modes from the server, and
 * the mode picker does nothing until that list arrives. Every input change goes through
 * updateSubmitState, which enables submit only while all three displayed texts are non-empty. The
 * date travels as its formatted year/month/day text and is parsed back the same way when the
 * screen is reopened.
 */
package com.galmeto.meshow.account.appeal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkcommon.widget.pickerview.OptionsPickerView;
import com.galmeto.kkcommon.widget.pickerview.listener.OnTimeSelectListener;
import com.galmeto.kkcommon.widget.pickerview.view.OptionsPickerBuilder;
import com.galmeto.kkcommon.widget.pickerview.view.TimePickerBuilder;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.AppealModeConfReq;
import com.galmeto.meshow.struct.AppealModeConf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AppealChargeHistoryActivity extends BaseActivity implements View.OnClickListener {
    private TextView chargeTimeView;
    private TextView modeNameView;
    private View submitView;
    private EditText amountEdit;
    private CustomProgressDialog progressDialog;

    /**
     * Used only to preselect the date picker; the result carries the displayed text instead of
     * this value.
     */
    private Date chargeDate;
    /**
     * The mode returned to the caller; it can come from the incoming intent before modeList has
     * loaded.
     */
    private AppealModeConf chargeMode;

    /**
     * Filled once by requestModeConfig and empty until then, which keeps showModePicker from
     * opening.
     */
    private List<AppealModeConf> modeList = new ArrayList<>();
    /**
     * Row the options picker preselects; it stays 0 when no restored mode is matched.
     */
    private int selectedModeIndex;

    private void showDatePicker() {
        Calendar startCalendar = Calendar.getInstance();
        // The deprecated Date constructor counts years from 1900 and months from 0, the same
        // convention restoreFromIntent adjusts for; these two bounds fix the range the picker
        // scrolls through.
        startCalendar.setTime(new Date(112, 0, 1));
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(new Date(130, 11, 31));

        // Reopens on the previously chosen date, otherwise on today.
        Calendar selectedDate = Calendar.getInstance();
        if (chargeDate != null) {
            selectedDate.setTime(chargeDate);
        } else {
            selectedDate.setTimeInMillis(System.currentTimeMillis());
        }

        new TimePickerBuilder(this, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                chargeDate = date;
                // restoreFromIntent splits this same slash-separated format, so the two must
                // change together.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                String showTime = sdf.format(date); //格式化时间
                chargeTimeView.setText(showTime);
                updateSubmitState();
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false}) //年月日时分秒 的显示与否
                .setDividerColor(Util.getResColor(R.color.kk_3))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .isDialog(false)
                .setTitleText(Util.getResString(R.string.kk_appeal_choose_tip))
                .setDate(selectedDate)
                .setRangDate(startCalendar, endCalendar)
                .build()
                .show();
    }

    private void showModePicker() {
        // With no modes (request pending, failed or empty), a tap on the mode row does nothing.
        if (modeList.isEmpty())
            return;
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            AppealChargeHistoryActivity.this.onModePicked(options1, options2, options3, v);
        })
                .setDividerColor(Util.getResColor(R.color.kk_3))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .isDialog(false)
                .setTitleText(Util.getResString(R.string.kk_appeal_choose_tip))
                .setSelectOptions(selectedModeIndex)
                .build();
        pvOptions.setPicker(modeList);//条件选择器数据
        pvOptions.show();// 弹出选择器
    }

    private void onModePicked(int option1, int option2, int option3, View view) {
        // Only the first column matters, because the picker is given a single flat list.
        AppealModeConf mode = modeList.get(option1);
        selectMode(option1, mode);
    }

    private void selectMode(int index, AppealModeConf mode) {
        this.selectedModeIndex = index;
        this.chargeMode = mode;
        // An empty name keeps submit disabled, since updateSubmitState checks this view's text
        // rather than chargeMode.
        modeNameView.setText((mode != null && !TextUtils.isEmpty(mode.paymentName)) ? mode.paymentName : "");
        updateSubmitState();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                Util.hideSoftInput(this);
                finish();
                break;
            case R.id.timeLayout:
                Util.hideSoftInput(this);
                showDatePicker();
                break;
            case R.id.modeLayout:
                Util.hideSoftInput(this);
                showModePicker();
                break;
            case R.id.submitBtn:
                Intent result = new Intent();
                // These keys match the ones restoreFromIntent reads, so the caller can pass this
                // result back in to reopen the form prefilled.
                result.putExtra("charge_time", chargeTimeView.getText());
                // Submit is enabled only with a non-empty amount, and InputValueFilter admits an
                // insertion only if the result parses as a positive long of at most 8 characters.
                result.putExtra("charge_amount", Long.parseLong(amountEdit.getText().toString()));
                result.putExtra("charge_mode", chargeMode);
                setResult(RESULT_OK, result);
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_appeal_charge_history);
        initViews();
        // Restoring must follow initViews because it writes into the views. It must come before
        // the request so the response can match the restored chargeMode against the loaded list.
        restoreFromIntent();
        requestModeConfig();
    }

    private void initViews() {
        initTitleBar(getString(R.string.kk_charge_history));
        submitView = findViewById(R.id.submitBtn);
        chargeTimeView = findViewById(R.id.timeText);
        modeNameView = findViewById(R.id.modeName);
        amountEdit = findViewById(R.id.amountEdit);
        // Limits are checked on each insertion; the watcher added next then refreshes the submit
        // state.
        amountEdit.setFilters(new InputFilter[]{new InputValueFilter()});
        amountEdit.addTextChangedListener(new TextWatcher() {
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
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.timeLayout).setOnClickListener(this);
        findViewById(R.id.modeLayout).setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    private void restoreFromIntent() {
        // A missing or zero amount leaves the field empty instead of showing 0.
        long amount = getIntent().getLongExtra("charge_amount", 0);
        if (amount > 0) {
            amountEdit.setText("" + amount);
        }
        chargeMode = (AppealModeConf) getIntent().getSerializableExtra("charge_mode");
        String timeStr = getIntent().getStringExtra("charge_time");
        if (!TextUtils.isEmpty(timeStr)){
            // Expects year/month/day as written by the date picker. The year is reduced by 1900
            // and a month of 5 becomes 4 to suit the deprecated Date constructor. Missing parts
            // start at 0 before that adjustment, and a non-numeric part makes parseInt throw
            // NumberFormatException.
            String[] dateInfo = timeStr.split("/");
            int year = dateInfo.length > 0 ? Integer.parseInt(dateInfo[0]) : 0;
            int month = dateInfo.length > 1 ? Integer.parseInt(dateInfo[1]) : 0;
            int day = dateInfo.length > 2 ? Integer.parseInt(dateInfo[2]) : 0;
            year -= 1900;
            month -= 1;
            chargeDate = new Date(year, month, day);
            chargeTimeView.setText(timeStr);
        }
        // modeNameView is still empty here, so even a fully prefilled form stays disabled until
        // the mode list loads and selectMode fills in the name.
        updateSubmitState();
    }

    private void requestModeConfig() {
        // The dialog cannot be cancelled and is dismissed only inside the response callback.
        showProgress();
        HttpTaskManager.getInstance().enqueueTask(new AppealModeConfReq(this, new IHttpCallback<ObjectValueParser<AppealModeConfReq.AppealModeConfList>>() {
            @Override
            public void onResponse(ObjectValueParser<AppealModeConfReq.AppealModeConfList> objectValueParser) throws Exception {
                dismissProgress();
                // A failure or an empty list leaves modeList empty and the restored mode
                // unselected.
                if (objectValueParser.isSuccess() &&
                        objectValueParser.getValue() != null &&
                        objectValueParser.getValue().confPaymentList != null &&
                        objectValueParser.getValue().confPaymentList.size() > 0) {

                    // addAll appends, and the list holds a single server copy because the request
                    // runs only once, from onCreate.
                    modeList.addAll(objectValueParser.getValue().confPaymentList);
                    if (chargeMode != null){
                        // The restored mode comes from the intent, so it is matched by paymentMode
                        // value rather than by reference.
                        int selectIndex = indexOfMode(chargeMode, modeList);
                        selectMode(selectIndex, chargeMode);
                    }
                }
            }
        }));
    }

    /**
     * Vets each edit to the amount by building the text as it would read after the insertion.
     */
    class InputValueFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An empty source is a deletion, and deletions always pass through without a range
            // check.
            if (!TextUtils.isEmpty(source)) {
                StringBuilder builder = new StringBuilder(dest.toString());
                builder.insert(dstart, source);
                String content = builder.toString();
                // Example: typing 9 after 12345678 gives 9 characters and is dropped. Typing 0
                // into an empty field parses to 0 and shows the not-enough-money toast instead.
                if (content.length() > 8) {
                    return "";
                } else {
                    try {
                        // Text that does not parse as a long, such as a lone minus sign, lands in
                        // the catch and is dropped.
                        long value = Long.parseLong(content);
                        if (value > 0) {
                            return source;
                        } else {
                            Util.showToastById(R.string.kk_not_enough_money);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return "";
            } else {
                return source;
            }
        }
    }

    /**
     * Returns the position of the first item whose paymentMode equals the given one, e.g. 2 for a
     * match in the third row. It returns 0 for an empty list, a null mode or no match.
     */
    private int indexOfMode(AppealModeConf mode, List<AppealModeConf> modeList) {
        if (modeList == null || modeList.isEmpty())
            return 0;
        if (mode == null)
            return 0;
        for (AppealModeConf item : modeList) {
            if (mode.paymentMode == item.paymentMode)
                return modeList.indexOf(item);
        }
        return 0;
    }


    private void showProgress() {
        // Created lazily and reused, so repeated calls never stack dialogs.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(AppealChargeHistoryActivity.this);
            progressDialog.setMessage(getString(R.string.kk_loading));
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
     * Checks the rendered texts, so a value counts only once it is shown in its view.
     */
    private void updateSubmitState() {
        submitView.setEnabled(
                !TextUtils.isEmpty(amountEdit.getText())
                        && !TextUtils.isEmpty(chargeTimeView.getText())
                        && !TextUtils.isEmpty(modeNameView.getText()));
    }
}
