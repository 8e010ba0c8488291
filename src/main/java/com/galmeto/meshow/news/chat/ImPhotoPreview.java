/*
 * Photo preview screen that reads the image path from the launching intent's "path" extra and
 * hands it to a CompressTask started in onCreate. It also wires the title bar's back button and
 * submit text to listeners that receive this activity. onDestroy cancels that task and drops every
 * pending message and callback on the handler, so neither outlives the screen.
 */
package com.galmeto.meshow.news.chat;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.studio.R;

public class ImPhotoPreview extends Activity {

    private final static String TAG = ImPhotoPreview.class.getSimpleName();

    public final static String KEY_PATH = "path";

    final int UI_SHOWTOAST = 1;

    final static int MAX_WIDTH_HEIGHT = 1080;

    boolean bBitmapPrepared = false;
    String compressedPath;

    ImageView imgview;

    Handler mHandler = new PreviewHandler(this);

    private CompressTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kk_im_photo_preview);

        imgview = (ImageView) findViewById(R.id.img);

        // Null when the extra is absent; it is still passed to the task unchanged.
        String path = getIntent().getStringExtra(KEY_PATH);

        com.galmeto.meshow.util.Logger.debug(TAG, "path:" + path);

        task = new CompressTask(this);
        task.execute(path);

        ((ImageView) findViewById(R.id.left_bt)).setOnClickListener(new BackClickListener(this));

        TextView submit = ((TextView) findViewById(R.id.right_bt_text));
        submit.setVisibility(View.VISIBLE);
        submit.setText(R.string.kk_dynamic_news_submit);
        submit.setOnClickListener(new SubmitClickListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (task != null) {
            task.cancel(true);
        }

        if (mHandler != null) {
            // A null token clears all messages and callbacks queued on this handler.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

}
