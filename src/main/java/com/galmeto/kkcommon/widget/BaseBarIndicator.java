/*
 * An abstract tab strip: subclasses build the tab TextViews and the indicator in setupTabs, which
 * runs from the constructor, and report the tab count through getItemNum. After inflation,
 * layoutIndicator waits for measurement, splits the width into equal slots and centres the
 * indicator under the current tab. A pager then drives scrollIndicator with scroll progress, which
 * moves the indicator and stretches it between tabs while DirectionChecker tracks the swipe
 * direction. selectTab restyles the tabs and records position, and position survives
 * instance-state save and restore.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;

import java.util.ArrayList;

public abstract class BaseBarIndicator extends FrameLayout {

    private static final String TAG = BaseBarIndicator.class.getSimpleName();

    public ITabClickCallBack tabClickCallBack;
    public ImageView indicatorView;
    public LinearLayout.LayoutParams indicatorParams;
    /**
     * Default indicator width is 18dp, converted to pixels.
     */
    public int indicatorWidth = Util.dpToPxDensity(18.0f);
    public int selectedColor = 0xff333333;
    public int normalColor = 0xff666666;
    /**
     * The width of one tab slot. It stays 0 until the posted run in layoutIndicator has measured
     * the view.
     */
    public int itemWidth;
    protected boolean indicatorVisible = true;
    /**
     * The selected tab index, written by selectTab and by state restore, and read when the
     * indicator is first placed.
     */
    protected int position;
    public ArrayList<TextView> tabViews = new ArrayList<>();
    public DirectionChecker directionChecker = new DirectionChecker();

    public BaseBarIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBarIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Called from the superclass constructor, so subclass field initializers have not run yet
        // when setupTabs executes. This class's own fields, such as tabViews, are already set.
        setupTabs();
    }

    public abstract void setupTabs();

    public abstract int getItemNum();

    /**
     * Interpolates each RGB channel linearly: weight 0 gives sColor and weight 1 gives eColor.
     * Alpha is dropped, because Color.rgb makes the result opaque. Example: red channels 0x33 and
     * 0x66 at weight 0.5 give 51 + 51 × 0.5 = 76.5, which truncates to 76.
     */
    protected int blendColor(float weight, int sColor, int eColor) {
        int red = (int) ((sColor >> 16 & 0xFF) + (((eColor >> 16) & 0xFF) - (sColor >> 16 & 0xFF)) * weight);
        int green = (int) ((sColor >> 8 & 0xFF) + (((eColor >> 8) & 0xFF) - (sColor >> 8 & 0xFF)) * weight);
        int blue = (int) ((sColor & 0xFF) + ((eColor & 0xFF) - (sColor & 0xFF)) * weight);
        return Color.rgb(red, green, blue);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs after the children from XML exist, so indicatorView can be read when the posted
        // layout step executes.
        layoutIndicator();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only the Bundle form written by onSaveInstanceState is unpacked; any other state is
        // passed through unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            position = bundle.getInt("position");
            Log.i(TAG, "onRestoreInstanceState pos = " + position);
            // Unwraps the nested super state so FrameLayout receives exactly what it saved.
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putInt("position", position);
        return bundle;
    }

    public void setIndicatorBg(int colors) {
        indicatorView.setImageResource(colors);
    }

    public void setIndicatorWidth(int width) {
        // Only stores the value; it takes effect at the next layoutIndicator or scrollIndicator
        // call.
        indicatorWidth = width;
    }

    public interface ITabClickCallBack {
        void onTabClick(int position);
    }

    public void setTabClickCallBack(ITabClickCallBack tabClickCallBack) {
        this.tabClickCallBack = tabClickCallBack;
    }

    protected void layoutIndicator() {
        if (isInEditMode()) return;

        // Posted so getMeasuredWidth returns the real width. getItemNum must be non-zero here, or
        // the division throws ArithmeticException.
        this.post(new Runnable() {
            @Override
            public void run() {
                itemWidth = BaseBarIndicator.this.getMeasuredWidth() / getItemNum();
                indicatorParams = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
                // Centres the indicator in the first slot, e.g. a width of 1080 with 3 items gives
                // itemWidth 360, and an indicator of 54 gets leftMargin (360 - 54) / 2 = 153.
                indicatorParams.leftMargin = (itemWidth - indicatorWidth) / 2;
                indicatorParams.width = indicatorWidth;

                indicatorView.setVisibility(indicatorVisible ? VISIBLE : INVISIBLE);
                indicatorView.setLayoutParams(indicatorParams);
                // A restored position p is drawn as slot p-1 fully scrolled (offset 1.0), which
                // lands on slot p. Position 0 keeps the first-slot margin, and positions at or
                // above getItemNum are ignored.
                if(position>0){
                    for (int i = 1; i < getItemNum(); i++) {
                        if (position==i) {
                            scrollIndicator(i-1, 1.0f, 1);
                            return;
                        }
                    }
                }
            }
        });

    }


    public void scrollIndicator(final int position, final float offset, int offsetPixel) {
        // The direction is updated even when layout has not run yet; the early return only skips
        // the geometry.
        directionChecker.update(offset);
        if (indicatorParams == null) {
            return;
        }

        float max = itemWidth - indicatorWidth;
        float min = 0;
        // Width follows a downward parabola in offset: indicatorWidth at 0 and 1, and the full
        // itemWidth at 0.5. Example: itemWidth 360, indicatorWidth 54 gives max 306 and a = -1224;
        // at offset 0.25 the width is -1224 × 0.0625 + 360 = 283.5, truncated to 283.
        float a = -4 * (max - min);
        //x= offset
        double x = offset;
        double y1 = a * (x - 0.5) * (x - 0.5) + itemWidth;
        indicatorParams.width = (int) y1;

        // The indicator's centre moves linearly with position + offset. Continuing the example at
        // position 1: 360 × 1.25 + 180 = 630, so leftMargin = 630 - 283 / 2 = 489.
        int y2 = (int) (itemWidth * (position + offset) + itemWidth / 2);
        indicatorParams.leftMargin = y2 - indicatorParams.width / 2;

        indicatorView.setLayoutParams(indicatorParams);
        Log.d("hsw", "offset = " + offset + ",y=" + indicatorParams.width + ",start=" + y2 + ",position=" + position);
        onIndicatorScrolled(position, offset, offsetPixel);
    }

    /**
     * Empty hook that subclasses override to react after each indicator move.
     */
    public void onIndicatorScrolled(int position, float positionOffset,
                                    int positionOffsetPixels) {
    }

    public void selectTab(int position) {
        // Every tab is reset first, so exactly one tab ends up selected. position must be a valid
        // index, or tabViews.get throws IndexOutOfBoundsException after the reset loop has already
        // run.
        for (int i = 0; i < tabViews.size(); i++) {
            TextView textView = tabViews.get(i);
            textView.setSelected(false);
            textView.getPaint().setFakeBoldText(false);
            textView.setTextColor(normalColor);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        TextView textView = tabViews.get(position);
        textView.setSelected(true);
        textView.getPaint().setFakeBoldText(true);
        textView.setTextColor(selectedColor);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        this.position = position;
        // Clears the swipe trend so the next scroll starts counting from zero.
        directionChecker.reset();
    }

    /**
     * Counts rises against falls across successive scroll offsets to infer the swipe direction.
     * Example: offsets 0.2, 0.3 and 0.5 give a trend of 2, so isRight returns true.
     */
    public static class DirectionChecker {

        float lastOffset = -1;
        int trend = 0;

        public void update(float offset) {

            // An exact 0 or 1 means the scroll has settled on a page, so the count starts over.
            if (offset == 0.0f || offset == 1.0f) {
                reset();
                return;
            }

            // -1 marks that no offset has been seen yet; the first offset is only recorded, not
            // compared.
            if (lastOffset == -1) {
                lastOffset = offset;
                return;
            }
            if (offset > lastOffset) {
                trend++;
            } else if (offset < lastOffset) {
                trend--;
            }
            lastOffset = offset;
        }

        public boolean isRight() {
            Log.d("hsw", "66isRight=" + trend);
            return trend > 0;
        }

        public boolean isLeft() {
            return trend < 0;
        }

        public void reset() {
            trend = 0;
            lastOffset = -1;
        }
    }

    public View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (BaseBarIndicator.this.tabClickCallBack != null) {
                // The tab's tag must be a String holding an integer. Any other tag type throws
                // ClassCastException, and a non-numeric string throws NumberFormatException.
                // Clicks are dropped while no callback is set.
                BaseBarIndicator.this.tabClickCallBack.onTabClick(Integer.valueOf((String) v.getTag()));
            }
        }
    };
}
