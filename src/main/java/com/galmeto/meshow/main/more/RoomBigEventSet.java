/*
 * Shows and edits a content text that the server keeps in two versions, a pending one
 * (checkContent) and an active one (validContent), and lets the user send new text when the rights
 * flag is on. onCreate binds the views and then requests the user's detail. The response is stored
 * in detailInfo, and refreshView switches the layout by rightsState and state. The submit button
 * either turns a shown entry (state 2 or 3) back into an empty editor or sends the typed text; a
 * successful send requests the detail again so the screen redraws from server data. The text
 * watcher, the input filter and the click handler all read detailInfo, which stays null until the
 * first successful detail response.
 */
package com.galmeto.meshow.main.more;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.sns.req.ChangeBigEventContentReq;
import com.galmeto.meshow.room.sns.req.GetUserBigEventDetailReq;
import com.galmeto.meshow.room.struct.BigEventDetailInfo;

public class RoomBigEventSet extends BaseActivity {

    private RelativeLayout mCheckLayout;
    private TextView mCheckContentText;
    private TextView mSubmitCountText;//当天提交审核次数
    private RelativeLayout mValidContentLayout;
    private TextView mValidContentText;//当前生效的操作内容

    private RelativeLayout mInputLayout;
    private TextView mNotOpenText;
    private EditText mContentEdit;
    private TextView mSubmitButton;
    private TextView mDayCountText;//当天提交次数

    /**
     * Last detail from the server, replaced whole on each successful response. While it is null,
     * submit clicks return at once, the watcher keeps the button disabled and the length cap in
     * the filter still applies.
     */
    private BigEventDetailInfo detailInfo;
    private TextView mStatusText;

    private void initViews(){
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(R.string.kk_room_big_event_set);

        ImageView mBackButton = (ImageView) findViewById(R.id.left_image_btn);
        mBackButton.setOnClickListener(view -> onBackClick(view));
        findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);
        mStatusText = findViewById(R.id.event_step_text);
        mCheckLayout = findViewById(R.id.event_step_check_layout);
        mCheckContentText = findViewById(R.id.step_check_show_text);
        mSubmitCountText = findViewById(R.id.step_check_show_day_count);
        mValidContentLayout = findViewById(R.id.step_check_current_active_layout);
        mValidContentText = findViewById(R.id.step_check_current_active_text);
        mInputLayout = findViewById(R.id.step_check_edit_layout);
        mNotOpenText = findViewById(R.id.step_check_not_open_text);

        mContentEdit = findViewById(R.id.step_check_input_edit);
        // Only records a tap event; typing and enabling are handled by the watcher and filter
        // below.
        mContentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MeshowUtilActionEvent.insertEvent("697", "69701");
            }
        });

        mSubmitButton = findViewById(R.id.step_check_submit_text);
        mDayCountText = findViewById(R.id.step_check_input_day_count_text);
        // The filter also runs for the setText calls in refreshView, so text set in code goes
        // through the same cap unless rightsState is 0.
        mContentEdit.setFilters(new InputFilter[]{new MaxTextLengthFilter()});

        mContentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The button is enabled only for non-empty text when rights are on.
                    // refreshView sets the button state explicitly after each setText, so its
                    // choice wins over what this watcher decided.
                    if(editable.length() > 0 && detailInfo != null && detailInfo.rightsState == 1){
                        mSubmitButton.setBackgroundResource(R.drawable.kk_button_active);
                        mSubmitButton.setEnabled(true);
                    } else {
                        mSubmitButton.setBackgroundResource(R.drawable.kk_button_normal);
                        mSubmitButton.setEnabled(false);
                    }
                }
            });
        mSubmitButton.setOnClickListener(view -> onSubmitClick(view));
    }

    private void onSubmitClick(View view){
        // Nothing is sent or toggled until the detail has loaded with rights on.
        if(detailInfo == null || detailInfo.rightsState != 1){
            return;
        }

        switch (detailInfo.state){
            //重新输入活动内容
            case 2:
            // States 2 and 3 show the stored text read-only under a change button; a click here
            // only switches the screen locally into an empty editor and makes no request.
            case 3:
                // Setting state to 0 on the local copy makes the next click fall to the default
                // branch and submit. A later detail response replaces this object, so the local
                // change lasts only until then.
                detailInfo.state = 0;
                mStatusText.setVisibility(View.GONE);

                mCheckLayout.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(detailInfo.validContent)){
                    mValidContentLayout.setVisibility(View.VISIBLE);
                    mValidContentText.setText(detailInfo.validContent);
                } else {
                    mValidContentLayout.setVisibility(View.GONE);
                }

                mInputLayout.setVisibility(View.VISIBLE);
                mContentEdit.setFocusable(true);
                mContentEdit.setFocusableInTouchMode(true);
                // Clearing the text fires the watcher, which disables the button; the explicit
                // disable below keeps that state.
                mContentEdit.setText("");
                mContentEdit.setHint(getString(R.string.show_task_active_content_hint));
                mSubmitButton.setBackgroundResource(R.drawable.kk_button_normal);
                mSubmitButton.setEnabled(false);
                mSubmitButton.setText(getString(R.string.meshow_input_submit));
                mDayCountText.setText(getString(R.string.input_day_count_text, String.valueOf(detailInfo.daySubmit), String.valueOf(detailInfo.total)));
                MeshowUtilActionEvent.insertEvent("697", "69705");
                break;
            default:
                // This is a client-side daily limit check using the last loaded counts: with
                // daySubmit 3 and total 3 a toast is shown and nothing is sent.
                if(detailInfo.daySubmit >= detailInfo.total){
                    Util.showToast(R.string.tip_submit_exceed);
                    MeshowUtilActionEvent.insertEvent("697", "69704");
                    return;
                }
                String content = mContentEdit.getText().toString();
                if(TextUtils.isEmpty(content)){
                    return;
                }

                // Text identical to the active version is refused here before any request.
                if(content.equals(detailInfo.validContent)){
                    Util.showToast(R.string.kk_input_same_content);
                    return;
                }
                submitContent(content);
                break;
        }
    }

    /**
     * Runs when the change request returns.
     */
    private void onChangeContentResult(RcParser parser) throws Exception{
        if(parser.isSuccess()){
            Util.showToast(R.string.tip_submit_ok_wait);
            // On success the counts and state shown are stale, so the detail is fetched again and
            // refreshView redraws the screen from it.
            requestDetail();

            Util.hideSoftInput(this);
            MeshowUtilActionEvent.insertEvent("697", "69703");
        } else {
            // Three specific failure codes each get their own toast. Any other failure code shows
            // nothing and leaves the screen as it was.
            if(parser.getResultCode() == 5114010801L){
                Util.showToast(R.string.tip_level_not_reach);
                return;
            }
            if(parser.getResultCode() == 5114010803L){
                Util.showToast(R.string.tip_submit_exceed);
                return;
            }
            if(parser.getResultCode() == 5114010804L){
                Util.showToast(R.string.kk_input_same_content);
            }
        }
    }

    /**
     * A failed detail request keeps the previous detailInfo and leaves the views untouched.
     */
    private void onDetailResult(ObjectValueParser<BigEventDetailInfo> parser) throws Exception{
        if(parser.isSuccess()){
            detailInfo = parser.getValue();
            refreshView();
        }
    }

    private void onBackClick(View view){
        finish();
        MeshowUtilActionEvent.insertEvent("697", "69702");
    }


    /**
     * Switches panel visibility, edit mode and button state from detailInfo. Each branch sets
     * every panel it uses, so calling it again after a fresh response replaces the earlier layout.
     */
    private void refreshView(){
        //刷新详情信息
        if(detailInfo == null){
            return;
        }

        //是否已开通
        if(detailInfo.rightsState == 1){
            mNotOpenText.setVisibility(View.GONE);
            //没有提交过任何东西
            if(TextUtils.isEmpty(detailInfo.validContent) && TextUtils.isEmpty(detailInfo.checkContent)){
                mStatusText.setVisibility(View.GONE);
                mCheckLayout.setVisibility(View.GONE);
                mValidContentLayout.setVisibility(View.GONE);

                mInputLayout.setVisibility(View.VISIBLE);
                mContentEdit.setFocusable(true);
                mContentEdit.setFocusableInTouchMode(true);
                // Uses the same empty-editor setup as the state 2/3 click path in onSubmitClick.
                mContentEdit.setText("");
                mContentEdit.setHint(getString(R.string.show_task_active_content_hint));
                mSubmitButton.setBackgroundResource(R.drawable.kk_button_normal);
                mSubmitButton.setEnabled(false);
                mSubmitButton.setText(getString(R.string.meshow_input_submit));
                mDayCountText.setText(getString(R.string.input_day_count_text, String.valueOf(detailInfo.daySubmit), String.valueOf(detailInfo.total)));
                return;
            }

            // Only states 1, 2 and 3 are handled; any other value with some content present leaves
            // the views as the previous call set them.
            switch (detailInfo.state){
                case 1:
                    mStatusText.setVisibility(View.VISIBLE);
                    mStatusText.setText(getString(R.string.show_task_step_submit));
                    mStatusText.setBackgroundColor(ContextCompat.getColor(this, R.color.show_task_step_submit));

                    // State 1 shows the pending text and today's count with no input area, so
                    // nothing can be submitted while it is shown.
                    mCheckLayout.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(detailInfo.checkContent))
                        mCheckContentText.setText(detailInfo.checkContent);
                    mSubmitCountText.setText(getString(R.string.input_day_count_text, String.valueOf(detailInfo.daySubmit), String.valueOf(detailInfo.total)));

                    if(!TextUtils.isEmpty(detailInfo.validContent)){
                        mValidContentLayout.setVisibility(View.VISIBLE);
                        mValidContentText.setText(detailInfo.validContent);
                    } else {
                        mValidContentLayout.setVisibility(View.GONE);
                    }
                    mInputLayout.setVisibility(View.GONE);
                    break;

                case 2:
                    mStatusText.setVisibility(View.VISIBLE);
                    mStatusText.setText(getString(R.string.show_task_step_default));
                    mStatusText.setBackgroundColor(ContextCompat.getColor(this, R.color.show_task_step_default));

                    mCheckLayout.setVisibility(View.GONE);
                    mValidContentLayout.setVisibility(View.GONE);
                    mInputLayout.setVisibility(View.VISIBLE);
                    // The edit box only displays the active text here; focus is turned off so it
                    // cannot be typed into, and the active button leads to onSubmitClick's
                    // re-entry branch.
                    mContentEdit.setFocusable(false);
                    mContentEdit.setFocusableInTouchMode(false);
                    if(!TextUtils.isEmpty(detailInfo.validContent))
                        mContentEdit.setText(detailInfo.validContent);
                    mSubmitButton.setBackgroundResource(R.drawable.kk_button_active);
                    mSubmitButton.setEnabled(true);
                    mSubmitButton.setText(getString(R.string.change_submit));
                    mDayCountText.setText(getString(R.string.input_day_count_text, String.valueOf(detailInfo.daySubmit), String.valueOf(detailInfo.total)));
                    break;

                case 3:
                    mStatusText.setVisibility(View.VISIBLE);
                    mStatusText.setText(getString(R.string.show_task_step_confirm));
                    mStatusText.setBackgroundColor(ContextCompat.getColor(this, R.color.show_task_step_submit));

                    mCheckLayout.setVisibility(View.GONE);
                    mValidContentLayout.setVisibility(View.GONE);
                    mInputLayout.setVisibility(View.VISIBLE);
                    mContentEdit.setFocusable(false);
                    mContentEdit.setFocusableInTouchMode(false);
                    // State 3 shows the pending text instead of the active one in the same
                    // read-only box.
                    if(!TextUtils.isEmpty(detailInfo.checkContent))
                        mContentEdit.setText(detailInfo.checkContent);
                    mSubmitButton.setBackgroundResource(R.drawable.kk_button_active);
                    mSubmitButton.setEnabled(true);
                    mSubmitButton.setText(getString(R.string.change_submit));
                    mDayCountText.setText(getString(R.string.input_day_count_text, String.valueOf(detailInfo.daySubmit), String.valueOf(detailInfo.total)));
                    break;
            }
        } else {
            //未开通权益，不可编辑
            mNotOpenText.setVisibility(View.VISIBLE);
            mStatusText.setVisibility(View.GONE);
            mCheckLayout.setVisibility(View.GONE);
            mValidContentLayout.setVisibility(View.GONE);

            mInputLayout.setVisibility(View.VISIBLE);
            mContentEdit.setFocusable(false);
            mContentEdit.setFocusableInTouchMode(false);
            // With rightsState 0 the filter returns the text unchanged, so this notice is not
            // subject to the 20 cap.
            mContentEdit.setText(getString(R.string.not_open_text));
            mSubmitButton.setBackgroundResource(R.drawable.kk_button_normal);
            mSubmitButton.setEnabled(false);
            mSubmitButton.setText(getString(R.string.meshow_input_submit));
            mDayCountText.setText(getString(R.string.input_day_count_text, String.valueOf(detailInfo.daySubmit), String.valueOf(detailInfo.total)));
        }
    }

    private void submitContent(String content){
        // Also guarded by the caller; an empty string never reaches the request.
        if(TextUtils.isEmpty(content))
            return;

        // Runs asynchronously; the result comes back through onChangeContentResult.
        HttpTaskManager.getInstance().enqueueTask(new ChangeBigEventContentReq(this, content,
                parser -> onChangeContentResult(parser)));
    }

    private void requestDetail(){
        HttpTaskManager.getInstance().enqueueTask(new GetUserBigEventDetailReq(this,
                parser -> onDetailResult(parser)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_room_big_event_set);
        // Views must be bound before requestDetail, because its callback calls refreshView, which
        // uses them.
        initViews();
        requestDetail();
    }

    /**
     * Caps input at a total of 20 as measured by Util.getTextLength over the kept plus inserted
     * text; an insert that would exceed the cap is dropped whole, not trimmed.
     */
    public class MaxTextLengthFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // When detailInfo has loaded with rightsState 0, input is not capped. Before any
            // detail has loaded it is capped.
            if(detailInfo != null && detailInfo.rightsState == 0)
                return source;
            int destLen = 0, sourceLen = 0;
            try {
                if (source != null) {
                    sourceLen = Util.getTextLength(source.subSequence(start, end).toString());
                }
                if (dest != null) {
                    // Length of the text that will remain: the whole current text minus the range
                    // being replaced. For example, 18 measured, replacing a range that measures 2,
                    // gives 16.
                    destLen = Util.getTextLength(dest.toString()) - Util.getTextLength(dest.subSequence(dstart, dend).toString());
                }
                // Continuing the example, an insert that measures 5 gives 21, which is more than
                // 20, so the insert is dropped and the 16 that remain stay.
                if((sourceLen + destLen) > 20){
                    source = "";
                }
            } catch (Exception e) {
            }
            // If measuring throws, source has not been cleared yet, so the insert is kept as
            // typed.
            return source;
        }
    }
}
