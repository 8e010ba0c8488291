/*
 * Fills a flow layout with one clickable TextView per keyword, all sharing one click listener and
 * each inflated inside a LinearLayout first.
 */
package com.galmeto.meshow.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.widget.FlowLayout;
import com.galmeto.studio.R;

import java.util.List;

/**
 * 类名: 标签流动自动换行布局.
 */
public class SearchFlowLayout extends FlowLayout {
	
	public SearchFlowLayout(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	@SuppressLint("InflateParams")
	public void setKeywords(List<String> keywords, View.OnClickListener onClickListener){
		// A null or empty list returns at once and leaves the existing views and line setting in
		// place.
		if (null == keywords || keywords.size() == 0) {
			return;
		}
		setLineNum(10);
		removeAllViews();
		for (String str : keywords) {
			 LinearLayout ll = (LinearLayout) inflater.inflate(2131493966, null);
			 TextView tv = (TextView)ll.findViewById(R.id.search_item_tv);
			 tv.setText(str);
			 
			 tv.setOnClickListener(onClickListener);
			 
			 // The TextView is detached from its inflated LinearLayout because a view that already
			 // has a parent cannot be added to another one.
			 ll.removeAllViews();
			 addView(tv);
		}
		invalidate();
	}

}
