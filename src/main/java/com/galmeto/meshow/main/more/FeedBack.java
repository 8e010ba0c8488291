/*
 * Shows the feedback layout and sends one request for each submit tap. The feedback type is read
 * from the launching intent once, in onCreate, and the title bar's back action finishes the page.
 */
package com.galmeto.meshow.main.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.GetFeedBackReq;

/**
 * Feedback form: sends the text and the contact with the device details; the "defaultTab" extra
 * is the feedback type.
 */
public class FeedBack extends BaseActivity {

    private EditText contentEdit;
    private EditText contactEdit;
    private int feedbackType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_feedback_pages);
        // Defaults to 0 when the launching intent has no such extra.
        feedbackType = getIntent().getIntExtra("defaultTab", 0);
        initTitleBar(getString(R.string.kk_feedback_title_pages), v -> finish(), null);
        contentEdit = findViewById(R.id.feedback_content_pages);
        contactEdit = findViewById(R.id.feedback_contact_pages);
        findViewById(R.id.feedback_submit_pages).setOnClickListener(v -> submit());
    }

    private void submit() {
        String content = contentEdit.getText().toString().trim();
        // Text that is only whitespace counts as empty: the toast shows and nothing is sent.
        if (TextUtils.isEmpty(content)) {
            Util.showShortToastRes(R.string.kk_feedback_empty_pages);
            return;
        }
        HttpTaskManager.getInstance().enqueueTask(new GetFeedBackReq(this, parser -> {
            // Only success confirms and closes the page; on failure the form stays open with its
            // text kept, so it can be sent again.
            if (parser.isSuccess()) {
                Util.showShortToastRes(R.string.kk_feedback_sent_pages);
                finish();
            }
        }, content, contactEdit.getText().toString().trim(), feedbackType, DeviceInfo.getInstance()));
    }
}
