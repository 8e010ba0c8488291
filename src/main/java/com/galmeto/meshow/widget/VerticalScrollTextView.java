/*
 * Draws one centred line of text itself and animates a text change by moving the old line up while
 * the new one comes in one view height below. scrollToText starts an AddState worker thread. Each
 * pass moves scrollY up and posts an invalidate through the main-thread handler until the lines
 * have moved one view height; then it commits nextText and resets scrollY on the main thread. A
 * call made while scrolling only replaces nextText. onSizeChanged sets the centre and baseline
 * that onDraw uses.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galmeto.meshow.util.AppUtil;

public class VerticalScrollTextView extends TextView {

	String currentText = "";
	String nextText = "";
	
	boolean scrolling = false;
	
	private Paint paint;
	private int textColor;
	/**
	 * Set to 32 in each constructor, then replaced by AppUtil.getTextSize in initPaint.
	 */
	private int textSize;
	
	private float lineHeight;
	float baseY;
	float scrollY;
	float nextY;
	private float centerX;
	
	private Handler handler = new Handler();
	
	/**
	 * Worker loop: each pass posts a redraw, sleeps 10 ms and moves scrollY up 10 px, and the
	 * loop starts a new thread until scrollY has risen one view height.
	 */
	private class AddState implements Runnable {

		@Override
		public void run() {
			VerticalScrollTextView.this.handler.post(new Runnable() {
				
				@Override
				public void run() {
					invalidate();
				}
			});
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			scrollY -= 10;
			// keep scrolling until the next text has reached the base line
			if (scrollY > baseY - getHeight()) {
				Thread thread = new Thread(this);
				thread.start();
			} else {
				// The end state is written on the main thread, so onDraw then sees equal texts and
				// draws the new line still at baseY.
				VerticalScrollTextView.this.handler.post(new Runnable() {
					
					@Override
					public void run() {
						VerticalScrollTextView.this.currentText = VerticalScrollTextView.this.nextText;
						VerticalScrollTextView.this.scrollY = VerticalScrollTextView.this.baseY;
						VerticalScrollTextView.this.scrolling = false;
						invalidate();
					}
				});
			}
		}
    }
	
	
	public VerticalScrollTextView(Context context) {
		super(context);
		textColor = 0xffffffff;
		textSize = 32;
		initPaint(context);
	}

	public VerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textColor = 0xffffffff;
		textSize = 32;
		initPaint(context);
	}

	public VerticalScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textColor = 0xffffffff;
		textSize = 32;
		initPaint(context);
	}
	
	private void initPaint(Context context) {
		textSize = AppUtil.getTextSize(context);
        
		this.setFocusable(true);
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setTextSize(textSize);
		this.paint.setColor(textColor);
		this.paint.setTypeface(Typeface.SERIF);
		Paint.FontMetrics fm = this.paint.getFontMetrics();
		// ascent is negative, so ascent -30 and descent 8 give a lineHeight of 38.
		this.lineHeight = (float) Math.ceil(fm.descent - fm.ascent);
	}
	
	
	public final void scrollToText(String text) {
		// The running loop commits whatever nextText holds when it finishes, so only the last text
		// given during a scroll is shown.
		if (scrolling) {
        	nextText = text;
    	} else {
    		// Puts the start position back at baseY if a scroll left it above the top.
    		if (scrollY < 0) {
    			scrollY = baseY;
    		}
    		// The previous target becomes the current line, so that line is the one that scrolls
    		// out.
    		if (!TextUtils.isEmpty(nextText)) {
    			currentText = nextText;
    		}
    		setText(text);
    		nextText = text;
    		scrolling = true;
    		Thread thread = new Thread(new AddState());
    		thread.start();
    	}
	}
	
	public final void setTextImmediately(String text) {
		setText(text);
		currentText = text;
		nextText = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = this.paint;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.DEFAULT);
		// Equal texts draw still at baseY. Otherwise the current line is drawn at scrollY and the
		// next line one view height below it.
		if (currentText.equals(nextText)) {
			canvas.drawText(currentText, centerX, baseY, paint);
		}else {
			canvas.drawText(currentText, centerX, scrollY, paint);
			if (!TextUtils.isEmpty(nextText)) {
				nextY = scrollY + getHeight();
				canvas.drawText(nextText, centerX, nextY, paint);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		centerX = w * 0.5f;
		// Puts the baseline 0.3 line heights below the middle to centre the text; h 100 with
		// lineHeight 40 gives 62.
		baseY = scrollY = nextY = h * 0.5f + lineHeight * 0.3f;
	}

}
