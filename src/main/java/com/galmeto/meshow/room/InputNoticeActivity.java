/*
 * Lets a logged-in user enter up to 40 characters over four lines and submits them with
 * TaskFactory.sendNotice(1, ...), prefilling the box from the "default" extra. The base class
 * drives the layout through the overridden hooks; onRightBtnClick starts the request and onMsg,
 * reachable between the CallbackManager registration in onCreate and its removal in onDestroy,
 * ends it. On code 0 the submitted text is returned in the "return" extra with RESULT_OK; other
 * codes only show a toast.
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
import com.galmeto.meshow.widget.InputMsgActivity;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;

public class InputNoticeActivity extends InputMsgActivity implements MessageListener {
	private String mCallBack;
	private String mMsg; 
	EditText mEdit;
	
	@Override
	public boolean isSingleLine() {
		return false;
	}
	
	@Override
	public int getLines() {
		return 4;
	}

	@Override
	public int getMaxSize() {
		return 40;
	}

	@Override
	public void setHint(EditText editText) {
		// Keeps the box so onCreate can prefill it; onCreate relies on this having run during
		// super.onCreate.
		mEdit = editText;
		mEdit.setHint(StringRes.notice_hint);
	}
	
	@Override
	public void setKKTitle(TextView textView) {
		textView.setText(StringRes.notice_title);
	}

	@Override
	public void setRightBtn(TextView textView) {
		textView.setText(StringRes.submit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCallBack = CallbackManager.getInstance().register(this);
		
		String preContent = getIntent().getStringExtra("default");
        if(!TextUtils.isEmpty(preContent)) {
        	mEdit.setText(preContent);
            mEdit.setSelection(mEdit.length());
        }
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
		
		if (UserManager.getInstance().getUserInfo() == null) {
			
			AppUtil.showToast(this, StringRes.not_logged_in);
			return;
		}
		
		showLoading();
		// The text is sent and returned untrimmed, unlike the link screen; mMsg holds it until
		// onMsg reports the outcome.
		mMsg = content;
		TaskFactory.getInstance().sendNotice(1, content);
	}

	@Override
	public void onMsg(MessageEvent event) {
	    switch (event.getType()) {
        // Codes 30001011 and 30001004 get the content-not-allowed toast and every other non-zero
        // code the generic failure; in both cases the screen stays open.
        case 30030005:
        	hideLoading();
        	if (event.getCode() == 0) {
        		Intent returnIntent = new Intent();
        		returnIntent.putExtra("return", mMsg);
        		setResult(RESULT_OK, returnIntent);
        		finish();
        	}else if(event.getCode() == 30001011 || event.getCode() == 30001004) {
        		
        		AppUtil.showToast(this, StringRes.content_not_allowed);
        	}
        	else {
        		
        		AppUtil.showToast(this, StringRes.request_failed);
        	}
        	break;
        }
	}
}
