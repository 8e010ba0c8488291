/*
 * Shows a three-bar signal meter plus a label for one of four levels taken from StrengthView's
 * constants. The constructor inflates the child views and starts them at no signal; after that
 * only setStrength changes them, giving each bar a colour and the label a text and colour.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmeto.meshow.R;

public class StrengthLayout extends FrameLayout {
    private StrengthView firstBar, secondBar, thirdBar;
    private TextView strengthText;

    public StrengthLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrengthLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with attachToRoot true makes the bars and label children of this view, so the
        // findViewById lookups below can find them by id.
        LayoutInflater.from(getContext()).inflate(R.layout.kk_layout_anchor_strength, this, true);
        strengthText = (TextView) findViewById(R.id.strength_text);
        firstBar = (StrengthView) findViewById(R.id.bar1);
        secondBar = (StrengthView) findViewById(R.id.bar2);
        thirdBar = (StrengthView) findViewById(R.id.bar3);
        // A new layout therefore shows three grey bars and no label until a caller sets a real
        // level.
        setStrength(StrengthView.BAR_NO_SIGNAL);
    }

    /**
     * The number of lit bars is the level plus one: BAR_GOOD (1) lights the first two bars and
     * greys the third. A byte outside the four constants matches no case, so the previous display
     * stays as it was.
     */
    public void setStrength(byte strength) {
        switch (strength) {
            case StrengthView.BAR_NO_SIGNAL:
                // Every bar is set on each call, so moving to a lower level also clears the bars
                // that were lit before.
                firstBar.setStrength(StrengthView.BAR_NO_SIGNAL);
                secondBar.setStrength(StrengthView.BAR_NO_SIGNAL);
                thirdBar.setStrength(StrengthView.BAR_NO_SIGNAL);
                strengthText.setVisibility(GONE);
                break;
            case StrengthView.BAR_BAD:
                firstBar.setStrength(StrengthView.BAR_BAD);
                secondBar.setStrength(StrengthView.BAR_NO_SIGNAL);
                thirdBar.setStrength(StrengthView.BAR_NO_SIGNAL);
                strengthText.setVisibility(VISIBLE);
                strengthText.setText(R.string.kk_real_bar_bad);
                strengthText.setTextColor(getResources().getColor(2131100801));
                break;
            case StrengthView.BAR_GOOD:
                firstBar.setStrength(StrengthView.BAR_GOOD);
                secondBar.setStrength(StrengthView.BAR_GOOD);
                thirdBar.setStrength(StrengthView.BAR_NO_SIGNAL);
                strengthText.setVisibility(VISIBLE);
                strengthText.setText(R.string.kk_real_bar_good);
                strengthText.setTextColor(getResources().getColor(R.color.kk_btn_blue_enable));
                break;
            case StrengthView.BAR_GREAT:
                // Here strength can only be BAR_GREAT, so all three bars take that level's colour.
                firstBar.setStrength(strength);
                secondBar.setStrength(strength);
                thirdBar.setStrength(strength);
                strengthText.setVisibility(VISIBLE);
                strengthText.setText(R.string.kk_real_bar_great);
                strengthText.setTextColor(getResources().getColor(R.color.kk_btn_blue_enable));
                break;
        }
    }
}
