/*
 * Base screen for entering one piece of text, driven by overridable hooks. onCreate inflates a
 * single-line or multi-line editor, then calls the hooks in a fixed order for title, right button,
 * line count, hint and length limit, and wires cancel, right-button, delete and text-change
 * listeners that receive this activity. A positive getMaxSize adds a length filter and a visible
 * used/max counter; zero hides the counter. showLoading and hideLoading share one lazily created
 * dialog.
 */
package com.galmeto.meshow.widget;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;

public class InputMsgActivity extends Activity {

    private TextView mTitleView;
    private int mMaxSize;
    private View mDelTexTView;
    private TextView mTextSizeView;
    private TextView mRightBtn;
    private LoadingDialog mUploadProgressDialog;
    EditText mEditView;


    protected void showLoading(){
        // Created once and reused; back cancels it, an outside touch does not.
        if(mUploadProgressDialog == null){
            mUploadProgressDialog = new LoadingDialog(this);
            mUploadProgressDialog.setCanceledOnTouchOutside(false);
            mUploadProgressDialog.setCancelable(true);
        }

        mUploadProgressDialog.show();
    }

    protected void hideLoading(){
        // Does nothing if showLoading was never called.
        if(mUploadProgressDialog != null){
            mUploadProgressDialog.dismiss();
        }
    }

    protected boolean isDefaultShowKeyBoard(){
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.k_room_manage_user_msg_input);
        if(isDefaultShowKeyBoard()){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        // Exactly one stub is inflated, and input_content is looked up only afterwards, so the
        // inflated layout must provide it.
        if(isSingleLine()){
            ((ViewStub)findViewById(IdRes.input_edit_text)).inflate();
        }else{
            ((ViewStub)findViewById(IdRes.input_edit_textarea)).inflate();
        }

        mTitleView = (TextView) findViewById(IdRes.title);
        setKKTitle(mTitleView);

        findViewById(IdRes.cancel).setOnClickListener(new InputMsgCancelClickListener(this));

        mRightBtn = (TextView) findViewById(IdRes.right_btn);
        setRightBtn(mRightBtn);

        mRightBtn.setOnClickListener(new InputMsgRightBtnClickListener(this));

        mEditView = (EditText) findViewById(IdRes.input_content);
        // Must follow the mEditView lookup since setLines and setHint use it.
        setLines(getLines());
        setHint(mEditView);

        mTextSizeView = (TextView) findViewById(IdRes.input_size);
        // setMaxSize runs first so setTextSize sees the limit; with getMaxSize returning 140 the
        // field is capped at 140 chars and the counter reads "0/140".
        setMaxSize(getMaxSize());
        setTextSize(0);

        mDelTexTView = findViewById(IdRes.input_delete);
        mDelTexTView.setOnClickListener(new InputMsgDeleteClickListener(this));

        mEditView.addTextChangedListener(new InputMsgTextWatcher(this));
    }

    public int getLines(){
        return 1;
    }

    private void setLines(int lines){
        // Single-line editors keep their own layout; multi-line ones are pinned to exactly the
        // given line count.
        if(!isSingleLine()){
            mEditView.setLines(lines);
            mEditView.setMaxLines(lines);
            mEditView.setMinLines(lines);
        }
    }

    public boolean isSingleLine(){
        return false;
    }

    public void setKKTitle(TextView titleView){

    }

    public void setRightBtn(TextView rightBtn){

    }

    /**
     * Hook for subclasses; the base version ignores the click and content.
     */
    public void onRightBtnClick(View v,String content){

    }

    public void setHint(EditText editView){

    }

    public int getMaxSize(){
        return 0;
    }

    private void setMaxSize(int maxSize){
        this.mMaxSize = maxSize;
        if(this.mMaxSize > 0){
            mTextSizeView.setVisibility(View.VISIBLE);
            // setFilters replaces any filters the editor already had.
            mEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxSize)});
        }else{
            mTextSizeView.setVisibility(View.GONE);
        }
    }

    final void setTextSize(int size){
        // With no limit the counter is hidden and never updated.
        if(mMaxSize > 0){
            mTextSizeView.setText(size + "/"+mMaxSize);
        }
    }



}
