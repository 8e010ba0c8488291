/*
 * Screen for applying to join a group. It reads the target group id from the launching intent and
 * fills a reminder with the current and maximum member counts from ImManager. It then hands the
 * apply button, the clear icon and the text watcher to listener classes that receive this
 * activity. The views sit in fields that those same-package classes can reach.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.net.im.ImManager;
import com.galmeto.studio.R;

public class GroupApplyJoin extends Activity {
    private final String TAG = GroupApplyJoin.class.getSimpleName();
    private long groupId;
    private TextView mReminder;
    TextView mNum;
    EditText mEdit;
    ImageView mClear;
    Button mApplyBtn;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_im_group_applyjoin);
        // groupId falls back to -1 when the intent carries no "id" extra.
        groupId = getIntent().getLongExtra("id", -1);
        initViews();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.kk_title_text);
        title.setText(R.string.kk_group_apply_in_group);
        ImageView backBtn = (ImageView) findViewById(R.id.left_bt);
        backBtn.setOnClickListener(new GroupApplyBackListener(this));
        View addBtn = findViewById(R.id.right_bt);
        // This screen has no right-hand title action, so that button is hidden.
        addBtn.setVisibility(View.GONE);

        mEdit = (EditText) findViewById(R.id.edit);
        mClear = (ImageView) findViewById(R.id.clear);
        mNum = (TextView) findViewById(R.id.num);
        mReminder = (TextView) findViewById(R.id.reminder);
        mApplyBtn = (Button) findViewById(R.id.apply_btn);
        String memCur = String.valueOf(ImManager.getInstance().getMemberCount());
        String memMax = String.valueOf(ImManager.getInstance().getMaxMemberCount());
        // The maximum is passed before the current count, so the first format argument of
        // kk_apply_tips gets the maximum and the second gets the current count.
        mReminder.setText(getString(R.string.kk_apply_tips, memMax, memCur));
        mApplyBtn.setOnClickListener(applyClickListener);
        mClear.setOnClickListener(new GroupApplyClearListener(this));
        mEdit.addTextChangedListener(new GroupApplyTextWatcher(this));
    }

    public void onBack(View v) {
        finish();
    }

    /**
     * As a field initializer this runs when the activity is constructed, so the listener already
     * exists when onCreate calls initViews.
     */
    private View.OnClickListener applyClickListener = new GroupApplyClickListener(this);
}
