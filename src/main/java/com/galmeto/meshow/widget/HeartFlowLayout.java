/*
 * Layout that spawns small heart images at its bottom centre on each addHeart call. Every heart
 * gets a HeartState with a random side and horizontal offset stored in its tag, then a 100 ms
 * pop-in that scales it from zero while lifting it. HeartAnimatorListener takes over when that set
 * finishes, using the shared Random and the dpToPx bridge.
 */
package com.galmeto.meshow.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.meshow.DrawableRes;

import java.util.Random;

/**
 * 爱心动画Layout
 */
public class HeartFlowLayout extends RelativeLayout {
	private int[] heartImages = new int[] {DrawableRes.k_w_like, DrawableRes.k_w_like, DrawableRes.k_w_like, DrawableRes.k_w_like};
	/**
	 * Sign picked per heart, left or right.
	 */
	private int[] directions = new int[] {-1, 1};
	Random random;
	private Context context;

	/**
	 * 初始化
	 */
	public HeartFlowLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * 初始化
	 */
	public HeartFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 初始化
	 */
	public HeartFlowLayout(Context context) {
		super(context);
		init(context);
	}

	private float dpToPx(int size) {
		return size * getResources().getDisplayMetrics().density;
	}

	// Gives the heart helper classes access to dpToPx
	static float dpToPx(HeartFlowLayout layout, int size) {
		return layout.dpToPx(size);
	}

	/**
	 * 初始化
	 */
	private void init(Context context) {
		// All three constructors route here, so context and random are set before addHeart can use
		// them.
		this.context = context;
		random = new Random();
	}

	/**
	 * 添加一个爱心
	 */
	public final void addHeart() {
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(heartImages[random.nextInt(heartImages.length)]);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(CENTER_HORIZONTAL);
		addView(imageView, layoutParams);
		HeartState state = new HeartState(this);
		state.direction = directions[random.nextInt(directions.length)];
		// Offset is 5 dp plus a random whole pixel count below 25 dp; at density 2 this is 10 plus
		// nextInt(50), giving 10 to 59 px.
		state.offset = dpToPx(5) + random.nextInt((int) dpToPx(25));
		imageView.setTag(state);
		float endX = -dpToPx(10);
		// Despite its name this animates translationY, moving the heart up 10 dp since endX is
		// negative.
		ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "translationY", 0, endX);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 0, 1f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 0, 1f);

		AnimatorSet set = new AnimatorSet();
		set.setDuration(100);
		set.play(alpha).with(scaleX).with(scaleY);
		set.start();
		// The listener gets the view and the lift distance so the next phase can continue from
		// where this one stops.
		set.addListener(new HeartAnimatorListener(this, imageView, endX));
	}
}
