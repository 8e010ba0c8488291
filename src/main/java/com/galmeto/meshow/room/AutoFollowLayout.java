/*
 * Slides a follow prompt into view and later plays a hide animation on it. Both constructors call
 * initViews, which inflates the layout, starts the view hidden and loads both animations.
 * showFollowTip makes the view visible, plays the show animation and posts a delayed message to
 * handler. finishAnimation plays the hide animation and attaches FinishAnimationListener to it.
 */
package com.galmeto.meshow.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.galmeto.meshow.AnimRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.widget.AlertDialogBuilder;

public class AutoFollowLayout extends RelativeLayout {
	
	public final String logTag = AutoFollowLayout.class.getSimpleName();
	
    private View inflatedView;
    
    Context context;
    
    private Animation showAnimation;
    
    public AutoFollowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public AutoFollowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }
    
	/**
	 * Length of the show animation in milliseconds. The hide animation keeps whatever length its
	 * resource gives it.
	 */
	private final int animDuration = 800;
	
	/**
	 * Delay in milliseconds, 6250, before the message queued by showFollowTip reaches handler.
	 */
	private final int hideDelay = 6250;
	
	private final int timeout = 60 * 1000;
	
	private boolean isShowing;
	
	TaskManager followHelper;
	
	AlertDialogBuilder followWidget;
	
	long followUserId;
	
    Animation hideAnimation;
    
    private final int stateShown = 1;
    
    private final int stateHidden = 2;
    
    int followState;
    
    @SuppressLint("HandlerLeak")
	Handler handler = new FollowHandler(this);
    
    private OnClickListener clickListener = new FollowClickListener(this);

    // Plays the hide animation.
    static void finishAnimation(AutoFollowLayout layout) {
        if (layout.hideAnimation != null) {
            layout.startAnimation(layout.hideAnimation);
            layout.hideAnimation.setAnimationListener(new FinishAnimationListener(layout));
            Logger.debug(layout.logTag, "finishAnimation");
        }
    }
    
	private void initViews() {
      
        // The layout is inflated with a null parent and then added as this view's only child.
        // Because of the null parent, the inflater ignores the layout parameters of the inflated
        // root.
        inflatedView = LayoutInflater.from(getContext()).inflate(LayoutRes.auto_follow, null);
        addView(inflatedView);
        
        // The view starts hidden, and only showFollowTip makes it visible.
        setVisibility(View.GONE);
        
        followHelper = new TaskManager();
        
        Logger.debug(logTag, "loadAnimation");
        showAnimation = AnimationUtils.loadAnimation(getContext(), AnimRes.follow_show);
        showAnimation.setDuration(animDuration);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), AnimRes.follow_hide);
        setOnClickListener(clickListener);
        
    }
	
	
	public final void showFollowTip() {
		
		Logger.debug(logTag, "startAnimation");
		// The tip appears only when the user in followUserId is not already followed and the
		// current user is not a guest. Otherwise nothing is shown or queued. followUserId is read
		// as it stands, which is 0 if it was never assigned.
		if(!UserManager.getInstance().isFollowed(followUserId) && !UserManager.getInstance().isGuest()) {
			setVisibility(View.VISIBLE);
			startAnimation(showAnimation);
			isShowing = true;
			// Queues a message whose what is stateHidden, delivered hideDelay ms later.
			Message msg = handler.obtainMessage();
			msg.what = stateHidden;
            handler.sendMessageDelayed(msg, hideDelay);
		}
	}

}
