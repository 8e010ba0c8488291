/*
 * Edits either the user's nickname or description on one screen, choosing which by the integer
 * RESET_TYPE extra of the launching intent. initViews fills both edit fields from the intent,
 * shows only the layout for the chosen mode, and wires the save, back and clear buttons and the
 * text watchers; checkSendAble decides whether save is enabled. The activity registers with
 * CallbackManager in onCreate and unregisters in onDestroy. onMsg handles one message type: on
 * success it stores the new nickname in UserManager, passes it to UserInfoUpdater and returns it
 * to the caller with RESULT_OK.
 */
package com.galmeto.meshow.main.mynamecard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.RoomHolder;
import com.galmeto.meshow.net.ErrorCodes;
import com.galmeto.meshow.net.request.user.UserInfoUpdater;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.LoadingDialog;

import java.util.regex.Pattern;

public class UserInfoEditActivity extends Activity implements MessageListener
{
    /**
     * Extra keys shared with the caller: USERINFO carries the RoomHolder, NAME_TITLE the screen
     * title, DES_TXT the starting text for both fields and RESET_TYPE the mode; TEXT is the key
     * the saved name is returned under.
     */
    public static final String USERINFO = "userinfo";
    public static final String TEXT = "txt";
    public static final String RESET_TYPE = "reset";
    public static final String DES_TXT = "des_txt";
    public static final String NAME_TITLE = "name";
    /**
     * Mode values for RESET_TYPE. Any other value, including the default 0 when the extra is
     * missing, leaves both layouts at their inflated visibility and falls under the description
     * rule in checkSendAble.
     */
    public static final int RESET_NAME = 1;
    public static final int RESET_DES = 2;
    /**
     * Compiled by initSensitivePattern, which onCreate calls after initViews, so it is still null
     * while initViews runs.
     */
    Pattern mPattern;
    EditText user_name;
    EditText des_txt;
    TextView des_count;
    TextView right;
    RoomHolder userinfo;
    private String mCallbackKey;
    LoadingDialog mProgressDialog;
    private ImageView user_del;
    private ImageView des_del;
    private View name_ly;
    private View des_ly;
    
    /**
     * Name mode requires at least 3 characters, so "ab" gives false and "abc" gives true. Every
     * other mode, including RESET_DES and a missing extra, only requires a non-empty description.
     * Each result is also logged under the tag "new".
     */
    final boolean checkSendAble()
    {
        boolean enable;
        if (getIntent().getIntExtra(RESET_TYPE, 0)==RESET_NAME)
        {
            if(!TextUtils.isEmpty(user_name.getText().toString()) && user_name.getText().toString().length() >= 3)
            {
                enable = true;
                Log.i("new", "true");
            }
            else 
            {            
                enable = false;
                Log.i("new", "false");
            }
        }else
        {
            if(TextUtils.isEmpty(des_txt.getText().toString()))
            {
                enable = false;
                Log.i("new", "false");
            }
            else 
            {            
                enable = true;
                Log.i("new", "true");
            }
        }
        return enable;
    }

    private void initViews()
    {
        TextView title = ((TextView) findViewById(IdRes.title_text));
        title.setText(getIntent().getStringExtra(NAME_TITLE));
        findViewById(IdRes.left_bt).setVisibility(View.GONE);
        right = (TextView)findViewById(IdRes.right_bt);
        right.setVisibility(View.VISIBLE);
        right.setText(getString(StringRes.save));
        right.setOnClickListener(new RightButtonClickListener(this));
        userinfo = (RoomHolder)getIntent().getSerializableExtra(USERINFO);
        ImageView bckImg = (ImageView)findViewById(IdRes.back_img);
        bckImg.setOnClickListener(new BackButtonClickListener(this));
        name_ly = findViewById(IdRes.name_layout);
        des_ly = findViewById(IdRes.des_layout);
        user_name = (EditText)findViewById(IdRes.user_name_edit);
        user_del = (ImageView)findViewById(IdRes.user_del_btn);
        // Both edit fields are filled from the same DES_TXT extra, and each mode reads only its
        // own field.
        user_name.setText(getIntent().getStringExtra(DES_TXT));
        
        // In name mode the name field takes focus and the soft keyboard opens at once; description
        // mode only takes focus further down.
        if(getIntent().getIntExtra(RESET_TYPE, 0)==RESET_NAME)
        {
            user_name.requestFocus();
            AppUtil.showSoftInput((Context)this);
        }

        des_txt = (EditText)findViewById(IdRes.des_edit);
        des_count = (TextView)findViewById(IdRes.des_count_text);
        des_del = (ImageView)findViewById(IdRes.des_del_btn);
        des_txt.setText(getIntent().getStringExtra(DES_TXT));
        
        // The counter shows the length against 40; for example, a 12-character starting
        // description reads "12/40".
        des_count.setText(des_txt.getText().toString().length()+"/40");
        
        if(getIntent().getIntExtra(RESET_TYPE, 0)==RESET_DES)
        {
            des_txt.requestFocus();
        }
        
        if(getIntent().getIntExtra(RESET_TYPE, 0)==RESET_NAME)
        {
            des_ly.setVisibility(View.GONE);
            name_ly.setVisibility(View.VISIBLE);
        }else if(getIntent().getIntExtra(RESET_TYPE, 0)==RESET_DES)
        {
            name_ly.setVisibility(View.GONE);
            des_ly.setVisibility(View.VISIBLE);
        }
        
        // Runs after both fields are filled, so the button's first enabled state matches the text
        // the caller passed in.
        right.setEnabled(checkSendAble());    
        user_del.setOnClickListener(new UserNameClearListener(this));
        des_del.setOnClickListener(new DescriptionClearListener(this));
        user_name.addTextChangedListener(new UserNameTextWatcher(this));
        des_txt.addTextChangedListener(new DescriptionTextWatcher(this));
    }
    
    // Builds a regex alternation of the reserved words
    public void initSensitivePattern()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        String sensitiveKeywords[] = "ExampleLive,ExampleLive,\u5b98\u65b9,\u8fd0\u8425,\u4ee3\u7406,\u5ba2\u670d,ExampleShow,\u5c0f\u7c73,\u5de1\u7ba1,\u7ba1\u7406,exampletv,exampletv1,exampletv2,exampletv3,exampletv4,exampletv5,exampletv6,exampletv7,exampletv8,exampletv9,examplelive"
                .split(","); 
        for(String keyword : sensitiveKeywords)
        {
            builder.append(keyword).append("|");
        }
        // Replaces the trailing '|' with ')', so the keywords "a,b" give "(a|b)". Keywords go in
        // without escaping, so any regex metacharacter in them acts as syntax.
        builder.replace(builder.length()-1, builder.length(), ")");
        mPattern = Pattern.compile(builder.toString());
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The key is kept so that onDestroy can unregister this exact registration.
        mCallbackKey = CallbackManager.getInstance().register(this);

        setContentView(LayoutRes.user_info_edit);
        initViews();
        initSensitivePattern();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clearing the key makes a repeated call do nothing.
        if (null != mCallbackKey) {
            CallbackManager.getInstance().unregister(mCallbackKey);
            mCallbackKey = null;
        }
    }
    
    @Override
    public void onMsg(MessageEvent e)
    {
        switch (e.getType())
        {
            case 10005002:
            {
                if(mProgressDialog!=null && mProgressDialog.isShowing())
                {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                
                // arg1 is a result code. 0 means success; any other value is turned into a string
                // resource by ErrorCodes.getMessageId and shown in the toast.
                int ret = e.getArg1();                            
                if(ret==0)
                {                  
                    // The event object replaces the local RoomHolder. Its nickname becomes the
                    // shown text, the UserManager value and, together with the current user id,
                    // the value sent through UserInfoUpdater.
                    userinfo = (RoomHolder)e.getObject();
                    user_name.setText(userinfo.getNickname());
                    UserManager.getInstance().setNickname(userinfo.getNickname());
                    
                    UserInfoUpdater.getInstance().updateNickname(UserManager.getInstance().getUserId(), UserManager.getInstance().getNickname());
                    
                    // The result goes back in the intent that started this activity, so the caller
                    // reads the saved name under TEXT.
                    getIntent().putExtra(TEXT, user_name.getText().toString());
                    setResult(RESULT_OK, getIntent());
                    finish();
                }else {
                    Toast.makeText(this, ErrorCodes.getMessageId(ret), Toast.LENGTH_SHORT).show();
                    // On failure the local holder's nickname is reset to the one UserManager still
                    // holds.
                    userinfo.setNickname(UserManager.getInstance().getNickname());
                }
                break;
            }
            
            default:
                break;

        }

    }

}
