/*
 * Bottom panel that shows a paged grid of emoticons in a ViewPager, with a row of indicator dots
 * below it. The constructor picks an icon size from screen density and builds the children. Each
 * orientation callback sets the landscape flag and the icon size, then rebuilds everything through
 * setupViews, which also hides the panel again. Page content comes from EmoPagerAdapter and page
 * changes go to EmoPageChangeListener, and both receive this view. release clears the listener,
 * pending handler messages, the adapter and the cache.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.DrawableRes;

import java.util.HashMap;

public class RoomEmoView extends LinearLayout implements OnScreenChangeListener {
	private final String tag = RoomEmoView.class.getSimpleName();
	private final int itemWidth = 210;
	private final int itemHeight = 50;
	private int iconSize;
	private ViewPager emoPager;
	private EmoPagerAdapter emoAdapter;
	LinearLayout indicatorLayout;
	
	int selectedIndex, emoPerRow = 6;
	boolean isLandscape = false;
	
	public RoomEmoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// context must be stored before setupViews runs, because every child view is built from
		// it.
		this.context = context;
		// Below density 2 icons are 24, otherwise 30; onScreenChange2V always uses 30.
		if (AppConfig.density < 2)
			iconSize = 24;
		else
			iconSize = 30;
		
		setupViews();
	}
	
	private Context context;
	EmoListener listener;
	
	HashMap emoCache = new HashMap();
	
	private void setupViews() {
		// Rebuilding starts from an empty layout, so repeated calls on orientation change replace
		// the pager, adapter and dots instead of stacking new ones.
		removeAllViews();
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		setVisibility(View.GONE);
		setBackgroundColor(Color.WHITE);
		// Vertical padding scales with density: at density 1.5 this is 24 px at top and bottom.
		int pad = (int)(16 * AppConfig.density);
		setPadding(0, pad, 0, pad);		

		emoPager = new ViewPager(context);
		
		emoPager.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(emoPager);

		
		indicatorLayout = new LinearLayout(context);
		indicatorLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, (int)(30 * AppConfig.density)));
		indicatorLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		
		addView(indicatorLayout);

		emoAdapter = new EmoPagerAdapter(this, context);
		emoPager.setAdapter(emoAdapter);
		
		// one page indicator dot per page, the first one selected
		int count = emoAdapter.getCount();
		// The dot count is read from the adapter once, so it matches the page count only as it was
		// at build time.
		for (int i = 0; i < count; i++){
		    ImageView tiv = new ImageView(context);
		    LinearLayout.LayoutParams tP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		    tP.setMargins((int)(4 * AppConfig.density), 0, (int)(4 * AppConfig.density), 0);
		    tiv.setLayoutParams(tP);
		    if (i == 0)
			    tiv.setImageResource(DrawableRes.emoDotSelected);
		    else
		    	tiv.setImageResource(DrawableRes.emoDotNormal);
		    indicatorLayout.addView(tiv);
		}
		
		emoPager.setOnPageChangeListener(new EmoPageChangeListener(this));
	}
	
	/**
	 * As a field initialiser this runs before the constructor body, so the handler exists by the
	 * time setupViews is called.
	 */
	private Handler handler = new EmoHandler(this);
	
	/**
	 * Posts message 1 to the handler 200 ms later; calls in quick succession each queue their own
	 * message.
	 */
	public final void refreshDelayed(){
		Message m = handler.obtainMessage(1);
		handler.sendMessageDelayed(m,200);
	}
	
	public final void setListener(EmoListener listener){
		this.listener = listener;
	}
	
	boolean enabled = false;
	
	public final void hide(){
		setVisibility(View.GONE);
	}
	
	public final void release(){
		listener = null;
		// Passing null removes every pending message, including delayed refreshes.
		handler.removeCallbacksAndMessages(null);
		if (emoAdapter != null)
			emoAdapter.release();
		emoPager.setAdapter(null);
		emoCache.clear();
	}

	@Override
	public void onScreenChange2H() {
		isLandscape = true;
		if (AppConfig.density < 2)
			iconSize = 24;
		else
			iconSize = 30;
		setupViews();
	}

	@Override
	public void onScreenChange2V() {
		isLandscape = false;
		iconSize = 30;
		setupViews();
	}	
}
