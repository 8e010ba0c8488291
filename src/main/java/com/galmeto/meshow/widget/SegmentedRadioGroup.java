/*
 * Styles its radio children as a segmented control once inflation finishes. The first child gets
 * the left background, the last gets the right, and the rest get the middle. All children then get
 * a common text color, with the first child highlighted.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmeto.meshow.ColorRes;
import com.galmeto.meshow.DrawableRes;

public class SegmentedRadioGroup extends RadioGroup {

	public SegmentedRadioGroup(Context context) {
		super(context);
	}

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	RegisterTabClickListener changeListener;
	
	private int textColor = 0xF0C5C5C5;
	
	public final void updateTextColors(){
		int childCount = super.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Every child must be a TextView, or this cast throws ClassCastException.
			TextView btn = (TextView)super.getChildAt(i);
			btn.setTextColor(textColor);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		int childCount = super.getChildCount();
		
		// With two children the middle loop runs zero times. A single child hides the whole group,
		// and with no children nothing changes.
		if ( childCount > 1 ) {
			super.getChildAt(0).setBackgroundResource( DrawableRes.segment_left );
			
			for (int i = 1; i < childCount - 1; i++) {
				super.getChildAt(i).setBackgroundResource( DrawableRes.segment_middle );
			}
			
			super.getChildAt(childCount - 1).setBackgroundResource( DrawableRes.segment_right );
		} else {
			if ( childCount == 1 ) setVisibility(View.GONE);
		}
		
		updateTextColors();
		if(null != this.getChildAt(0)){
			TextView tv=(TextView) this.getChildAt(0);
			tv.setTextColor(this.getResources().getColor(ColorRes.segment_selected_text));
		}

		
		setOnCheckedChangeListener(new AccountTextWatcher(this));
	}

}
