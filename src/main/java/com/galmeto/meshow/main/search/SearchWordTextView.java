/*
 * A TextView that shows one recommended search word and installs its click handler in every
 * constructor.
 */
package com.galmeto.meshow.main.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SearchWordTextView extends TextView {
	/**
	 * Stored after construction, so it stays null until setListener is called.
	 */
	FillMoneyCardTypeListener listener;
	private final String tag = "SearchWordTextView";

	public SearchWordTextView(Context context) {
		super(context);
		init();
	}

	public SearchWordTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SearchWordTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		 setOnClickListener(new FillMoneyNextListener(this));
	}

	public final void setListener(FillMoneyCardTypeListener listener) {
		this.listener = listener;
	}
}
