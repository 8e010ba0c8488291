/*
 * Shows a full-screen preview of the image whose path arrives in the img_path extra. Confirming
 * returns RESULT_OK to the caller. The back button or system back finishes without setting a
 * result, which Android reports to the caller as RESULT_CANCELED.
 */
package com.galmeto.meshow.payee.verifyIdCard;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galmeto.kkcommon.activity.BaseActivity;

public class VerifyShowPicActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.galmeto.meshow.student.certification.R.layout.kk_verify_show_picture_layout);

        showPicture();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showPicture() {
        String filePath = getIntent().getStringExtra("img_path");
        final ImageView showPictureImageView = (ImageView) findViewById(com.galmeto.meshow.student.certification.R.id.show_picture_iv);
        showPictureImageView.setImageURI(Uri.parse(filePath));
        findViewById(com.galmeto.meshow.student.certification.R.id.back_btn).setOnClickListener(this);
        findViewById(com.galmeto.meshow.student.certification.R.id.confirm_pic_btn).setOnClickListener(this);


    }

    /**
     * Both the on-screen back button and system back end here, closing the preview without
     * reporting a result.
     */
    @Override
    public void onBackPressed() {
        //返回上一页
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.galmeto.meshow.student.certification.R.id.back_btn) {
            onBackPressed();
        } else if (id == com.galmeto.meshow.student.certification.R.id.confirm_pic_btn) {
            // This is the only path that reports success, telling the caller the shown picture was
            // accepted.
            setResult(RESULT_OK);
            finish();
        }
    }
}
