/*
 * Edits the channel name and hands it back to the screen that opened this one. initViews fills the
 * field and wires the save, back, clear and text listeners. The server reply arrives in onMsg
 * through the CallbackManager registration made in onCreate and removed in onDestroy. On success,
 * the name is stored locally and returned with RESULT_OK.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.LoadingDialog;

public class ChannelSettingEdit extends Activity implements MessageListener {

    /**
     * Request code under which ChannelSetting receives this result, with the name in the
     * CHANNEL_NAME extra.
     */
    public static final int CHANNEL_CODE = 23;
    public static final String CHANNEL_NAME = "channelName";

    EditText mEdit;
    private ImageView mClear;
    TextView mSave;

    private String mCallbackKey;
    
    /**
     * Name being saved. onMsg stores and returns it as it stands when the reply arrives.
     */
    String newChannelName;

    private void initViews() {
        ((TextView) findViewById(IdRes.title_text)).setText(StringRes.channel_name_title);
        findViewById(IdRes.title_right_icon).setVisibility(View.GONE);
        mSave = (TextView) findViewById(IdRes.title_right_text);
        mSave.setVisibility(View.VISIBLE);
        mSave.setText(getString(StringRes.save));
        mSave.setOnClickListener(new SaveClickListener(this));
        ((ImageView) findViewById(IdRes.title_back)).setOnClickListener(new EditBackClickListener(this));

        mEdit = (EditText) findViewById(IdRes.channel_name_edit);
        mClear = (ImageView) findViewById(IdRes.channel_name_clear);

        // The text is set twice, first from the intent extra and then from UserManager at the end
        // of initViews, so the user sees the stored channel name.
        mEdit.setText(getIntent().getStringExtra(CHANNEL_NAME));
        mEdit.requestFocus();
        mEdit.addTextChangedListener(new EditTextWatcher(this));

        mClear.setOnClickListener(new ClearClickListener(this));
        mEdit.setText(UserManager.getInstance().getChannelName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCallbackKey = CallbackManager.getInstance().register(this);

        setContentView(LayoutRes.channel_setting_edit);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCallbackKey != null) {
            CallbackManager.getInstance().unregister(mCallbackKey);
            mCallbackKey = null;
        }
    }

    LoadingDialog mUploadProgressDialog;

    @Override
    public void onMsg(MessageEvent msg) {
        switch (msg.getMsgType()) {
            case 30040001: {

                if (mUploadProgressDialog != null && mUploadProgressDialog.isShowing()) {
                    mUploadProgressDialog.dismiss();
                }

                // On success, the name is saved in UserManager and returned through the launching
                // intent, which ChannelSetting reads in its CHANNEL_CODE case. On failure, the
                // screen stays open and shows a toast.
                if (msg.getResultCode() == 0) {
                	UserManager.getInstance().setChannelName(newChannelName);
                    getIntent().putExtra(CHANNEL_NAME, newChannelName);
                    setResult(RESULT_OK, getIntent());
                    finish();
                } else {
                    AppUtil.showToast(this, StringRes.request_failed);
                }
            }
                break;
        }

    }

}
