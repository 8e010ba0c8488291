/*
 * Container that switches one inflated layout between three states: a frame-animated loading icon,
 * a retry icon with an error message, or nothing shown. Each state method sets the visibility of
 * all three children, and every state other than loading stops the frame animation. setupView runs
 * from each constructor and ends in the loading state.
 */
package com.galmeto.meshow.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.ColorRes;
import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.studio.R;

/**
 * A view container for a progress spinner or an error message with Try again
 * button.
 */
public class AnimProgressBar extends LinearLayout {

    private View.OnClickListener clickListener = null;
    private View rootView;
    private ImageView loadingIcon; 
    private TextView messageText;
    private ImageView retryIcon;    
    private Context context;
    AnimationDrawable frameAnimation;

    public AnimProgressBar(Context context) {
        super(context);
        this.context = context;
        setupView(context);
    }

    public AnimProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupView(context);
    }

    @SuppressLint("NewApi") 
    public AnimProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle); 
        this.context = context;
        setupView(context);
    }

    private void setupView(Context context) {
        final LayoutInflater inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(LayoutRes.animProgressBar, null);        
        addView(rootView);
        loadingIcon = (ImageView) findViewById(IdRes.progressLoading);        
        retryIcon = (ImageView) findViewById(IdRes.progressRetry);
        messageText = (TextView)findViewById(IdRes.progressMessage);
        // The icon's drawable is cast to an AnimationDrawable; a null drawable leaves
        // frameAnimation null, and both the start and the stop check for that.
        frameAnimation = (AnimationDrawable)loadingIcon.getDrawable();
        showLoading();
    }

    /**
     * Show a progress spinnner.
     */
    public final void showLoading() {
        loadingIcon.setVisibility(View.VISIBLE);
        retryIcon.setVisibility(View.INVISIBLE);
        messageText.setVisibility(View.INVISIBLE);
        if (null != frameAnimation){
            // The start is posted to the icon's queue through StartAnimRunnable instead of running
            // here, so it happens after the current call returns.
            loadingIcon.post(new StartAnimRunnable(this));
        }        
    }
    /**
     * Show an error message with Try Again button
     * @param errorResId
     */
    public final void showErrorResource(int errorResId) {
        // Order matters: showRetry hides the message text, and showText then makes it visible
        // again with the error.
        showRetry();        
        showText(context.getString(errorResId));
    }

    /**
     * Set the listner for the Try Again button
     * @param clListener
     */
    public final void setRetryListener(View.OnClickListener clListener) {
        this.clickListener  = clListener;
        // Only the retry icon receives the listener; the field just keeps a reference to it.
        retryIcon.setOnClickListener(this.clickListener);
    }

    public final void showMessage(String msg) {
        // Unlike the error methods, this leaves the icons as they are and adds no suffix.
        messageText.setTextColor(context.getResources().getColor(ColorRes.progressMessage));
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(msg);
    }

    public final void restartLoading() {
        showLoading();
    }

    public final void showErrorMessage(String msg){
        showRetry();        
        showText(msg);
    } 

    public final void showRetry(){
        loadingIcon.setVisibility(View.INVISIBLE);
        retryIcon.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.INVISIBLE);
        stopFrameAnimation();
    }

    public final void hideAll(){
        // INVISIBLE keeps the children's space, so the container keeps its size while nothing is
        // shown.
        loadingIcon.setVisibility(View.INVISIBLE);
        retryIcon.setVisibility(View.INVISIBLE);
        messageText.setVisibility(View.INVISIBLE);
        stopFrameAnimation();
    }   

    public final void setRetryImage(){
        retryIcon.setImageResource(R.drawable.kk_hall_loading_retry_selector);
    }

    private void showText(String err_msg) {
        messageText.setVisibility(View.VISIBLE);                    
        // Every error text shown this way is followed by the retrySuffix string.
        messageText.setText(err_msg+context.getString(StringRes.retrySuffix));
    }

    private void stopFrameAnimation() {
        if (null != frameAnimation) {
            frameAnimation.stop();
        }
    }
}
