/*
 * Draws one small rounded bar whose fill colour shows a signal level. The size, corner radius,
 * colours and paint are fixed once in initDrawing. After that, setStrength only swaps the paint
 * colour and asks for a redraw, and onDraw fills the fixed bounds.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;

public class StrengthView extends View {
    //有信号格数
    public static final byte BAR_NO_SIGNAL = -1;
    /**
     * StrengthLayout uses these levels as well, passing them to each of its bars and switching on
     * them for its label.
     */
    public static final byte BAR_BAD = 0;
    public static final byte BAR_GOOD = 1;
    public static final byte BAR_GREAT = 2;
    private int width, height;
    private Paint paint;
    private int currentColor;
    private int defaultColor, highColor, midColor, lowColor;
    private RectF bounds;
    private int cornerRadius;

    public StrengthView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public StrengthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor initDrawing is skipped and paint stays null, so onDraw and
        // setStrength also return early there.
        if (isInEditMode()) {
            return;
        }
        initDrawing();

    }

    private void initDrawing() {
        defaultColor = getResources().getColor(R.color.kk_strength_no_signal_bar);
        lowColor = getResources().getColor(R.color.kk_signal_bad);
        midColor = getResources().getColor(R.color.kk_btn_blue_enable);
        // High and mid share a colour, so BAR_GOOD and BAR_GREAT bars look the same;
        // StrengthLayout tells them apart by how many bars it lights.
        highColor = midColor;
        currentColor = defaultColor;
        // Sizes are converted from dp to pixels; at density 2 the bar is 44×10 px with a 2 px
        // radius.
        width = Util.dpToPxContext(getContext(), 22);
        height = Util.dpToPxContext(getContext(), 5);
        cornerRadius = Util.dpToPxContext(getContext(), 1);
        bounds = new RectF(0, 0, width, height);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(currentColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Any unknown level falls through to default and paints the no-signal colour. invalidate()
     * schedules onDraw so the new colour is shown.
     */
    public void setStrength(byte strength) {
        if (isInEditMode()) {
            return;
        }
        switch (strength) {
            case StrengthView.BAR_GOOD:
                paint.setColor(midColor);
                break;
            case BAR_GREAT:
                paint.setColor(highColor);
                break;
            case BAR_BAD:
                paint.setColor(lowColor);
                break;
            case BAR_NO_SIGNAL:
            default:
                paint.setColor(defaultColor);
                break;
        }
        invalidate();
    }
}
