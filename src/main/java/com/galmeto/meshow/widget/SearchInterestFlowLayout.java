/*
 * Fills a FlowLineLayout with one clickable TextView per interest, all sharing one click listener,
 * and passes 1 to setLineNum.
 */
package com.galmeto.meshow.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.widget.FlowLineLayout;
import com.galmeto.studio.R;

import java.util.List;

/**
 * 类名: 热门兴趣布局.
 */
public class SearchInterestFlowLayout extends FlowLineLayout {
	
	public SearchInterestFlowLayout(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	@SuppressLint("InflateParams")
	public void setInterests(List<String> str, View.OnClickListener onClickListener){
		// Views are cleared before the null or empty check, so an empty list leaves the layout
		// blank.
		removeAllViews();
		if (null == str || str.size() == 0) {
			return;
		}
		setLineNum(1);
		for (String keyWord : str) {
			LinearLayout ll = (LinearLayout) inflater.inflate(2131494226, null);
			TextView tv = (TextView)ll.findViewById(R.id.interest_item_tv);
			tv.setText(keyWord);
			tv.setOnClickListener(onClickListener);
			// Removing the TextView from its inflated LinearLayout lets it be added here, since a
			// view can have only one parent.
			ll.removeAllViews();
			addView(tv);
		}
		invalidate();
	}

}
