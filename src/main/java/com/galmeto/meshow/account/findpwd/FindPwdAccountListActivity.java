/*
 * Lists the accounts tied to a verified phone number. The phone and code arrive as intent extras;
 * the phone is encrypted, then an IdentifyPhoneByTypeReq is queued and its account list fills the
 * adapter. The loading indicator replaces the list until the response arrives, whatever its
 * outcome. Tapping an account opens FindPwdReSetPwdActivity with request code 24, and an OK result
 * from it closes this screen with OK too, so the whole flow unwinds.
 */
package com.galmeto.meshow.account.findpwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.IdentifyPhoneByTypeReq;
import com.galmeto.meshow.struct.IdentifyPhoneByType;

public class FindPwdAccountListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private AnimProgressBar progressBar;
    private String phoneNum;
    private String verifyCode;
    private FindPwdAccountAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd_account_list);

        phoneNum = getIntent().getStringExtra("phoneNum");
        verifyCode = getIntent().getStringExtra("verifyCode");
        initViews();
        showLoading();
        checkAndIdentify();
    }

    private void showList() {
        // Both show helpers do nothing if the progress bar was not found in the layout.
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        progressBar.hideAll();
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 24 is the request code used in onItemClick. Passing OK upward lets the caller close as
        // well.
        if (requestCode == 24 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void showLoading() {
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        progressBar.showLoading();
        listView.setVisibility(View.GONE);
    }


    private void checkAndIdentify() {
        // If either extra is missing, no request is made. The spinner gives way to the empty list
        // and a confirm dialog whose button finishes the screen.
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(verifyCode)) {
            showList();
            Util.showConfirmDialogRes(this, R.string.kk_account_message_check_failed, dialog -> finishOnDialog(dialog));
            return;
        }

        // The request is sent only from the encryption callback, so it carries the encrypted phone
        // rather than the raw number.
        Util.encryptPhoneAndCallback(phoneNum, phone -> {
            requestIdentify(phone);
        });
    }

    private void requestIdentify(String phone) {
        HttpTaskManager.getInstance().enqueueTask(
                new IdentifyPhoneByTypeReq(this, result -> onIdentifyResult(result),
                        phone, verifyCode, 39));
    }

    private void onIdentifyResult(ObjectValueParser<IdentifyPhoneByType> result) throws Exception {
        // Called first so loading ends even on failure, which leaves an empty list.
        showList();
        if (result.isSuccess()) {
            adapter.updateItems(result.getValue().accountList, true);
            // Redraws the list after the new account rows have been handed to the adapter.
            adapter.refreshData();
        }
    }

    private void initViews() {
        initTitleBar(getString(R.string.kk_findpwd_real_name_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, null);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new FindPwdAccountAdapter(this);
        listView.setAdapter(adapter);
        progressBar = (AnimProgressBar) findViewById(R.id.progressBar_async_list);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, FindPwdReSetPwdActivity.class);
        // The tapped row's userId is read from the adapter's items at the clicked position.
        intent.putExtra("userId", adapter.getItems().get(position).userId);
        startActivityForResult(intent, 24);
    }

    @Override
    public void onBackPressed() {
        // Avoids opening another confirm dialog while the screen is already closing.
        if (isFinishing()) {
            return;
        }
        new KKDialog.Builder(FindPwdAccountListActivity.this)
                .setSubMessageRes(R.string.kk_account_not_finish)
                .setFirstButtonRes2(R.string.kk_got_out,
                        dialog -> onExitConfirmed(dialog))
                .create2().show();
    }

    private void finishOnDialog(KKDialog dialog) {
        finish();
    }

    private void onExitConfirmed(KKDialog dialog) {
        // Returns OK so the screen that opened this one leaves the flow too.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the adapter's rows when the screen is destroyed.
        if (adapter != null) {
            adapter.clearItems();
        }
    }
}
