/*
 * Runs the screen for posting a video with up to 140 characters of text, where the video path
 * comes from the KEY_VIDEO_PATH intent extra. onCreate sets the layout, sizes its areas to the
 * screen width, and then finds the views, reads the path and hands it to a VideoPlayView.
 * Listeners from separate classes take care of back, text changes, submit and the dialog buttons,
 * and each one gets this activity. The back key closes the screen at once only when both the text
 * and the video path are blank, and otherwise opens a confirmation dialog.
 */
package com.galmeto.meshow.dynamic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.ColorRes;
import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.widget.AlertDialogBuilder;

public class UserDynamicNewMV extends Activity  {
	
	EditText context;
	/**
	 * This is set in initViews and not in onCreate, so onKeyDown depends on initViews having run.
	 */
	String videoPath;
	private TextView mTitle;
	VideoPlayView videoPlay;
	TextView prompt;
	private ImageView back;
	ProgressDialog progressDialog;
	private TextView submit;
	private final static int SRATRLEN = 0, CONTEXTLEN = 140;
	/**
	 * DEVICE_BACK and SOFTWARE_BACK are dialog types passed to createDialog and on to
	 * MVDialogConfirmListener.
	 */
	private static final int DEVICE_BACK = 23, SOFTWARE_BACK = 24, RELEASE = 25;
	
	/**
	 * These are public extra keys for callers building the intent. Of them, this class reads only
	 * KEY_VIDEO_PATH.
	 */
	public static final String KEY_VIDEO_PATH = "videoPath";
	public static final String KEY_VIDEO_CONTENT = "content";
	public static final String KEY_AUDIO_DUR = "audioDur";

	final void createDialog(Context context, int titleId, int messageId,
			int positiveButtonId, int negativeButtonId, int handly){		
		// Both back types set the highlight text colour, and the type goes to the confirm
		// listener. Since the dialog cannot be cancelled, only its buttons close it.
		AlertDialogBuilder dialog = new AlertDialogBuilder(context);
		dialog.setTitle(titleId);
		dialog.setMessage(messageId);
			switch (handly) {
			case DEVICE_BACK:
				dialog.setTextColor(ColorRes.highlight);
				break;
				
			case SOFTWARE_BACK:
				dialog.setTextColor(ColorRes.highlight);
				break;
					
			default:
				break;
			}
		dialog.setPositiveButton(positiveButtonId,
				new MVDialogConfirmListener(
						this, handly));
		dialog.setNegativeButton(negativeButtonId,
				new MVDialogCancelListener(this));
		
		dialog.setCancelable(false);
		dialog.create().show();
	}

	/**
     * view 按照要求适配  不同分辨率的设备
     */
	private static final int[] LAYOUT_MAGIN = { 0, 5, 10, 20, 25 } ,
							   LAYOUT_SCALE = { 4, 3, 2 };
	
	/**
	 * Works like the image screen but with larger margins around the text area. It does not load
	 * any media.
	 */
	private void initViewSize() {
		DisplayMetrics dpm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dpm);
        
        final int SCREEN_WIDTH = dpm.widthPixels;
        
        RelativeLayout rl_main = (RelativeLayout)findViewById(IdRes.rl_main);
        RelativeLayout rl_image = (RelativeLayout) findViewById(IdRes.rl_image);
        RelativeLayout rl_context = (RelativeLayout) findViewById(IdRes.rl_context);
        RelativeLayout.LayoutParams lp_rl_context = (RelativeLayout.LayoutParams) rl_context.getLayoutParams(); 
        RelativeLayout.LayoutParams lp_rl_image = (RelativeLayout.LayoutParams)rl_image.getLayoutParams();
        RelativeLayout.LayoutParams lp_rl_main = (RelativeLayout.LayoutParams)rl_main.getLayoutParams();
        
        lp_rl_image.topMargin = LAYOUT_MAGIN[0];
        lp_rl_image.leftMargin = LAYOUT_MAGIN[0];
        lp_rl_image.bottomMargin = LAYOUT_MAGIN[1];
        lp_rl_image.rightMargin = LAYOUT_MAGIN[0];
        
        lp_rl_context.topMargin = LAYOUT_MAGIN[3];
        lp_rl_context.leftMargin = LAYOUT_MAGIN[4];
        lp_rl_context.bottomMargin = LAYOUT_MAGIN[2];
        lp_rl_context.rightMargin = LAYOUT_MAGIN[4];
        
        // The image area loses only its side margins, which are 0 here, so on a 1080-wide screen
        // it is 1080 wide and 1080/4*3=810 tall.
        lp_rl_image.width = SCREEN_WIDTH - (lp_rl_image.leftMargin + lp_rl_image.rightMargin);
        lp_rl_image.height = lp_rl_image.width / LAYOUT_SCALE[0] * LAYOUT_SCALE[1];
        
        // The text area takes the image width without taking its own 25-pixel side margins off.
        // Its height is 1080/4*2=540.
        lp_rl_context.width = lp_rl_image.width;        
        lp_rl_context.height = lp_rl_context.width / LAYOUT_SCALE[0] * LAYOUT_SCALE[2];
        
        lp_rl_main.width = SCREEN_WIDTH;
        // On a 1080-wide screen this is 810+0+5+540+20+10=1385 pixels.
        lp_rl_main.height = lp_rl_image.height + lp_rl_image.topMargin+lp_rl_image.bottomMargin
        		+ lp_rl_context.height + lp_rl_context.topMargin +lp_rl_context.bottomMargin;  
    }

    private void initViews() {   
    	mTitle = (TextView) findViewById(IdRes.title);
        mTitle.setText(StringRes.mv_title);
    	back=(ImageView)this.findViewById(IdRes.back);
		context = (EditText) this.findViewById(IdRes.edit_context);
		prompt = (TextView) this.findViewById(IdRes.prompt);
		this.progressDialog = new ProgressDialog(this);
		submit= (TextView) this.findViewById(IdRes.submit);
		submit.setText(StringRes.release);
		submit.setVisibility(View.VISIBLE);
		// Starts the counter at zero out of CONTEXTLEN, and MVTextWatcher is attached below.
		prompt.setText(" 0/"+CONTEXTLEN+" ");
		Intent intent = getIntent();
		videoPath = intent.getStringExtra(KEY_VIDEO_PATH);
		
		videoPlay = (VideoPlayView) findViewById(IdRes.video_play);
		// The player gets the display and its listeners through setDisplay before it is given the
		// path.
		videoPlay.setDisplay(getWindowManager().getDefaultDisplay());
		videoPlay.setVideoPath(videoPath);
		
		back.setOnClickListener(new MVBackClickListener(this));
		context.addTextChangedListener(new MVTextWatcher(this));
		submit.setOnClickListener(new MVSubmitClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.user_dynamic_new_mv);

		initViewSize();
		initViews();	
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {		
			// With nothing written and a blank path, the screen closes at once. Otherwise the
			// confirm dialog opens, and returning true uses up the key press.
			if (context.getText().toString().trim().equals("") && videoPath.trim().equals("")){
				finish();
				return true;
			}
					
			createDialog(this, StringRes.dialog_title,
					StringRes.exit_dialog_message, StringRes.dialog_confirm,
					StringRes.dialog_cancel, DEVICE_BACK);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
