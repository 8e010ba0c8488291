/*
 * Sizes a bar to an audio clip's duration. The constructor derives a minimum and maximum width
 * from the screen width, setAudioDuration maps the duration onto that range, and onMeasure reports
 * the result with a fixed 38 dp height. Durations below 10 fill the first 60% of the range and
 * durations up to 120 fill the remaining 40%, so short clips grow fastest. The width is 0 until
 * setAudioDuration runs, and a later setMaxWidth only counts from the next setAudioDuration call.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.util.Logger;

public class AudioLengthView extends RelativeLayout {

	private static final String tag = AudioLengthView.class.getSimpleName();

	/**
	 * These metrics are static, so the fallback in the constructor corrects them once for every
	 * later instance.
	 */
	private static int screenWidth = AppConfig.screenWidth;
	private static float density = AppConfig.density;
	private static int minWidth;
	private int maxWidth;
	private static int barHeight = (int) (38.0F * density);

	private int viewWidth;

	public AudioLengthView(Context context, AttributeSet attrs) {
		super(context, attrs);

		Logger.info(tag, "AudioLengthView init");

        // The static metrics may be zero if the class loaded before AppConfig was filled, so the
        // display metrics are used instead.
        if(screenWidth <= 0 || density <= 0) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            density = dm.density;
        }

        if(minWidth <= 0)
            minWidth = (int) (screenWidth * 0.1625);
        if(maxWidth <= 0)
            maxWidth = (int) (screenWidth - 86.0F * density);
        if(barHeight <= 0)
            barHeight = (int) (38.0F * density);
        Logger.info(tag, "MIN_WIDTH = " + minWidth +
                      "  MAX_WIDTH = " + maxWidth);
	}

    public final void setMaxWidth(int maxWidth) { this.maxWidth = maxWidth; }

    public final void setAudioDuration(long audioDuration) {
    	Logger.info(tag, "setAudioDuration:" + audioDuration + "/" + 120);
        Logger.info(tag, "len between:" + minWidth + "->" + maxWidth);
        int viewWidth;
        // 根据语音时长计算 view 宽度
        Logger.debug(tag, "calculateViewWidth:" + audioDuration);
        // With a 1080 px screen at density 3, minWidth is 175 and maxWidth is 822, so len is 647 *
        // 60 / 100 = 388.
        int len = (maxWidth - minWidth) * 60 / 100;
        int len2;

        // For example, a duration of 5 gives 388 * 5 / 10 + 175 = 369.
        if(audioDuration < 10)
            viewWidth = (int) (len * audioDuration / 10) + minWidth;
        else if(audioDuration < 120) {
            // len2 is the last 40% of the range, 259 in the example, so a duration of 65 gives 175
            // + 388 + 259 * 55 / 110 = 692.
            len2 = maxWidth - len - minWidth;
            viewWidth = (int) (minWidth + len + len2 * (audioDuration - 10) / 110);
        }
        else
            viewWidth = maxWidth;

        this.viewWidth = viewWidth;
        Logger.info(tag, "viewWidth = " + this.viewWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides whatever super measured and ignores the parent's specs.
        setMeasuredDimension(viewWidth, barHeight);
    }
}
