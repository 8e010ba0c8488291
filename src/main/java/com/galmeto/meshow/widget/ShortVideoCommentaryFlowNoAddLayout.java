/*
 * Reuses its parent comment flow layout and only swaps in its own layout and normal background
 * resources through the two overridden getters.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ShortVideoCommentaryFlowNoAddLayout extends CommentaryFlowNoAddLayout {

	public ShortVideoCommentaryFlowNoAddLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutRes() {
		return 2131493241;
	}

	@Override
	protected int getNomalBg() {
		return 2131234365;
	}
}
