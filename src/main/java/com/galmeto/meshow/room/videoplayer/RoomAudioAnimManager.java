/*
 * Drives the on-screen animations of an audio room: a 3-2-1 countdown, the anchor's head image and
 * a two-ring ripple. startAnimation first stops anything running and resets the views. It then
 * either runs the countdown, whose end shows the head, starts the ripple and notifies
 * INumAnimationEndListener, or goes straight to the ripple. isAnimStart and the current
 * mScaleAnimation are shared between these calls and the animation callbacks, so a stopped or
 * replaced countdown does not trigger its end actions. The background image follows the
 * orientation reported through OnScreenChangeListener.
 */
package com.galmeto.meshow.room.videoplayer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.ColorRes;
import com.galmeto.meshow.DrawableRes;
import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.model.RoomHolder;
import com.galmeto.meshow.room.OnScreenChangeListener;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.widget.CircleDownloadImageView;

public class RoomAudioAnimManager implements OnScreenChangeListener {
	private Context mContext;
	private View mViewRoot;
	private RoomHolder mRoomInfo;
	/**
	 * False until onScreenChange2H is called, so the vertical background is used by default.
	 */
	private boolean mIsHori;
	boolean isAnimStart;
	
	private View mScaleView,mCircleView;
	View mScaleBg;
	private ImageView mLoading, mCircleState, mCircleFirst;
	ImageView mCircleSecond;
    private TextView mLoadText;

	/**
	 * Current countdown digit; reset to 3 by each startAnimation and decremented on every repeat
	 * of the scale animation.
	 */
	int time = 3;
	
	CircleDownloadImageView mHead;

	public RoomAudioAnimManager(Context context, View view) {
		mContext = context;
		mViewRoot = view;
		// Views are looked up only for a non-null root, and every other method assumes they exist.
		if (mViewRoot != null) {
			initView();
		}
	}

	public static interface INumAnimationEndListener { void onAnimationEnd(); }
	public INumAnimationEndListener mListener;

	public void setNumAnimationEndListener(INumAnimationEndListener listener) { mListener = listener; }

	TextView mTextCount;

	private ScaleAnimation mScaleAnimation;
	private AnimationSet mFirstAnimSet;
	AnimationSet mSecondAnimSet;

	/**
	 * Starts the second ring; startAudioAnim posts it with a delay and stopAnimation removes it.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			mCircleSecond.startAnimation(mSecondAnimSet);
		}
	};

	public void setRoomInfo(RoomHolder roomInfo) {
		this.mRoomInfo = roomInfo;
	}

	public View getView() {
		return mViewRoot;
	}

	/**
	 * Hides the countdown, head and ripple layouts and clears the background, so nothing shows
	 * until an animation or background call.
	 */
	private void initView() {
		mScaleView = mViewRoot.findViewById(IdRes.scale_layout);
		mScaleBg = mViewRoot.findViewById(IdRes.scale_bg);
		mLoading = (ImageView) mViewRoot.findViewById(IdRes.loading);
        mLoadText = (TextView) mViewRoot.findViewById(IdRes.loading_text);
		mScaleView.setVisibility(View.GONE);
		mTextCount = (TextView) mViewRoot.findViewById(IdRes.text_count);
		mTextCount.setText(String.valueOf(time));
		mTextCount.setTextSize(AppConfig.density * 30);
		mTextCount.setVisibility(View.GONE);
		//头像
		mHead = (CircleDownloadImageView) mViewRoot.findViewById(IdRes.head);
		mHead.disablePlaceholder();
		mHead.setWhiteBorder();
		mHead.setBorderWidth(AppUtil.dp2px(mContext, 2));
		mHead.setVisibility(View.GONE);
		// 水波纹布局
		mCircleView = mViewRoot.findViewById(IdRes.circle_layout);
		mCircleState = (ImageView) mViewRoot.findViewById(IdRes.circle_state);
		mCircleFirst = (ImageView) mViewRoot.findViewById(IdRes.circle_first);
		mCircleSecond = (ImageView) mViewRoot.findViewById(IdRes.circle_second);
		mCircleView.setVisibility(View.GONE);

		hideAudioBackground();
	}

	private AlphaAnimation getAlphaAnimation(int duration, float fromAlpha, float toAlpha) {
		AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
		animation.setDuration(duration);
		animation.setRepeatCount(Animation.INFINITE);
		return animation;
	}

	private AnimationSet getAnimationSet() { return new AnimationSet(false); }

	private ScaleAnimation getScaleAnimation(int duration, float fromX, float toX, float fromY, float toY) {
		// Scales about the view's centre (0.5 of its own width and height) and repeats forever
		// unless the caller changes the repeat count.
		ScaleAnimation animation = new ScaleAnimation(fromX, toX,fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(duration);
		animation.setRepeatCount(Animation.INFINITE);
		return animation;
	}

	/**
	 * Hides the countdown layer and shows the ripple: both rings grow from 1x to 2x while fading
	 * out over 2000 ms, repeating forever. The second ring starts 1000 ms later, half a cycle
	 * behind, so the two rings alternate.
	 */
	final void startAudioAnim() {
		mScaleView.setVisibility(View.GONE);
		mScaleBg.setVisibility(View.GONE);
		mCircleView.setVisibility(View.VISIBLE);
		ScaleAnimation scaleAnimation1 = getScaleAnimation(2000, 1.0f, 2.0f, 1.0f, 2.0f);
		AlphaAnimation alphaAnimation1 = getAlphaAnimation(2000, 1.0f, 0.0f);
		mFirstAnimSet = getAnimationSet();
		mFirstAnimSet.addAnimation(scaleAnimation1);
		mFirstAnimSet.addAnimation(alphaAnimation1);
		ScaleAnimation scaleAnimation2 = getScaleAnimation(2000, 1.0f, 2.0f, 1.0f, 2.0f);
		AlphaAnimation alphaAnimation2 = getAlphaAnimation(2000, 1.0f, 0.0f);
		mSecondAnimSet = getAnimationSet();
		mSecondAnimSet.addAnimation(scaleAnimation2);
		mSecondAnimSet.addAnimation(alphaAnimation2);
		mCircleFirst.startAnimation(mFirstAnimSet);
		mCircleSecond.postDelayed(runnable, 1000);
	}

	/**
	 * With mScaleAnimation dropped, a countdown that is still running fails the identity check in
	 * onAnimationEnd and skips its end actions.
	 */
	public void releaseAnimation() {
		mScaleAnimation = null;
		mFirstAnimSet = null;
		mSecondAnimSet = null;
	}

	/**
	 * Starts the countdown; type 0 also shows the head and the ripple afterwards.
	 * @param type
	 */
	public void startAnimation(int type) {
		// Type 0 counts down, loads the head and starts the ripple; any other type only counts
		// down.
		startAnimation(true, type == 0, type == 0);
	}

	public void startAnimation( boolean hasCount, final boolean isTangbao, final boolean show) {
		// Stopping first cancels any running countdown or ripple, including the delayed second
		// ring, before the views are reset.
		this.stopAnimation(); // 先清除
		
		time = 3;
		mTextCount.setText(String.valueOf(time));
		
		mHead.setVisibility(View.GONE);
		mScaleView.setVisibility(View.VISIBLE);
		mScaleBg.setVisibility(View.GONE);
		mLoading.setVisibility(View.GONE);
        mLoadText.setVisibility(View.GONE);
		mTextCount.setVisibility(View.GONE);
		mCircleView.setVisibility(View.GONE);

		if (mRoomInfo != null && show) {
			String url = AppUtil.getImageUrl(mRoomInfo.getPortraitUrl(), "!256");
			
			// Sex 0 gets the female default image and any other value gets the male one; a
			// non-empty portrait URL is then loaded over it.
			if (mRoomInfo.getSex() == 0) {
				mHead.setImageResource(DrawableRes.default_head_female);
			} else {
				mHead.setImageResource(DrawableRes.default_head_male);
			}  
			if (!TextUtils.isEmpty(url))  mHead.loadUrl(url);
			
		}
		
		
		// Each cycle shrinks the digit to nothing in 1000 ms. With time = 3 the repeat count is 2,
		// so it plays three times for about 3 s, and the repeats turn the text from 3 to 2 to 1.
		mScaleAnimation = getScaleAnimation(1000, 1, 0, 1, 0);
		mScaleAnimation.setRepeatCount(time - 1);

		// Keeps the digit at scale 0 after the last cycle until the views are hidden in
		// onAnimationEnd.
		mScaleAnimation.setFillAfter(true);

		if (hasCount) {
			mScaleBg.setVisibility(View.VISIBLE);
			mTextCount.setVisibility(View.VISIBLE);

			isAnimStart = true;

			mTextCount.setPivotY(0.5f * mTextCount.getHeight());
			mTextCount.startAnimation(mScaleAnimation);
			mScaleAnimation.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation animation) { }

				public void onAnimationRepeat(Animation animation) {
					time--;
					mTextCount.setText("" + time);
				}

				public void onAnimationEnd(Animation animation) {

					// isAnimStart is false when stopAnimation ran first, and mScaleAnimation differs
					// when a newer countdown replaced this one. In either case the head, the ripple
					// and the listener are left alone.
					if (isAnimStart && animation == mScaleAnimation) {
						if (show) mHead.setVisibility(View.VISIBLE);

						if (isTangbao) {
							startAudioAnim();
						}

						if (mListener != null) { mListener.onAnimationEnd(); }
					}

					// Hidden on every end, including the end of a stopped or replaced countdown.
					mScaleBg.setVisibility(View.GONE);
					mTextCount.setVisibility(View.GONE);

					isAnimStart = false;
				}
			});
		}  else if (isTangbao) {
			if (show) mHead.setVisibility(View.VISIBLE);
			startAudioAnim();
			isAnimStart = true;
		}
	}

	public void stopAnimation() {
		// Resets the flag before clearing the text animation, so its end callback, if it fires,
		// skips the head, ripple and listener.
		isAnimStart = false;
		
		mCircleFirst.clearAnimation();
		mCircleSecond.removeCallbacks(runnable);
		mCircleSecond.clearAnimation();
		
		mTextCount.clearAnimation();

		mCircleView.setVisibility(View.GONE);
	}

	public boolean isAnimStart() {
		return isAnimStart;
	}

	/**
	 * Picks the horizontal or vertical room image from the last orientation callback;
	 * hideAudioBackground replaces it with the transparent colour.
	 */
	public void showAudioBackground() {
		if (mIsHori) {
			mViewRoot.setBackgroundResource(DrawableRes.kk_zhibojian_beijing);
		} else {
			mViewRoot.setBackgroundResource(DrawableRes.kk_zhibojian_beijing_v);
		}
	}

	public void hideAudioBackground() {
		mViewRoot.setBackgroundColor(mContext.getResources().getColor(ColorRes.transparency));
	}

	public void hideHead(){
		mHead.setVisibility(View.GONE);
	}

	@Override
	public void onScreenChange2V() { mIsHori = false; }

	@Override
	public void onScreenChange2H() { mIsHori = true; }

}
