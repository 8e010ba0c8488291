/*
 * Runs the screen for posting an image with up to 140 characters of text, where the image path
 * comes in through the "imgpath" intent extra. onCreate registers the activity with
 * CallbackManager, reads the path, sizes the layout to the screen width and then loads a scaled
 * copy of the image into the photo view. onMsg turns events of type 204 and 10006002 into numbered
 * messages for mHandler. onDestroy removes the listener using the key saved in onCreate. The back
 * key closes the screen at once only when both the text and the image path are blank, and
 * otherwise asks for confirmation first.
 */
package com.galmeto.meshow.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.galmeto.meshow.net.upload.UploadManager;
import com.galmeto.meshow.net.upload.UploadRequest;

import java.io.File;

public class UserDynamicNew extends Activity implements MessageListener {
	private final static String IMG_PATH = "imgpath";
	private final static String OBJECT_DELIVER = "userinfo";
	
	/**
	 * Holds the text of the post; onKeyDown checks whether it is blank.
	 */
	EditText context;
	
	/**
	 * Shows the character counter, which starts as " 0/140 " from CONTEXTLEN.
	 */
	TextView prompt;
	private ImageView photo;
	private TextView submit;
	/**
	 * Holds the scaled image from imageZoom; it stays null if decoding fails.
	 */
	private Bitmap bitmap;
	ProgressDialog progressDialog;
	String imgPath;
	private String msgCallBack;
	/**
	 * Codes that onMsg sends to mHandler: SUSSECIMG carries the upload result in obj, SUSSECCON
	 * marks the second event type succeeding, and FAIL covers an error in either one.
	 */
	private static final int SUSSECIMG = 1, FAIL =0, SUSSECCON = 2, RELEASE = 25;// handler  msg     
	/**
	 * Dialog types passed to createDialog, which hands them on to DialogConfirmListener.
	 */
	private static final int DEVICE_BACK = 23, SOFTWARE_BACK = 24;// Dialog msg
	private final static int SRATRLEN = 0, CONTEXTLEN = 140;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new UserDynamicNewHandler(this);
	
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new UserDynamicNewMsgHandler(this);
	private ImageView back;
	/**
	 * @param handly  根据type  处理对dialog更加复杂的响应事件
	 */
	@SuppressLint("ResourceAsColor")
	final void createDialog(Context context, int titleId, int messageId,
			int positiveButtonId, int negativeButtonId, int handly){	
		// Both back types set the highlight text colour, and any other type keeps the builder's
		// default. The type also goes to the confirm listener so it can tell what to do. Because
		// the dialog cannot be cancelled, it closes only through one of its two buttons.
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
		dialog.setPositiveButton(positiveButtonId, new DialogConfirmListener(
				this, handly));
		dialog.setNegativeButton(negativeButtonId,
				new DialogCancelListener(this));
		dialog.setCancelable(false);
		dialog.create().show();
	}
	
	private static final int[] LAYOUT_MAGIN = { 0, 5, 10 },
							   LAYOUT_SCALE = { 4, 3, 2 };
    /* 按目标尺寸缩放加载图片 */
    private Bitmap imageZoom(int targetWidth, int targetHight, String path) { 
    	// The first decode only reads the image size into opts and returns no pixels. The real
    	// decode comes after inSampleSize has been chosen.
    	BitmapFactory.Options opts = new BitmapFactory.Options();
    	opts.inJustDecodeBounds = true;                                                                                         
    	Bitmap bmap = BitmapFactory.decodeFile(path, opts);                                                                     
    		int outHigth = opts.outHeight;
    		// Each ratio is rounded up, for example 3000x2000 into 1080x810 gives ceil(2.78)=3 and
    		// ceil(2.47)=3.
    		int widthRatio = (int) Math.ceil(opts.outWidth / (float)targetWidth);
    		int heightRatio = (int) Math.ceil(outHigth / (float)targetHight);
    		
    		// Sampling happens only when both sides are larger than the target, and the bigger
    		// ratio is used. An 800x2000 image has a width ratio of 1, so it is decoded at full
    		// size.
    		if (widthRatio > 1 && heightRatio > 1){
    			if (widthRatio > heightRatio)
    				opts.inSampleSize = widthRatio;
    			else 
    				opts.inSampleSize = heightRatio;
    		}
    	
    	opts.inJustDecodeBounds = false;
    	// If there is not enough memory, bmap keeps the result of the bounds-only decode, so the
    	// method returns null and initViews leaves the photo empty.
    	try{
    		bmap = BitmapFactory.decodeFile(path, opts);
    	}catch(OutOfMemoryError e){	
    		e.printStackTrace();                                                                              
    	}                                              
    	return bmap;
    }	
    /**
     * view 按照要求适配  不同分辨率的设备
     */
	private void initViewSize() {
		DisplayMetrics dpm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dpm);
        
        // All sizes below are raw pixels taken from the screen width. setContentView must already
        // have run for findViewById to find these layouts.
        final int SCREEN_WIDTH = dpm.widthPixels;
        
        RelativeLayout rl_main = (RelativeLayout)findViewById(IdRes.rl_main);
        RelativeLayout rl_image = (RelativeLayout) findViewById(IdRes.rl_image);
        RelativeLayout rl_context = (RelativeLayout) findViewById(IdRes.rl_context);
        RelativeLayout.LayoutParams lp_rl_context = (RelativeLayout.LayoutParams) rl_context.getLayoutParams(); 
        RelativeLayout.LayoutParams lp_rl_image = (RelativeLayout.LayoutParams)rl_image.getLayoutParams();
        RelativeLayout.LayoutParams lp_rl_main = (RelativeLayout.LayoutParams)rl_main.getLayoutParams();
        
        lp_rl_image.topMargin = LAYOUT_MAGIN[2];
        lp_rl_image.leftMargin = LAYOUT_MAGIN[0];
        lp_rl_image.bottomMargin = LAYOUT_MAGIN[1];
        lp_rl_image.rightMargin = LAYOUT_MAGIN[0];
        
        lp_rl_context.topMargin = LAYOUT_MAGIN[1];
        lp_rl_context.leftMargin = LAYOUT_MAGIN[2];
        lp_rl_context.bottomMargin = LAYOUT_MAGIN[2];
        lp_rl_context.rightMargin = LAYOUT_MAGIN[2];
        
        lp_rl_image.width = SCREEN_WIDTH - (lp_rl_image.leftMargin + lp_rl_image.rightMargin);
        // The division happens before the multiplication, so the result is rounded down. For 1080
        // the image area is 1080/4*3=810, and for 1078 it is 269*3=807.
        lp_rl_image.height = lp_rl_image.width / LAYOUT_SCALE[0] * LAYOUT_SCALE[1];
        
        lp_rl_context.width = lp_rl_image.width;        
        // The text area is half the width as tall: 1080 gives 540.
        lp_rl_context.height = lp_rl_context.width / LAYOUT_SCALE[0] * LAYOUT_SCALE[2];
        
        lp_rl_main.width = SCREEN_WIDTH;
        // The main box is the sum of both areas plus their vertical margins. On a 1080-wide screen
        // that is 810+10+5+540+5+10=1380.
        lp_rl_main.height = lp_rl_image.height + lp_rl_image.topMargin+lp_rl_image.bottomMargin
        		+ lp_rl_context.height + lp_rl_context.topMargin +lp_rl_context.bottomMargin;
        
        // The image is decoded to fit the image area just computed. imgPath has to be set before
        // this runs, and the result must be ready before initViews shows it.
        bitmap = imageZoom(lp_rl_image.width,lp_rl_image.height,
        		imgPath);
	}
	/**
	 * initView 
	 */
	private void initViews() {
		back=(ImageView)this.findViewById(IdRes.back);
		context = (EditText) this.findViewById(IdRes.edit_context);
		prompt = (TextView) this.findViewById(IdRes.prompt);
		photo = (ImageView) this.findViewById(IdRes.photo);
		this.progressDialog = new ProgressDialog(this);
		View textTitle = this.findViewById(IdRes.title_extra);
		textTitle.setVisibility(View.GONE);
		submit= (TextView) this.findViewById(IdRes.submit);
		submit.setText(StringRes.release);
		if(bitmap != null)
			photo.setImageBitmap(bitmap);
		// Starts the counter at zero out of CONTEXTLEN. ContextTextWatcher is attached just below.
		prompt.setText(" 0/"+CONTEXTLEN+" ");
		back.setOnClickListener(new BackClickListener(this));
		photo.setOnClickListener(new PhotoClickListener(this));
		context.addTextChangedListener(new ContextTextWatcher(this));
		submit.setOnClickListener(new SubmitClickListener(this));
	}

	final void uploadImage(File file){
		// Queues the upload only for a file that exists, and shows a file-not-found toast in any
		// other case. onMsg casts the data of type 204 events to UploadRequest and takes its
		// result.
		if (file != null && file.exists()) {
			UploadRequest req = new UploadRequest(file.getAbsolutePath(), 3);
			req.setContext(this);
			UploadManager.getInstance().addTask(req);
		} else {
			AppUtil.showToast(this, StringRes.file_not_found);
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.user_dynamic_new);

		// The key returned here is the only handle onDestroy uses to remove this listener.
		msgCallBack = CallbackManager.getInstance().addListener(this);
		
		Intent intent = getIntent();
		// The path is read before initViewSize, because that method decodes the image from it.
		imgPath = intent.getStringExtra(IMG_PATH);

		// Sizing comes before initViews so that the bitmap already exists when the photo view is
		// set up.
		initViewSize();
		initViews();	
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Clearing the key after removal means the listener is removed at most once.
		if (msgCallBack != null) {
			CallbackManager.getInstance().removeListener(msgCallBack);
			msgCallBack = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// With nothing written and a blank path, the screen closes at once. Otherwise the
			// confirm dialog opens, and returning true keeps the default back action from
			// finishing the activity.
			if (context.getText().toString().trim().equals("") && imgPath.trim().equals("")){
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

	@Override
	public void onMsg(MessageEvent msg) {
		// A new Message is built for each event. For any type other than the two below, nothing is
		// sent.
		Message returnMsg = new Message();
		switch (msg.getType()) {
		case 204:
			// An error code of 0 means success. In that case the request's result is placed in obj
			// so the handler can use it.
			if (msg.getErrorCode() == 0) {
				returnMsg.what = SUSSECIMG;
				UploadRequest req = (UploadRequest) msg.getData();
				returnMsg.obj = req.getResult();
				mHandler.sendMessage(returnMsg);	
			} else {
				returnMsg.what = FAIL;
				mHandler.sendMessage(returnMsg);	
			}
			break;
		case 10006002:
			if (msg.getErrorCode() == 0){
				returnMsg.what = SUSSECCON;
				mHandler.sendMessage(returnMsg);					
			} else {
				returnMsg.what = FAIL;
				mHandler.sendMessage(returnMsg);
			}
			break;
		}
	}
}
