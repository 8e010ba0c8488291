/*
 * Activity where the user edits a short self-introduction, capped at 40 characters with a visible
 * counter. initData restyles the shared edit layout, fills the box from the cached profile and
 * wires the close and save buttons. Saving sends an UpdateProfileInfoReq holding only the new
 * introduction through HttpTaskManager. The callback copies the text into the cached MeshowSetting
 * profile and returns RESULT_OK only when the server reports success.
 */
package com.galmeto.meshow.main.mynamecard;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkannotation.Autowired;
import com.galmeto.kkannotation.Bind;
import com.galmeto.kkannotation.Route;
import com.galmeto.kkcommon.activity.KKBaseActivity;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.room.sns.req.UpdateProfileInfoReq;

@Route(path = "/editMyDesc", desc = "编辑简介")
public class KKEditMyDesc extends KKBaseActivity {

    @Bind(R.id.clear)
    ImageView closeButton;

    @Bind(R.id.receive_kk_num)
    TextView titleText;

    @Bind(R.id.btn_sub)
    Button submitButton;

    @Bind(R.id.my_desc_edit_layout)
    EditInputLayout inputLayout;

    @Bind(R.id.my_desc_edit)
    EditText descEdit;

    /**
     * Only tested for emptiness in initData; its text is never placed in the box, which shows the
     * cached profile introduction instead.
     */
    @Autowired
    String desc;

    @Override
    protected int getLayoutId() {
        return R.layout.kk_activity_edit_my_desc;
    }

    /**
     * Runs when the update request completes. The activity closes either way, so a failed save
     * just drops the edit and the caller receives no RESULT_OK.
     */
    private void onModifyResult(UserProfile profile, RcParser rc) throws Exception {
        Log.d("EHEditMyDesc", "modify callback");
        dismissProgress();
        if (rc.isSuccess()) {
            // Takes the value from the profile that was sent, so the cache holds exactly the
            // submitted text.
            MeshowSetting.getInstance().getUserProfile().setIntroduce(profile.getIntroduce());
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            finish();
        }
    }

    private void onSubmitClick(View view) {
        // Sent as typed: no trimming and no empty check, so an empty box clears the introduction.
        String desc = descEdit.getText().toString();
        showProgress(Util.getString(R.string.kk_edit_personal_info_submit));
        UserProfile profile = new UserProfile();
        profile.setIntroduce(desc);
        // The lambda captures this request's profile so the callback can cache the value that was
        // actually submitted.
        HttpTaskManager.getInstance().enqueueTask(new UpdateProfileInfoReq(this, profile, rc -> onModifyResult(profile, rc)));
    }

    private void onCloseClick(View view){
        finish();
    }

    @Override
    protected void initData() {
        super.initData();
        // Closing discards the edit without a request and leaves the result unset.
        closeButton.setOnClickListener(this::onCloseClick);
        titleText.setText(R.string.kk_edit_sence_desc);
        descEdit.setBackgroundResource(R.drawable.kk_examine_edit_input_bg);
        descEdit.setHint(R.string.kk_look_my_share_empty);
        // The cast assumes the box's parent is a RelativeLayout; otherwise it throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) descEdit.getLayoutParams();
        layoutParams.height = Util.dp2px(318);
        descEdit.setLayoutParams(layoutParams);
        descEdit.setPadding(Util.dp2px(15), Util.dp2px(10), Util.dp2px(30), 0);
        descEdit.setGravity(Gravity.TOP);
        // The 40-character limit is enforced by EditInputLayout.
        inputLayout.setMaxLength(40).showCountText();
        inputLayout.hideClearButton();
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.v("EHEditMyDesc", "after text chang len = " + s.length());
            }
        });
        submitButton.setText(R.string.kk_save);
        submitButton.setTextColor(getResources().getColor(R.color.kk_00cc99));
        submitButton.setOnClickListener(this::onSubmitClick);
        descEdit.requestFocus();
        // An empty or missing desc extra opens the box blank even when the cached profile has an
        // introduction.
        descEdit.setText(TextUtils.isEmpty(desc) ? "" : MeshowSetting.getInstance().getUserProfile().getIntroduce());
        // The caret goes to the end of the text actually shown in the box.
        descEdit.setSelection(descEdit.getText().length());
    }
}
