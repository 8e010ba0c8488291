/*
 * Lets the user pick a local video and give it a title as a new work. The pick result arrives in
 * onActivityResult, which checks the extension and duration. An accepted video is shown in a
 * preview, its path and a thumbnail path are stored, and the add control changes to a replace
 * action. The upload text in the title bar is enabled only when checkSendAble sees both a video
 * path and a non-empty title; that check runs after the views are built and after a video is
 * accepted.
 */
package com.galmeto.meshow.main.mynamecard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.VideoPlayView;
import com.galmeto.meshow.util.AppUtil;

public class NewWorksActivity extends Activity {

	/**
	 * Request code matched in onActivityResult; results for other codes are ignored.
	 */
	static final int SELECT_VIDEO = 41;
	TextView add_bnt;
	VideoPlayView videoPlay;
	EditText works_title;
	ImageView works_icon;
	View works_add;
	String videoPaths;
	String picPath;
	TextView right;
	private TextView title;
	/**
	 * Duration of the last picked video in whole seconds, set even when the video is then
	 * rejected; 95500 ms becomes 95.
	 */
	int time = 2;
	private final static int VIDEO_DURATION_MIN = 2000;
	/**
	 * Ten minutes, 600000 ms; longer videos are rejected.
	 */
	private final static int VIDEO_DURATION_LIMIT = 10 *60* 1000;
	/**
	 * The same listener is attached to both the upload text and the add area.
	 */
	private View.OnClickListener worksSend = new WorksSendListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_guanchuan_up);
		initViews();
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.new_works);
		findViewById(R.id.left_bt).setVisibility(View.GONE);
		right = (TextView)findViewById(R.id.right_bt_text);
		right.setVisibility(View.VISIBLE);
		right.setText(getString(R.string.kk_kktv_album_upload));
		right.setOnClickListener(worksSend);
		ImageView mback = (ImageView) findViewById(R.id.back);
		mback.setOnClickListener(new CloseClickListener(this));
		works_icon = (ImageView) findViewById(R.id.icon_img);
		add_bnt = (TextView) findViewById(R.id.add_bnt);
		works_title = (EditText) findViewById(R.id.edit);
		works_add = findViewById(R.id.works_add);
		videoPlay = (VideoPlayView) findViewById(R.id.video_show);
		videoPlay.setVisibility(View.GONE);
		works_add.setOnClickListener(worksSend);
		
		// Starts disabled, because videoPaths is still null.
		right.setEnabled(checkSendAble());
		
		works_title.setCursorVisible(false);
		works_title.setOnClickListener(new TitleClickListener(this));
		works_title.addTextChangedListener(new TitleTextWatcher(this));
	}

	public static final String WORKSINFO = "worksInfo";

	final boolean checkSendAble() {
		if (!TextUtils.isEmpty(videoPaths)
				&& !TextUtils.isEmpty(works_title.getText().toString())) {
			Log.i("new", "true");
			return true;
		}
		Log.i("new", "false");
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks and other request codes return with no message.
		if (resultCode == RESULT_OK && requestCode == SELECT_VIDEO) {
			if (data == null) {
				AppUtil.showToast(this, R.string.error_select_video);

				return;
			}
			Uri uri = data.getData();
			Log.i("", "videoResult data.getData() = " + uri);
			String pathVideo = AppUtil.getVideoPath(this, uri);
			Log.i("", "videoResult pathVideo = " + pathVideo);
			if (pathVideo == null) {
				AppUtil.showToast(this, R.string.error_select_video);

			} else {
				// a path without an extension is treated as an unsupported type
				String ext = pathVideo.lastIndexOf(".") < 0 ? "" : pathVideo.substring(pathVideo.lastIndexOf("."),
						pathVideo.length());
				// The comparison is case sensitive: /sdcard/a.mp4 yields .mp4 and passes, while
				// a.MP4 is rejected.
				if (!(ext.equals(".mp4") || ext.equals(".3gp") || ext.equals(".m4v"))) {
					AppUtil.showToast(this, R.string.error_select_video_type);

				} else {
					int duration = AppUtil.getVideoDuration(this,
							AppUtil.toUri(this, pathVideo));
					Log.i("", "videoResult duration = " + duration);
					time = duration / 1000;
					if (duration > VIDEO_DURATION_LIMIT) {
						AppUtil.showToast(this,	R.string.error_select_video_too_long);

					} else if (duration < VIDEO_DURATION_MIN && !ext.equals(".m4v")) {
						AppUtil.showToast(this, R.string.error_select_video_too_small);

					} else {
						videoPlay.setVisibility(View.VISIBLE);
						videoPlay.getLayoutParams().height = AppConfig.videoHeight;
						videoPlay.setDisplay(getWindowManager().getDefaultDisplay());
						videoPlay.setVideoPath(pathVideo);
						videoPaths = pathVideo;
						picPath = AppUtil.getVideoThumbnailPath(this, pathVideo);
						// If the context-based lookup finds no thumbnail, a lookup using only the
						// path is tried.
						if (picPath == null || picPath.equalsIgnoreCase("")) {
							picPath = AppUtil.getVideoThumbnailPath(pathVideo);
						}
						((LinearLayout.LayoutParams)works_add.getLayoutParams()).topMargin = 0;
						add_bnt.setTextColor(getResources().getColor(R.color.gray));
						add_bnt.setText(R.string.replace);
						works_icon.setImageResource(R.drawable.work_icon_bg);
						
						// A title typed before the pick can now enable upload.
						right.setEnabled(checkSendAble());
					}

				}
			}
		}
	}
}
