/*
 * Detects the soft keyboard by measuring itself: on each measure pass it subtracts the visible
 * frame's top and its own measured height from the display height, and reports the result to a
 * Listener. The context must be an Activity, because both the visible frame and the display come
 * from the activity's window.
 */
package com.galmeto.kkcommon.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 键盘弹出窗口
 */
public class KeyboardPopLayout extends LinearLayout{

	private boolean hidden;
	private Listener keyboardListener;

	public interface Listener {
		void onKeyboardChanged(boolean shown, int height) throws Exception;
	}

	public KeyboardPopLayout(Context context) {
		this(context, null);
	}

	public KeyboardPopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	
	}

	public final void hide(){
		hidden=true;
		setVisibility(View.INVISIBLE);
	}
	
	public final void setKeyboardListener(Listener listener){
		keyboardListener=listener;
	}
	
	public final void show(){
		hidden=false;
		setVisibility(View.VISIBLE);
	}

	static int	keyboardHeightCounter = 0;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: display height 1920, frame top 72 and measured height 1000 give 1920 - 72 -
		// 1000 = 848, reported as shown. A measured height of 1848 gives 0, reported as not shown.
		int curHeight = MeasureSpec.getSize(heightMeasureSpec);
	    Log.i("", "111111 height=" + curHeight);
		Rect r = new Rect();
		
		Activity scanRoomActivity = (Activity) getContext();

		scanRoomActivity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(r);

		int top = r.top;
		
		int keyboardPosition = scanRoomActivity.getWindowManager()
				.getDefaultDisplay().getHeight();

		int keyboardHeight = keyboardPosition - top - curHeight;
		
		// 被遮挡的高度超过128时视为键盘弹出
		try {
			// Negative values are never reported. Any exception the listener throws is swallowed,
			// so super.onMeasure still runs.
			if((keyboardHeight >= 0) && null != keyboardListener) keyboardListener.onKeyboardChanged(keyboardHeight > 128,keyboardHeight);
		} catch (Exception e) {
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
