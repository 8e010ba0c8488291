/*
 * Loading indicator made of a spinner image that rotates without end and a message line. Both
 * constructors store the context and loading type, then call initView. initView inflates one of
 * two layouts, finds spinnerView and loadingText in it, builds the rotation, and starts it through
 * showLoading. showLoading, hideLoading and hideRetry switch both children's visibility and start
 * or stop the rotation. setRetryView hides them and then writes a message, which makes the text
 * visible again.
 */
package com.galmeto.meshow.util.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.R;

@SuppressLint("ResourceAsColor")
public class AnimLoadingBar extends RelativeLayout {
	private Context context;
	
	private View loadingView;
	private ImageView spinnerView;
	private TextView messageText;
	
	public static int style = 1;
	private int loadingType = 0;

	private RotateAnimation rotateAnimation;
	
	private OnClickListener retryClickListener = null;
	

   public AnimLoadingBar(Context context, int loadingType) {
        super(context);
        this.context = context;
        this.loadingType = loadingType;
        initView(context, loadingType);
    
    }

   public AnimLoadingBar(Context context, AttributeSet attrs, int loadingType) {
        super(context, attrs);
        this.context = context;
        this.loadingType = loadingType;
        initView(context, loadingType);
    }
   
   private void initView(Context context, int loadingType) {
   	LayoutInflater loadingInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   	// 1 与其他值使用不同的加载布局
   	if(loadingType == 1){
   		// The layout is inflated with this view as parent so its layout params are read, but it is
   		// attached only by the addView call below.
   		loadingView = loadingInflater.inflate(R.layout.meshow_layout_loading, 
   				this, false);
   	}else{
   		loadingView = loadingInflater.inflate(R.layout.kk_loading, 
   				this, false);
   	}
       
       loadingView.setBackgroundColor(android.R.color.transparent);
       addView(loadingView);        
       
       // findViewById searches the layout added just above, so both layout choices must define
       // spinnerView and loadingText, or the calls below fail.
       spinnerView = (ImageView) findViewById(R.id.spinnerView);
       messageText = (TextView) findViewById(R.id.loadingText);
       
       // The rotation runs from 360 to 0 degrees about the spinner's centre, so it turns
       // counter-clockwise: one turn every 700 ms at constant speed, repeated forever.
       rotateAnimation = new RotateAnimation(360.0f, 0.0f, 
    		   RotateAnimation.RELATIVE_TO_SELF, 0.5f, 
    		   RotateAnimation.RELATIVE_TO_SELF, 0.5f);
       rotateAnimation.setDuration(700);
       rotateAnimation.setRepeatCount(Animation.INFINITE);
       rotateAnimation.setInterpolator(new LinearInterpolator());
       
       spinnerView.setBackgroundResource(R.drawable.kk_room_loading);
       messageText.setVisibility(View.VISIBLE);
       messageText.setText(R.string.kk_loading);
       rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
       
       // The bar is visible and spinning as soon as it is constructed.
       showLoading();
   }
   
   
   private void resetAnimation() {
       // cancel stops the running rotation and reset rewinds it, so the next startAnimation begins
       // again from 360 degrees.
       rotateAnimation.cancel();
       rotateAnimation.reset();
   }
   
   private void setText(int msg) {
       setText(context.getString(msg));
   }
   
   
   private void setText(String msg) {
       messageText.setVisibility(View.VISIBLE);
       // The kk_room_flower_num string is always appended to the message.
       messageText.setText(msg + context.getString(R.string.kk_room_flower_num));
   }
       
   
   private void startAnimation() {
   	spinnerView.startAnimation(rotateAnimation);      	
   }
   

   
   public void setLoadingView(int id) {
       showLoading();
   }
   
   public void setRetryClickListener(OnClickListener l) {
       retryClickListener = l;
   }
   
   /**
    * hideRetry hides both views, but setText then shows the message again, so only the spinner
    * ends up hidden and still.
    */
   public void setRetryView(int id) {
       hideRetry();
       setText(id);
   }

   /**
    * Has the same effect as hideRetry: both children become invisible but keep their space, and
    * the rotation is cancelled.
    */
   public void hideLoading() {
       spinnerView.setVisibility(View.INVISIBLE);
       messageText.setVisibility(View.INVISIBLE);
       resetAnimation();
   }
   public void showLoading() {
       spinnerView.setVisibility(View.VISIBLE);
       messageText.setVisibility(View.VISIBLE);
       startAnimation();
   }
   public void hideRetry() {
       spinnerView.setVisibility(View.INVISIBLE);
       messageText.setVisibility(View.INVISIBLE);
       resetAnimation();
   }
   
   
   
   public void setLoadingView(String text) {
       showLoading();
   }
   
   public void setRetryView(String text) {
       hideRetry();
       setText(text);
   }
}
