/*
 * Collects a single-line link for the mark given in the "mark" extra, checks it and submits it
 * through TaskFactory.sendLink, then hands it back to the caller. The base class supplies the edit
 * box and title view through setHint and setKKTitle, onCreate fills them per mark, and
 * onRightBtnClick screens the text before sending. The answer arrives asynchronously in onMsg,
 * which is reachable only between the CallbackManager registration made in onCreate and its
 * removal in onDestroy. On success the trimmed text goes back in the "return" extra.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.galmeto.meshow.widget.InputMsgActivity;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.MessageValidator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputJumpLinckActivity extends InputMsgActivity implements MessageListener {
    private String mCallBack;
    private String mMark;
    private String mMsg;
    private EditText mEdit;
    private TextView mTitleView;
    private MessageValidator mTB;

    @Override
    public void setHint(EditText editText) {
        // Only stores the box; its hint is set later in onCreate because it depends on mMark.
        mEdit = editText;
    }

    @Override
    public void setKKTitle(TextView textView) {
        mTitleView = textView;
    }

    @Override
    public void setRightBtn(TextView textView) {
        textView.setText(StringRes.submit);
    }
  
    @Override
    public boolean isSingleLine() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned key is what onDestroy passes to unregister, so it has to be kept for the
        // whole life of the activity.
        mCallBack = CallbackManager.getInstance().register(this);
        mMark = getIntent().getStringExtra("mark");
        String preContent = getIntent().getStringExtra("default");
        // mEdit and mTitleView are used right after super.onCreate, so the base class must already
        // have handed them over by this point; the cursor is put after any prefilled text.
        if(!TextUtils.isEmpty(preContent)) {
        	mEdit.setText(preContent);
        	mEdit.setSelection(mEdit.length());
        }
        // Title and hint are resolved from a name template, its "@@@" placeholder and mMark, so
        // each mark gets its own strings.
        mTitleView.setText(AppUtil.getResourceId(this, "string", "kk_room_setting_add_@@@_link", "@@@", mMark));
        mEdit.setHint(AppUtil.getResourceId(this, "string", "kk_room_setting_add_@@@_link_hint", "@@@", mMark));
    }

    @Override
    protected boolean isDefaultShowKeyBoard() {
        return true;
    }

    @Override
    protected void onDestroy() {
        CallbackManager.getInstance().unregister(mCallBack);
        super.onDestroy();
    }

    @Override
    public void onRightBtnClick(View v, String content) {

        // Submitting needs a logged-in user; otherwise only a toast is shown and no loading state
        // starts.
        if (UserManager.getInstance().getUserInfo() == null) {
            AppUtil.showToast(this, StringRes.not_logged_in);
            return;
        }
        showLoading();
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]|\\(|\\)");
        Matcher matcher = p.matcher(content);
        if(matcher.find(0)){
            hideLoading();
            showErrorDlg();
        }else {
            mMsg = content.trim();
            // Marks other than "tb", "tm" and "wd" leave the type at 0; the three known ones map
            // to 512, 1024 and 2048.
            int linkType = 0;
            if (mMark.equals("tb")) {
                linkType = 1 << 9;
            } else if (mMark.equals("tm")) {
                linkType = 1 << 10;
            } else if (mMark.equals("wd")) {
                linkType = 1 << 11;
            }
            mTB = new MessageValidator(this, mMsg, linkType);
            if (!mTB.validate()) {
                // Empty input fails validation yet is still sent, while non-empty input that fails
                // gets the error dialog; in both sending branches the loading state stays up until
                // onMsg hides it.
                if (TextUtils.isEmpty(content)) {
                    TaskFactory.getInstance().sendLink(mMark, mMsg);
                } else {
                    hideLoading();
                    showErrorDlg();
                }
            } else {
                TaskFactory.getInstance().sendLink(mMark, mMsg);
            }
        }
    }

    @Override
    public void onMsg(MessageEvent event) {
        switch (event.getType()) {
            // Code 0 returns mMsg to the caller and finishes; codes 30001011 and 30001004 show the
            // content-not-allowed toast, and any other code shows a generic failure, leaving the
            // screen open for another try.
            case 30030005:
                hideLoading();
                if (event.getCode() == 0) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("return", mMsg);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else if (event.getCode() == 30001011 || event.getCode() == 30001004) {

                    AppUtil.showToast(this, StringRes.content_not_allowed);
                } else {

                    AppUtil.showToast(this, StringRes.request_failed);
                }
                break;
        }
    }

    private void showErrorDlg() {
        // The format argument is the per-mark name string, looked up the same way as the title.
        String content = String.format(getString(StringRes.link_format_error), getString(AppUtil.getResourceId(this, "string", "kk_room_setting_@@@", "@@@", mMark)));
        showDlg(content);
    }

    private void showDlg(String content) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(content);
        builder.setPositiveButton(StringRes.confirm, new ErrorDialogListener(this));
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }
}
